/*
 * Small static helpers for the messaging screens: network and storage checks, the class name of
 * the top running activity, and the one-line preview of a TIMMessage shown in a conversation list.
 * The preview looks only at the message's first element. It maps each element type to a string
 * resource or to the element's own text, and for custom elements it parses share data out of the
 * element's description.
 */
package com.cytenor.anterroom.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseCommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * check if network avalable
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context or no active network both give false; otherwise the active network's
        // availability decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * check if sdcard exist
     *
     * @return
     */
    public static boolean isExitsSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * get top activity
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Only a null list gives the empty string; otherwise the first entry of the single
        // requested task is used.
        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).topActivity).getClassName();
        else
            return "";
    }

    /*
   * 获取新消息列表显示的内容
   * */

    public static String getMessageDigest(TIMMessage message, Context context) {
        String digest = "";
        switch (message.getElement(0).getType()) {
            case Location:
                // Received locations fill the recv template with 他, while the user's own locations
                // use the plain prefix.
                if (!message.isSelf()) {
                    digest = getString(context, R.string.location_recv);
                    digest = String.format(digest, "他");
                } else
                    digest = getString(context, R.string.location_prefix);
                break;
            case Image:
                digest = getString(context, R.string.picture);
                break;
            case Sound:
                digest = getString(context, R.string.voice_prefix);
                break;
            case Video:
                digest = getString(context, R.string.video);
                break;
            // Invalid and Face elements leave the digest empty.
            case Invalid:
                break;
            case Face:
                break;
            case Text:
                digest = ((TIMTextElem) message.getElement(0)).getText();
                break;
            case File:
                digest = getString(context, R.string.file);
                break;
            case GroupTips:
                // Resolved through the application instance instead of the passed context.
                digest = MyApplication.getInstance().getString(R.string.group_tips);
                break;
            case Custom:
                TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                String desc = customElem.getDesc();
                try {
                    // desc must be a JSON object with an int Code and a Data string; a missing or
                    // non-int Code throws before the share prefix is set, leaving the digest
                    // empty.
                    JSONObject jsonObject = new JSONObject(desc);
                    int Code = jsonObject.getInt("Code");

                    digest = "[" + MyApplication.getInstance().getString(R.string.share) + "]";
                    Gson gson = new Gson();
                    // Data is itself JSON text decoded by Gson. If reading it fails here, the
                    // digest stays as the bare share prefix, and a missing Title appends the text
                    // null.
                    Map Data = gson.fromJson(jsonObject.getString("Data"), Map.class);
                    digest += Data.get("Title");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            default:
                digest = "一条新消息";
        }
        return digest;
    }

    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }


}
