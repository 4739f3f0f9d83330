// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification (a pushed message shown in the status bar).
package com.tencent;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

/**
 * Nothing in this stub sets title, content, sound or tag, so the getters give null, while the SDK
 * fills them from the push.
 */
public class TIMOfflinePushNotification {
    private static final int NOTIFICATION_ID = 520;

    private String title;
    private String content;
    private Uri sound;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Uri getSound() {
        return sound;
    }

    public void doNotify(Context context, int iconRes) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setAutoCancel(true);
        if (sound != null) {
            builder.setSound(sound);
        }
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, NOTIFICATION_ID, builder.build());
    }
}
