/*
 * Registers the current user's id, with hyphens removed, as the JPush alias, and stores a per-user
 * flag in SharedPreferences once that succeeds. setAlias posts a message to mHandler, and the
 * handler calls JPushInterface.setAliasAndTags with mAliasCallback. On code 0 the callback saves
 * the flag; on code 6002 it posts the same alias again after 60 seconds; any other code is only
 * logged. jpushinited reads that flag back, and the class is reached through a lazily created
 * shared instance.
 */
package com.cytenor.anterroom.main.jpush;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import java.util.Set;

public class JpushUtil {

    public static final String TAG = "JpushUtil";
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static JpushUtil instance = null;

    public static JpushUtil getInstance(){
        if (null == instance){
           instance = new JpushUtil();
        }
        return instance;
    }

    public void saveSharePreference(){
        // The key joins the user id and "_jpushinited", so id "42" gives "42_jpushinited" and each
        // user on the device has a separate flag.
        SharedPreferencesHelper.getInstance().saveData(GlobalData.getInstace().user.getId() + "_jpushinited", true);
    }

    public boolean jpushinited(){
        // Returns false when no flag has been saved for this user id.
        return (Boolean) SharedPreferencesHelper.getInstance().getData(GlobalData.getInstace().user.getId() + "_jpushinited", false);
    }

    /**
     * Hyphens are stripped from the id before it is sent, so "a1-b2-c3" becomes the alias
     * "a1b2c3".
     */
    public void setAlias() {
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, GlobalData.getInstace().user.getId().replace("-", "")));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    saveSharePreference();
                    break;
                // Retries with the alias the callback returned after 1000 * 60 = 60000 ms, and
                // does so again on every further timeout.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                // Other codes are only logged: no retry, and the saved flag stays unset.
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * first getInstance call must run on a thread that has a Looper.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    String alias = (String) msg.obj;
                    Log.d(TAG, "Set alias in handler.");
                    // Uses the application context, so the call does not depend on any activity
                    // staying alive.
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(), alias, null, mAliasCallback);

                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
