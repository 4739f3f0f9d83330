/*
 * Builds local notifications for offline push messages from the TIM SDK. The context-only doNotify
 * looks for a JSON payload between the first '[' and the last ']' of the content. When that
 * payload has a Data object, it shows the text before the bracket followed by the Data Title.
 * Otherwise it falls back to the SDK's own doNotify, or, when there is no bracket pair, it shows
 * the content unchanged. The overload that takes content posts the notification itself, and
 * saveFile writes a string to a text file.
 */
package com.cytenor.anterroom.communicate.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMOfflinePushNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTIMOfflinePushNotification {

    public static void doNotify(TIMOfflinePushNotification notification, Context context, int icon) {

        String content = notification.getContent();
        int start = content.indexOf("[");
        int end = content.lastIndexOf("]");

        // E.g. content a:[{"Data":"{\"Title\":\"hi\"}"}] gives fromer a: and desc the object
        // inside the brackets, so the shown text is a:hi.
        if (content.contains("[") && content.contains("]") && start < end) {

            String desc = content.substring(start + 1, end);
            String fromer = content.substring(0, start);

            try {
                // Text between the brackets that is not JSON, a missing Data key, or a parse
                // failure in either parser all fall back to the SDK's default notification.
                if(RUtils.getJSONType(desc) == RUtils.JSON_TYPE.JSON_TYPE_ERROR){
                    notification.doNotify(context, icon);
                }else {
                    JSONObject jsonObject = new JSONObject(desc);
                    if (jsonObject.has("Data")) {
                        Gson gson = new Gson();
                        // Data holds a JSON string, which is parsed a second time into a map so
                        // Title can be read.
                        Map<String, String> map = gson.fromJson(jsonObject.getString("Data"), Map.class);
                        doNotify(notification, fromer + map.get("Title"), context, icon);
                    } else
                        notification.doNotify(context, icon);
                }

            }
            catch (JSONException e) {
                notification.doNotify(context, icon);
                e.printStackTrace();
            }
            catch (JsonSyntaxException e) {
                notification.doNotify(context, icon);
                e.printStackTrace();
            }
        }
        else {
            // Without a valid bracket pair the whole content is used as the notification text.
            doNotify(notification, content, context, icon);
        }
    }



    public static void doNotify(TIMOfflinePushNotification notification,String content, Context context, int icon) {
        String ticker = "收到一条新消息";//通知第一次的标语

        //通知默认的可以取消，也可自己设置
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context.getApplicationContext());
        nb.setContentTitle(notification.getTitle());//标题的字体要大些
        nb.setContentText(content);//文本框详情，小一点
        nb.setSmallIcon(icon);//图标
        nb.setTicker(ticker);
        nb.setAutoCancel(true);
        // DEFAULT_ALL requests the default sound, vibration and lights.
        nb.setDefaults(Notification.DEFAULT_ALL);
        if(notification.getSound() != null)
            nb.setSound(notification.getSound());
        // Tapping opens the app's launch activity; CLEAR_TOP removes activities above it if it is
        // already in the task.
        Intent i = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uptime millis cast to int serve as the request code, so successive notifications get
        // distinct PendingIntents instead of FLAG_UPDATE_CURRENT rewriting one shared intent.
        int time = (int) (SystemClock.uptimeMillis());
        nb.setContentIntent(PendingIntent.getActivity(context, time, i, PendingIntent.FLAG_UPDATE_CURRENT));

        // The SDK's private tag field is read by reflection; together with the fixed id 520, a new
        // notification with the same tag replaces the earlier one instead of stacking.
        String tag = (String) ReflectionUtils.getFieldValue(notification, "tag");
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(tag, 520, nb.build());

    }

    public static void   saveFile(String s)
    {
        // Targets hello.txt at the external storage root when it is mounted, and otherwise under
        // the download cache directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        String filePath = "";
        if(sdCardExist)
        {
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "hello.txt";
        }
        else
        {
            filePath = Environment.getDownloadCacheDirectory().toString() + File.separator + "hello.txt";
        }
        try
        {
            File file= new File(filePath);
            if(!file.exists())
            {
                File dir = new File(file.getParent());
                dir.mkdirs();   //创建父目录
                file.createNewFile();
            }
            // The stream is opened without append, so an existing file is overwritten; getBytes
            // uses the platform default charset, and any failure is only printed.
            FileOutputStream out =new FileOutputStream(file);
            out.write(s.getBytes());
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
