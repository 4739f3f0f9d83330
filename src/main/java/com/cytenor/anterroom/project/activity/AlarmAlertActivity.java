/*
 * Shows a reminder alarm as a modal dialog over an otherwise empty activity. onCreate reads the
 * reminder info, the start time text and the reminder text from the Intent extras, then calls the
 * global notifier's clockTip. After that it builds the dialog, which can be closed only through
 * its positive button; pressing it finishes the activity.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.global.GlobalHelper;

public class AlarmAlertActivity extends MyBaseActivity {

    private ProjectReminderInfo projectReminderInfo;
    private String starttime;
    private String remindString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmalert);
        Intent intent = getIntent();
        // The "remindinfo" extra must be present, because createDialog reads its title and would
        // throw on null.
        projectReminderInfo = (ProjectReminderInfo) intent.getSerializableExtra("remindinfo");
        starttime = intent.getStringExtra("remindstarthmtime");
        remindString = intent.getStringExtra("remind_remind");
        GlobalHelper.getInstance().getrNotifier().clockTip();
        createDialog();
    }

    public void createDialog() {
        // Inflated without a parent because the dialog hosts the view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alarmalter, null);
        TextView tv_starttime = (TextView) view.findViewById(R.id.start_time);
        TextView tv_remind = (TextView) view.findViewById(R.id.reminder_remind);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_starttime.setText(starttime);
        tv_remind.setText(remindString);
        tv_title.setText(projectReminderInfo.getTitle());
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.alarm_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // getButton returns the button only after the dialog has been shown, so this recolouring
        // has to come after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));

    }

}
