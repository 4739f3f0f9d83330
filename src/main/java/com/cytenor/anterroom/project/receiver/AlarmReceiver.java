/*
 * Relays an alarm broadcast to the alert screen by copying the reminder object and two string
 * extras, under the same keys, into an intent that starts AlarmAlertActivity.
 */
package com.cytenor.anterroom.project.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.project.activity.AlarmAlertActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras that are absent read as null and are passed on as null.
        ProjectReminderInfo reminderInfo = (ProjectReminderInfo) intent.getSerializableExtra("remindinfo");
        String remindStartHmTime = intent.getStringExtra("remindstarthmtime");
        String remind_remind = intent.getStringExtra("remind_remind");


        Intent alarmIntent = new Intent(context, AlarmAlertActivity.class);
        alarmIntent.putExtra("remindinfo", reminderInfo);
        alarmIntent.putExtra("remindstarthmtime", remindStartHmTime);
        alarmIntent.putExtra("remind_remind", remind_remind);
        // Starting an activity from a receiver's non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmIntent);
    }
}
