/*
 * Wraps one private SharedPreferences file, "im_simple_data", in a process-wide instance that must
 * be created with init before getInstance is used. All writes go through one shared Editor, and
 * each writing method commits at once. saveData and getData pick the typed put or get from the
 * runtime class of the value passed in. Four message settings have their own accessors, which
 * default to true.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private static final String FILE_NAME = "im_simple_data";
    private static SharedPreferencesHelper instance;

    /**
     * Static, so it is shared at class level, though init lets only one instance be created.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * One Editor is reused for every write, and each writing method commits it immediately.
     */
    private SharedPreferences.Editor editor;



    private SharedPreferencesHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        editor = mSharedPreferences.edit();


    }

    /**
     * Only the first call creates the instance; later calls keep the original file handle whatever
     * Context they pass.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            // Throws until init has been called.
            throw new RuntimeException("class should init!");
        }
        return instance;
    }



    /**
     * 该方法可以存储任何类型的数据
     */
    public void saveData(String key, Object paramObject) {

        // Dispatch uses the simple class name. A null value throws NullPointerException here. A
        // type outside the five listed, such as Double, stores nothing, though commit still runs.
        String type = paramObject.getClass().getSimpleName();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) paramObject);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) paramObject);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) paramObject);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) paramObject);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) paramObject);
        }

        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 可以取出任意类型数据
     */
    public Object getData(String key, Object defaultObject) {
        // The default's type picks the getter, so it must match the type stored under key, or
        // SharedPreferences throws ClassCastException. A default of an unsupported type makes this
        // return null.
        String type = defaultObject.getClass().getSimpleName();

        if ("Integer".equals(type)) {
            return mSharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return mSharedPreferences.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return mSharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return mSharedPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * Keys of the four message settings; each getter below returns true while its key has never
     * been written.
     */
    private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";

    private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";

    private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

    private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

    public boolean getSettingMsgNotification(){
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean paramBoolean){
        editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
        editor.commit();
    }

    public boolean getSettingMsgSound(){
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgSound(boolean paramBoolean){
        editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean);
        editor.commit();
    }

    public boolean getSettingMsgVibrate(){
        return  mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean){
        editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
        editor.commit();
    }

    public boolean getSettingMsgSpeaker(){
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean){
        editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, paramBoolean);
        editor.commit();
    }
}
