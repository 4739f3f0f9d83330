/*
 * Keeps the signed-in user's profile and the message notification settings in preferences through
 * SharedPreferencesHelper. saveUserInfo2Profile flattens GlobalData's current user into one
 * preference per field, and getUserInfoFromProfile rebuilds a UserInfo from those same keys, so
 * the two must agree on key names and value types. The four notification settings are read through
 * valueCache, which is filled on first read and updated by every setter, so reads after a set skip
 * preferences. One shared instance is created on the first getInstance call.
 */
package com.cytenor.anterroom.common.global;

import android.app.Application;

import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.RModules;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.HashMap;
import java.util.Map;

public class UserProfileManager {
    public Application application = MyApplication.getInstance();
    private static UserProfileManager instance;
    /**
     * Maps each setting Key to its last known value; a null entry means preferences are asked
     * again on the next read.
     */
    protected Map<Key, Object> valueCache = new HashMap();


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static UserProfileManager getInstance(){
        if(instance == null)
            instance = new UserProfileManager();
        return instance;
    }

    public void saveUserInfo2Profile(){
        // Does nothing when GlobalData holds no user, so nothing is written before login data
        // exists.
        if(GlobalData.getInstace().user != null){
            UserInfo userInfo = GlobalData.getInstace().user;
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            // Round-tripping through JSON turns the user into a field-name to value map, and Gson
            // reads every JSON number in such a map as a Double.
            Map<String, Object> map = gson.fromJson(json, HashMap.class);
            for (String key : map.keySet()) {
                Object value = map.get(key);
                // These three fields are read back later with Integer casts, so their Doubles are
                // narrowed first: a Sex of 1 arrives as 1.0 and is saved as 1. Any other numeric
                // field is saved as a Double.
                if (value instanceof Double && ("Sex".equals(key) || "WorkingLife".equals(key) || "AccountSeted".equals(key))) {
                    value = ((Double) value).intValue();
                }
                // Each map key becomes a preference key, so the stored names follow UserInfo's
                // serialized field names.
                SharedPreferencesHelper.getInstance().saveData(key,value);
            }
        }
    }

    public void saveData(String key,Object value){
        SharedPreferencesHelper.getInstance().saveData(key,value);
    }

    public Object getData(String key,Object defaultvalue){
        return SharedPreferencesHelper.getInstance().getData(key,defaultvalue);
    }

    /**
     * Any field that was never saved comes back as its default, an empty string or 0.
     */
    public UserInfo getUserInfoFromProfile(){
        UserInfo userInfo = new UserInfo();

        userInfo.setId((String) getData("Id",""));
        userInfo.setAccount((String)getData("Account",""));
        userInfo.setTXUserId((String)getData("TXUserId",""));
        userInfo.setNickName((String)getData("NickName",""));
        userInfo.setToken((String)getData("Token",""));
        userInfo.setSIG((String)getData("Sig",""));
        userInfo.setSignText((String)getData("SignText",""));
        userInfo.setFaceImage((String)getData("FaceImage",""));
        userInfo.setAddress((String)getData("Address",""));
        userInfo.setEmail((String)getData("Email",""));
        userInfo.setParams((String)getData("Params",""));
        userInfo.setMobilePhone((String)getData("MobilePhone",""));
        // These Integer casts need the values stored as Integer, which saveUserInfo2Profile
        // ensures for these three keys; a stored Double here would throw ClassCastException.
        userInfo.setSex((Integer)getData("Sex",0));
        userInfo.setWorkingLife((Integer)getData("WorkingLife",0));
        userInfo.setAccountSeted((Integer)getData("AccountSeted",0));
        userInfo.setRoleIds((String)getData("RoleIds",""));
        userInfo.setSpaceId((String) getData("SpaceId",""));
        userInfo.setCityCode((String)getData("CityCode",""));
        userInfo.setCityName((String)getData("CityName",""));

        // RModules is read as a JSON string; when it is empty or missing, the returned UserInfo
        // keeps whatever RModules its constructor sets.
        String rmodulestring = (String) getData("RModules","");
        if(!RUtils.isEmpty(rmodulestring)){
            Gson gson = new Gson();
            userInfo.setRModules(gson.fromJson(rmodulestring, RModules.class));
        }

       return  userInfo;
    }

