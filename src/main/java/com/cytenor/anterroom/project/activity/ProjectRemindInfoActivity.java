/*
 * Shows one project reminder read-only and lets its creator edit or delete it. The reminder passed
 * in the intent is drawn at once. The presenter then fetches a fresh copy, and when it arrives,
 * setupData redraws the screen with the intent's start and end dates kept. setupData fills the
 * fields and calls updatePermission, which matches authority entries to project members to build
 * the white or black list that is passed on to the edit screen. After an edit or delete the screen
 * returns -1, and onResume sends the user to login when any stored token is empty.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.project.presenter.ProjectRemindPresenter;
import com.cytenor.anterroom.project.view.ProjectRemindInfoView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMManager;

import java.util.ArrayList;

public class ProjectRemindInfoActivity extends MyBaseActivity implements View.OnClickListener, ProjectRemindInfoView {

    public final static String Id = "ProjectRemindId";
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private static final int EDITREMINDINFO = 10001;

    private Button btn_edit;

    private TextView tv_remindinfo_title;
    private TextView tv_remind_title;
    private TextView tv_selected_project;
    private TextView project_period;
    private TextView Remind_permision;

    private TextView tv_remindinfo_delete_action;

    private TextView tv_remind_allday;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv__repeat;
    private TextView tv_remind;
    private TextView tv_location;
    private TextView tv_url;
    private TextView tv_remark;


    /**
     * Reminder being shown; it is replaced by the fetched copy and by the result of an edit.
     */
    private ProjectReminderInfo projectRemindInfo;
    private ProjectInfo projectInfo;
    /**
     * Filled only when Authority is 3, and blacklist only when it is 4; otherwise each stays null
     * and is passed to the edit screen as null.
     */
    private ArrayList<MemberInfo> whiteList;
    private ArrayList<MemberInfo> blacklist;

    private ProjectRemindPresenter projectRemindPresenter;

    /**
     * Semicolon-separated reminder option indexes as shown; set to "0" when the reminder has none.
     */
    private String Reminder;
    private int Reminder_Repeat;


    /**
     * Set after a successful edit or delete so that back() reports -1 (RESULT_OK) to the caller.
     */
    private boolean needRefreash = false;
    private int Authority = -1;

    /**
     * Start and end are drawn only while this is true; setupData clears it and an edit sets it
     * again, so other redraws leave the shown dates as they are.
     */
    private boolean dateFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_remind_info);

        // Order matters: setupView needs the presenter and reminder from setupIntent, and
        // setupData needs the views found by setupView.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent(){
        // If the "remindinfo" extra is absent this is null and the next calls on it throw
        // NullPointerException.
        projectRemindInfo = (ProjectReminderInfo) getIntent().getSerializableExtra("remindinfo");
        projectRemindPresenter = new ProjectRemindPresenter(this);
    }
    private void setupView(){
        btn_edit =(Button)findViewById(R.id.btn_edit);

        tv_remindinfo_title = (TextView)findViewById(R.id.tv_remind_info_title);
        tv_remind_title = (TextView) findViewById(R.id.et_remind_title);
        tv_selected_project = (TextView)findViewById(R.id.tv_selected_project);
        project_period = (TextView)findViewById(R.id.project_period);

        Remind_permision = (TextView) findViewById(R.id.memo_permision);

        tv_remindinfo_delete_action = (TextView)findViewById(R.id.tv_remind_info_delete_action);

        tv_remind_allday = (TextView) findViewById(R.id.tv_remind_allday);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv__repeat = (TextView) findViewById(R.id.tv__repeat);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_url = (TextView) findViewById(R.id.tv_url);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        // Asynchronous fetch; the result comes back through onGetProjectRemindInfoSuccess.
        projectRemindPresenter.getProjectReminderInfo(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),projectRemindInfo.getProjectId(),projectRemindInfo.getId());
    }
    private void setupData(){
        Authority = projectRemindInfo.getReadAuthority();
        // Project from the global cache; its name and member list are used below.
        projectInfo = GlobalData.getInstace().getProject(projectRemindInfo.getProjectId());
        tv_remind_title.setText(projectRemindInfo.getTitle());
        tv_selected_project.setText(projectInfo.getName());

        // Only 1 counts as all-day; any other value is shown as not all-day.
        if (projectRemindInfo.getAllDayEvent() == 1){
            tv_remind_allday.setText(R.string.allday_yes);
        }else{
            tv_remind_allday.setText(R.string.allday_no);
        }
        if (dateFirst) {
            // All-day events show dates only, timed events show date and time.
            if (projectRemindInfo.getAllDayEvent() == 1) {
                tv_start.setText(Utils.secondToDate(projectRemindInfo.getStartDate()));
                tv_end.setText(Utils.secondToDate(projectRemindInfo.getEndDate()));
            } else {
                tv_start.setText(Utils.secondToDateTime(projectRemindInfo.getStartDate()));
                tv_end.setText(Utils.secondToDateTime(projectRemindInfo.getEndDate()));
            }
            dateFirst = false;
        }
        String[] repeatString = getResources().getStringArray(R.array.remind_repeat);
        Reminder_Repeat = projectRemindInfo.getReminderRepeat();
        // The repeat value indexes the array directly, so a value outside it throws
        // ArrayIndexOutOfBoundsException.
        tv__repeat.setText(repeatString[projectRemindInfo.getReminderRepeat()]);
        Reminder = projectRemindInfo.getReminder();

        String[] reminderStrings = getResources().getStringArray(R.array.reminder);
        String reminderString = Reminder;
        if(reminderString != null){
            if(reminderString.equals("0")){
                tv_remind.setText("永不");
                Reminder = "0";
            }else{
                // Each part is a 1-based index into the reminder array, with "0" meaning none; for
                // example "1;3" becomes the first and third labels joined by ";". A non-numeric
                // part throws NumberFormatException.
                String[] splits = reminderString.split(";");
                reminderString = "";
                for (int i =0;i<splits.length;i++){
                    String s;
                    if(splits[i].equals("0")){
                        s =  getString(R.string.reminder_no);
                    }else {
                        s = reminderStrings[Integer.parseInt(splits[i]) - 1];
                    }
                    if( i == 0) {
                        reminderString = s;
                    }else
                        reminderString = reminderString +";" + s;
                }
                // The "(09：00)" text is kept only for all-day events and removed from the labels
                // of timed ones.
                if(projectRemindInfo.getAllDayEvent() != 1){
                    reminderString = reminderString.replace("(09：00)","");
                }
                tv_remind.setText(reminderString);
             }
        }else{
            tv_remind.setText(R.string.reminder_no);
            Reminder = "0";
        }
        tv_location.setText(projectRemindInfo.getLocation());
        tv_url.setText(projectRemindInfo.getURL());
        tv_remark.setText(projectRemindInfo.getContent());
        project_period.setText(projectRemindInfo.getProjectPhaseName());
        // Only the creator gets edit and delete; once hidden, these views are not shown again by
        // later redraws.
        if(!projectRemindInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
            tv_remindinfo_delete_action.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
        }

        updatePermission();
    }
    private void setupClick(){
        tv_remindinfo_delete_action.setOnClickListener(this);

    }

    /**
     * Opens the edit screen with the reminder and the current member lists; the edited reminder
     * comes back in onActivityResult.
     */
    public void eidt(View view) {
        Intent intent = new Intent(this,EditRemindActivity.class);
        intent.putExtra("remindinfo",projectRemindInfo);
        intent.putExtra("whiteMemberlist",whiteList);
        intent.putExtra("blackMemberlist",blacklist);
        startActivityForResult(intent,EDITREMINDINFO);
    }

    /**
     * Sets the permission label from Authority: -1 empty, 1 public, 2 private, 3 listed members, 4
     * "removed" prefix plus red names.
     */
    public void updatePermission() {
        if(Authority == -1){
            Remind_permision.setText("");
        }
        else if(Authority == 1){
            Remind_permision.setText(R.string.text_public);
        }else if(Authority == 2){
            Remind_permision.setText(R.string.text_private);
        }else if(Authority ==3){
            if (whiteList == null) {
                whiteList = new ArrayList<>();
            }
            // Cleared so that repeated redraws do not add members twice.
            whiteList.clear();
            // For each authority entry, the first project member with the same user id is added;
            // entries with no matching member are skipped, and the list follows the entry order.
            for(ProjectAuthorityInfo projectAuthorityInfo:projectRemindInfo.authorityInfos){
                for(MemberInfo m:projectInfo.members){
                    if(projectAuthorityInfo.getItemId().equals( m.getUserId())){
                        whiteList.add(m);
                        break;
                    }
                }
            }
            // With no matched members the label keeps whatever text it had before.
            if (whiteList != null && whiteList.size() > 0) {
                String whiteNames = "";
                for (MemberInfo memberInfo : whiteList) {
                    whiteNames = whiteNames + memberInfo.getRemarkName() + ",";
                }
                // Drops the trailing comma, so "x,y," becomes "x,y".
                whiteNames = whiteNames.substring(0, whiteNames.length() - 1);
                Remind_permision.setText(whiteNames);
            }
        }else if(Authority ==4){

            if (blacklist == null) {
                blacklist = new ArrayList<>();
            }
            blacklist.clear();
            for(ProjectAuthorityInfo projectAuthorityInfo:projectRemindInfo.authorityInfos){
                for(MemberInfo m:projectInfo.members){
                    if(projectAuthorityInfo.getItemId().equals( m.getUserId())){
                        blacklist.add(m);
                        break;
                    }
                }
            }
            if (blacklist != null && blacklist.size()>0) {
                String blackNames = "";
                for (MemberInfo memberInfo : blacklist) {
                    blackNames = blackNames + memberInfo.getRemarkName() + ",";
                }
                blackNames = blackNames.substring(0, blackNames.length() - 1);
                // The prefix is set first and the red names are appended after it, so only the
                // names are colored.
                Remind_permision.setText(getString(R.string.permission_remove) + " ");
                SpannableStringBuilder style = new SpannableStringBuilder(blackNames);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, blackNames.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                Remind_permision.append(style);
            }
        }
    }

    @Override
    protected void onResume() {
        // Checks the saved token, the in-memory user token and the IM login identification; if any
        // is empty, login is opened with "remindinfo" as target and this reminder, and this screen
        // finishes.
        String token = (String) SharedPreferencesHelper.getInstance()
                .getData("Token", "");
        if (RUtils.isEmpty(token)
                || RUtils.isEmpty(GlobalData.getInstace().user.getToken())
                || RUtils.isEmpty(TIMManager.getInstance().getIdentification())) {
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            intent.putExtra("targetActivity","remindinfo");
            intent.putExtra("remindinfo",projectRemindInfo);
            startActivity(intent);
            finish();
        }
        // Runs even when finish() was just called above.
        super.onResume();
    }

    @Override
    public void back(View view) {
        if (needRefreash) {
            // -1 is RESULT_OK; without a change no result is set.
            setResult(-1, null);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind_info_delete_action:
                deleteAction();
                break;
            default:
                break;
        }
    }

    private void deleteAction() {
        // Deletion runs only on the positive button; cancel, back or touching outside just closes
        // the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.confirm_delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        projectRemindPresenter.deleteProjectReminder( GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(),projectRemindInfo.getProjectId() ,
                                projectRemindInfo.getId());
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is used, and it must carry the edited reminder under
        // "remindinfo".
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case EDITREMINDINFO:
                    projectRemindInfo = (ProjectReminderInfo) data.getSerializableExtra("remindinfo");
                    needRefreash = true;
                    // Set again so the edited start and end dates are redrawn.
                    dateFirst = true;
                    setupData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetProjectRemindInfoSuccess(ProjectReminderInfo projectReminderInfo) {
        if(projectReminderInfo != null){
            // The fetched copy takes the start and end dates of the reminder this screen was
            // opened with.
            projectReminderInfo.setStartDate(projectRemindInfo.getStartDate());
            projectReminderInfo.setEndDate(projectRemindInfo.getEndDate());
            projectRemindInfo = projectReminderInfo;
            setupData();
        }
    }

    @Override
    public void onDeleteProjectRemindInfoSuccess(ProjectReminderInfo projectReminderInfo) {
        // Returns -1 so the caller refreshes, then closes this screen.
        needRefreash = true;
        setResult(-1,null);
        finish();
    }
}
