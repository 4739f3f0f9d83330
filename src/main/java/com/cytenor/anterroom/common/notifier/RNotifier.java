/*
 * Posts one status-bar notification for incoming IM messages and plays sound and vibration
 * according to the user's settings in UserProfileManager. onNewMesg is the main entry point. When
 * the app is not in the foreground, it adds to a message count and a sender set and posts a
 * notification whose text can come from an optional provider. Every post uses the same id, so each
 * one replaces the last, and reset() clears the counts and cancels it. Construct this class only
 * after MyApplication.onCreate has run, because the constructor reads the context from
 * getInstance().
 */
package com.cytenor.anterroom.common.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.tencent.TIMMessage;

import java.util.HashSet;
import java.util.List;

/**
 * 新消息的状态栏通知、提示音与震动
 */
public class RNotifier {
    /**
     * Shared by notify, cancel and the PendingIntent request code, so only one notification from
     * this class is shown at a time.
     */
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "anterroom_message";
    /**
     * Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120; it is played once.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};
    /**
     * Minimum number of milliseconds between two sound or vibration alerts triggered by messages.
     */
    private static final long SOUND_INTERVAL = 1000;

    private final Context appContext;
    private final NotificationManager notificationManager;
    /**
     * Optional. While it is null, the title is the app name, the text is null, the icon is the app
     * icon, and tapping opens the package's launch intent.
     */
    private EaseNotificationInfoProvider notificationInfoProvider;
    /**
     * Distinct senders since the last reset; the set drops duplicate ids.
     */
    private final HashSet<String> fromUsers = new HashSet<>();
    /**
     * Messages counted while in the background since the last reset.
     */
    private int notificationNum = 0;
    /**
     * Starts at zero, so the first alert always passes the interval check.
     */
    private long lastNotifyTime = 0;
    /**
     * The last ringtone is kept so it can be stopped before a new one starts.
     */
    private Ringtone ringtone;

    public interface EaseNotificationInfoProvider {
        /* 状态栏中显示的消息摘要 */
        String getDisplayedText(TIMMessage message);

        /* 多条消息时的汇总文字，返回 null 使用默认文字 */
        String getLatestText(TIMMessage message, int fromUsersNum, int messageNum);

        /* 通知标题，返回 null 使用应用名 */
        String getTitle(TIMMessage message);

        /* 小图标，返回 0 使用应用图标 */
        int getSmallIcon(TIMMessage message);

        /* 点击通知时打开的界面 */
        Intent getLaunchIntent(TIMMessage message);
    }

    public RNotifier() {
        appContext = MyApplication.getInstance();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel before the channel-id builder in notify can post
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /* 清除通知与计数 */
    public void reset() {
        // Clears both counters so the next summary starts from zero.
        notificationNum = 0;
        fromUsers.clear();
        if (notificationManager != null)
            notificationManager.cancel(NOTIFY_ID);
    }

    /* 收到新消息：应用在后台时发通知，并按设置响铃震动 */
    public void onNewMesg(List<TIMMessage> messages) {
        // A null or empty batch returns at once, with no notification and no sound.
        if (messages == null || messages.isEmpty())
            return;
        // If message notifications are off in the settings, nothing is posted and no sound or
        // vibration plays.
        if (!UserProfileManager.getInstance().getSettingMsgNotification())
            return;
        // The whole batch adds to the count, but only the last message supplies the sender and
        // text. For example, 3 messages from A and then 2 from B give notificationNum 5 and
        // fromUsers size 2.
        TIMMessage message = messages.get(messages.size() - 1);
        // While the app is in the foreground, no notification is posted, but the alert below still
        // runs.
        if (!MyBaseActivity.isForeground) {
            notificationNum += messages.size();
            fromUsers.add(message.getSender());
            sendNotification(message);
        }
        vibrateAndPlayTone();
    }

    private void sendNotification(TIMMessage message) {
        String appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String title = appName;
        String content = null;
        int smallIcon = 0;
        Intent intent = null;
        if (notificationInfoProvider != null) {
            String customTitle = notificationInfoProvider.getTitle(message);
            if (customTitle != null)
                title = customTitle;
            // Gets the sender count and the message count; a null result falls back to the
            // single-message text.
            content = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
            if (content == null)
                content = notificationInfoProvider.getDisplayedText(message);
            smallIcon = notificationInfoProvider.getSmallIcon(message);
            intent = notificationInfoProvider.getLaunchIntent(message);
        }
        // If neither the provider nor the package supplies an intent, notify posts without a tap
        // action.
        if (intent == null)
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        notify(title, content, smallIcon, intent);
    }

    /* 发送一条自定义的通知 */
    public void sendNotification(String title, String content, Intent intent) {
        // Posts without the provider and leaves both counters unchanged; the alert after it is
        // throttled like the others.
        notify(title, content, 0, intent);
        vibrateAndPlayTone();
    }

    private void notify(String title, String content, int smallIcon, Intent intent) {
        if (notificationManager == null)
            return;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(appContext, CHANNEL_ID)
                : new Notification.Builder(appContext);
        // A zero icon falls back to the app icon; auto-cancel removes the notification when it is
        // tapped.
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : appContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            // FLAG_UPDATE_CURRENT puts the newest intent's extras into the PendingIntent that
            // shares NOTIFY_ID; FLAG_IMMUTABLE is added on API 23 and later.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, flags));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /* 提醒闹钟：播放闹铃并震动 */
    public void clockTip() {
        // Falls back to the notification tone if there is no alarm tone. It is not throttled and
        // ignores the ringer mode and the user's settings.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null)
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        playRingtone(uri);
        vibrate();
    }

    private void vibrateAndPlayTone() {
        // With lastNotifyTime at 10,000, a call at 10,600 returns (600 < 1000), while one at
        // 11,200 goes on. The time is stored before the silent check, so a call in silent mode
        // still starts a new window.
        if (System.currentTimeMillis() - lastNotifyTime < SOUND_INTERVAL)
            return;
        lastNotifyTime = System.currentTimeMillis();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Silent ringer mode blocks both vibration and sound.
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            return;
        if (UserProfileManager.getInstance().getSettingMsgVibrate())
            vibrate();
        if (UserProfileManager.getInstance().getSettingMsgSound())
            playRingtone(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(VIBRATION_PATTERN, -1);
    }

    private void playRingtone(Uri uri) {
        if (uri == null)
            return;
        // Stops a tone that is still playing so two tones never overlap.
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        // getRingtone may return null, so it is checked before play.
        ringtone = RingtoneManager.getRingtone(appContext, uri);
        if (ringtone != null)
            ringtone.play();
    }
}