    /**
     * Builds a fresh UserInfo carrying only the face image, account and mobile phone read from
     * preferences, then writes back each key that Gson emits for it; Gson omits null fields by
     * default, so fields left null are not written.
     */
    public void removeUserInfoFromProfile(){
        UserInfo userInfo = new UserInfo();
        userInfo.setFaceImage((String)SharedPreferencesHelper.getInstance().getData("FaceImage",""));
        userInfo.setAccount((String)SharedPreferencesHelper.getInstance().getData("Account",""));
        userInfo.setMobilePhone((String)SharedPreferencesHelper.getInstance().getData("MobilePhone",""));

        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        Map<String, Object> map = gson.fromJson(json, HashMap.class);
        for (String key : map.keySet()) {
            SharedPreferencesHelper.getInstance().saveData(key,map.get(key));
        }
    }


    /**
     * Cache keys for valueCache, one per setting.
     */
    enum Key
    {
        /**
         * Key for the overall message notification switch used by getSettingMsgNotification.
         */
        VibrateAndPlayToneOn,
        /**消息震动*/
        VibrateOn,
        /**消息声音*/
        PlayToneOn,

        /**打开扬声器*/
        SpakerOn,
        /**群消息屏蔽列表*/
        DisabledGroups,
        /**联系人消息屏蔽列表*/
        DisabledIds;

        Key(){}
    }
    /**
     * Reads the cache first and falls back to preferences; if preferences also give null, the
     * setting counts as on (true), and the cached null makes the next call query preferences
     * again.
     */
    public boolean getSettingMsgNotification()
    {
        Object val = valueCache.get(Key.VibrateAndPlayToneOn);
        if(val == null){
            val = SharedPreferencesHelper.getInstance().getSettingMsgNotification();
            valueCache.put(Key.VibrateAndPlayToneOn, val);
        }

        return (val != null?(Boolean)val:true);
    }

    /**
     * Persists first, then updates the cache so later reads return the new value without a
     * preferences lookup.
     */
    public void setSettingMsgNotification(boolean paramBoolean)
    {
        SharedPreferencesHelper.getInstance().setSettingMsgNotification(paramBoolean);
        valueCache.put(Key.VibrateAndPlayToneOn, paramBoolean);
    }

    /**
     * Same cache-then-preferences lookup as getSettingMsgNotification, keyed by PlayToneOn; a
     * missing value counts as true.
     */
    public boolean getSettingMsgSound()
    {
        Object val = valueCache.get(Key.PlayToneOn);
        if(val == null){
            val = SharedPreferencesHelper.getInstance().getSettingMsgSound();
            valueCache.put(Key.PlayToneOn, val);
        }
        return (val != null?(Boolean)val:true);
    }

    public void setSettingMsgSound(boolean paramBoolean)
    {
        SharedPreferencesHelper.getInstance().setSettingMsgSound(paramBoolean);
        valueCache.put(Key.PlayToneOn, paramBoolean);
    }

    /**
     * Same lookup keyed by VibrateOn; a missing value counts as true.
     */
    public boolean getSettingMsgVibrate()
    {
        Object val = valueCache.get(Key.VibrateOn);
        if(val == null){
            val = SharedPreferencesHelper.getInstance().getSettingMsgVibrate();
            valueCache.put(Key.VibrateOn, val);
        }
        return (val != null?(Boolean)val:true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean)
    {
        SharedPreferencesHelper.getInstance().setSettingMsgVibrate(paramBoolean);
        valueCache.put(Key.VibrateOn, paramBoolean);
    }

    /**
     * Same lookup keyed by SpakerOn; a missing value means the speaker is on.
     */
    public boolean getSettingMsgSpeaker()
    {
        Object val = valueCache.get(Key.SpakerOn);
        if(val == null){
            val = SharedPreferencesHelper.getInstance().getSettingMsgSpeaker();
            valueCache.put(Key.SpakerOn, val);
        }

        return (val != null?(Boolean)val:true);
    }

    /**
     * Writes preferences before the cache, like the other setters.
     */
    public void setSettingMsgSpeaker(boolean paramBoolean)
    {
        SharedPreferencesHelper.getInstance().setSettingMsgSpeaker(paramBoolean);
        valueCache.put(Key.SpakerOn, paramBoolean);
    }
}
