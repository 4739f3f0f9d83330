/*
 * Lets the user create a project reminder, or edit one passed in the "remindinfo" extra, and on
 * success schedules its local alarms. onCreate runs setupIntent, setupView, setupData and
 * setupClick in that order: extras are read first, views are bound, then the form and presenters
 * are filled, and listeners are attached last. Form state lives in shared fields: Authority with
 * whiteList/blacklist, selectedProjectInfo, selectprojectPhase, Reminder_Repeat and the
 * semicolon-separated Reminder codes. The picker activities update these through onActivityResult,
 * and the dialogs update them directly. save turns that state into a reminder JSON object plus an
 * authority suite for ProjectRemindPresenter, whose success callbacks cancel and re-create the
 * AlarmReceiver alarms and then finish.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.presenter.ProjectRemindPresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.receiver.AlarmReceiver;
import com.cytenor.anterroom.project.view.EditReminderView;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRemindActivity extends MyBaseActivity implements View.OnClickListener, EditReminderView, StageView {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * child picker returned.
     */
    private static final int SELECT_PERMISSION = 2001;
    private static final int SELECT_PROJECT = 2002;
    private static final int SELECT_STAGE = 2003;

    private TextView tv_edit_title;

    private MyEditText et_remind_title;

    private Switch switch_allday;

    private RelativeLayout rlt_edit_remind_start;

    private TextView tv_remind_start;

    private RelativeLayout rlt_edit_remind_end;

    private TextView tv_remind_end;

    private RelativeLayout rlt_edit_remind_repeat;

    private TextView tv_remind_repeat;

    private RelativeLayout rlt_edit_remind;

    private TextView tv_remind;

    private MyEditText et_remind_location;

    private MyEditText et_remind_url;

    private MyEditText et_remind_remark;

    private RelativeLayout rlt_edit_memo_select_project;

    private RelativeLayout rlt_edit_memo_select_permision;

    private RelativeLayout rlt_edit_memo_select_project_period;

    private TextView tv_selected_project;

    private TextView project_period;

    private TextView memo_permision;

    /**
     * Index of the chosen repeat mode. It indexes both the R.array.remind_repeat labels and the
     * cycles table in createClock, where 0 means no repeat and 1 to 5 are day, week, two weeks, 30
     * days and 365 days.
     */
    int Reminder_Repeat = 0;
    /**
     * Reminder offsets as semicolon-separated codes, for example "2;5", with "0" meaning no
     * reminder. Each code is a direct index into the offset and label tables in createClock, so
     * codes must stay within 1 to 10.
     */
    String Reminder = "0";
    /**
     * Parallel label/code arrays for the reminder dialog, filled in setupData: alldayReminds[i] is
     * shown for code alldayRemindi[i], and likewise for the non-all-day pair. Changing one array
     * without its partner shifts every saved code.
     */
    String[] alldayReminds = null;
    int[] alldayRemindi = null;
    String[] noAlldayReminds = null;
    int[] noAlldayRemindi = null;

    private ProjectReminderInfo projectReminderInfo;
    /**
     * Read authority sent as ReadAuthority: 1 public, 2 private, 3 only the members in whiteList,
     * 4 everyone except the members in blacklist. It is -1 when the permission picker returned
     * none, which blocks save.
     */
    private int Authority = 2;
    private String Title;

    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Start and end texts captured when the all-day switch is turned on, so that turning it off
     * can restore their "HH:mm" parts.
     */
    private String oldStart, oldEnd;
    /**
     * Member lists for authority 3 and 4; on an edit, save compares the active one with the
     * reminder's existing authority rows.
     */
    private ArrayList<MemberInfo> whiteList;
    private ArrayList<MemberInfo> blacklist;

    /**
     * Project the reminder belongs to. save and onClick call getId on it without a null check, so
     * it must be set by updateSelectedProject before the user acts.
     */
    private ProjectInfo selectedProjectInfo;
    private ProjectPhaseInfo selectprojectPhase;

    private ProjectRemindPresenter projectRemindPresenter;
    private StagePresenter stagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_remnid);
        // setupData reads projectReminderInfo set by setupIntent, and setupClick checks the
        // all-day switch only after setupData has filled the start and end texts.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent()
    {
        // Reads the reminder being edited and its member lists; all three are null when a new
        // reminder is created.
        projectReminderInfo = (ProjectReminderInfo) getIntent().getSerializableExtra("remindinfo");
        whiteList = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("whiteMemberlist");
        blacklist = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("blackMemberlist");
        if(projectReminderInfo != null)
        {
            Authority = projectReminderInfo.getReadAuthority();
            // Rebuilds the selected phase from the reminder's stored id and name only, so
            // updateStage can show it and save can send it back unchanged.
            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(projectReminderInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(projectReminderInfo.getProjectPhaseName());
        }
    }
    private void setupView()
    {
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        et_remind_title = (MyEditText) findViewById(R.id.et_remind_title);
        switch_allday = (Switch) findViewById(R.id.switch_allday);
        rlt_edit_remind_start = (RelativeLayout) findViewById(R.id.rlt_edit_remind_start);
        tv_remind_start = (TextView) findViewById(R.id.tv_remind_start);
        rlt_edit_remind_end = (RelativeLayout) findViewById(R.id.rlt_edit_remind_end);
        tv_remind_end = (TextView) findViewById(R.id.tv_remind_end);
        rlt_edit_remind_repeat = (RelativeLayout) findViewById(R.id.rlt_edit_remind_repeat);
        tv_remind_repeat = (TextView) findViewById(R.id.tv_remind_repeat);
        rlt_edit_remind = (RelativeLayout) findViewById(R.id.rlt_edit_remind);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        et_remind_location = (MyEditText) findViewById(R.id.et_remind_location);
        et_remind_url = (MyEditText) findViewById(R.id.et_remind_url);
        et_remind_remark = (MyEditText) findViewById(R.id.et_remind_remark);
        rlt_edit_memo_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project);
        rlt_edit_memo_select_permision = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_permision);
        rlt_edit_memo_select_project_period = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project_period);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        project_period = (TextView) findViewById(R.id.project_period);
        memo_permision = (TextView) findViewById(R.id.memo_permision);
    }
    private void setupData()
    {
        // All-day events offer codes 7 to 10 (the day itself, one day, two days, one week). Timed
        // events offer codes 1 to 6 plus 8 to 10, leaving out 7, whose offset in createClock is 0
        // like code 1.
        alldayReminds = new String[]{getString(R.string.reminder_day ),
                getString(R.string.reminder_oneday ),
                getString(R.string.reminder_twodays),
                getString(R.string.reminder_week)};
        alldayRemindi = new int[]{7, 8, 9, 10};

        noAlldayReminds = new String[]{getString(R.string.reminder_happen),
                getString(R.string.reminder_5min),
                getString(R.string.reminder_15min),
                getString(R.string.reminder_30min),
                getString(R.string.reminder_hour),
                getString(R.string.reminder_twohours),
                getString(R.string.reminder_oneday_noallday),
                getString(R.string.reminder_twodays_noallday),
                getString(R.string.reminder_week_noallday)};
        noAlldayRemindi = new int[]{1, 2, 3, 4, 5, 6, 8, 9, 10};


        String[] repeatString = getResources().getStringArray(R.array.remind_repeat);
        // Editing: fill every control from projectReminderInfo and look its project up in
        // GlobalData's cache.
        if (projectReminderInfo != null) {
            tv_edit_title.setText(R.string.modify_remind);
            selectedProjectInfo = GlobalData.getInstace().getProject(projectReminderInfo.getProjectId());
            et_remind_title.setText(projectReminderInfo.getTitle());

            Authority = projectReminderInfo.getReadAuthority();
            if (projectReminderInfo.getAllDayEvent() == 1)
                switch_allday.setChecked(true);
            else {
                switch_allday.setChecked(false);
            }

            // All-day reminders show a date and timed ones a date and time. These texts must stay
            // in the formats that getDateYMD/getDate and the Utils converters in save parse.
            if (projectReminderInfo.getAllDayEvent() == 1) {
                tv_remind_start.setText(Utils.secondToDate(projectReminderInfo.getStartDate()));
                tv_remind_end.setText(Utils.secondToDate(projectReminderInfo.getEndDate()));
            } else {
                tv_remind_start.setText(Utils.secondToDateTime(projectReminderInfo.getStartDate()));
                tv_remind_end.setText(Utils.secondToDateTime(projectReminderInfo.getEndDate()));
            }
            // Seeds oldStart/oldEnd so that un-checking all-day on an edited reminder has
            // something to split. For an all-day reminder these hold no time part, so the restored
            // time becomes " 00:00".
            oldStart = tv_remind_start.getText().toString().trim();
            oldEnd = tv_remind_end.getText().toString().trim();

            Reminder_Repeat = projectReminderInfo.getReminderRepeat();
            // getReminderRepeat is used as a direct array index, so it must lie within the
            // remind_repeat array.
            tv_remind_repeat.setText(repeatString[projectReminderInfo.getReminderRepeat()]);

            Reminder = projectReminderInfo.getReminder();
            String[] reminderStrings = getResources().getStringArray(R.array.reminder);
            String reminderString = Reminder;
            if (reminderString != null)
            {
                // A lone "0" shows the no-reminder text. Otherwise each code c maps to
                // R.array.reminder item c - 1, so "2;5" shows items 1 and 4 joined by ";", and a
                // "0" inside the list shows the no-reminder text.
                if (reminderString.equals("0")) {
                    tv_remind.setText(R.string.reminder_no);
                    Reminder = "0";
                } else {
                    String[] splits = reminderString.split(";");
                    reminderString = "";
                    for (int i = 0; i < splits.length; i++) {
                        String s;
                        if (splits[i].equals("0")) {
                            s = getString(R.string.reminder_no);
                        } else {
                            s = reminderStrings[Integer.parseInt(splits[i]) - 1];
                        }
                        if (i == 0) {
                            reminderString = s;
                        } else {
                            reminderString += ";" + s;
                        }

                    }
                    // Timed events drop the "(09：00)" text from the labels, because
                    // R.array.reminder serves both modes and only all-day alarms are shifted to 9
                    // hours after the start in createClock.
                    if (projectReminderInfo.getAllDayEvent() != 1) {
                        reminderString = reminderString.replace("(09：00)", "");
                    }
                    tv_remind.setText(reminderString);
                }

            }
            else {
                tv_remind.setText(R.string.reminder_no);
                Reminder = "0";
            }

            et_remind_location.setText(projectReminderInfo.getLocation());
            et_remind_url.setText(projectReminderInfo.getURL());
            et_remind_remark.setText(projectReminderInfo.getContent());
        } else {
            // New reminder: no reminder, start and end both set to the current minute, and repeat
            // index 0. The all-day check at the end of setupClick then trims these texts to dates.
            tv_remind.setText(R.string.reminder_no);
            tv_remind_start.setText(getTime(new Date()));
            tv_remind_end.setText(getTime(new Date()));
            tv_remind_repeat.setText(repeatString[Reminder_Repeat]);
        }

        // Installs the length limits (80, 250, 250 and 1000) and watchers before re-applying the
        // edited reminder's text, then moves the title cursor to the end.
        et_remind_title.setTotalLength(80);
        et_remind_title.setTextWatcher();
        if (projectReminderInfo != null) {
            et_remind_title.setText(projectReminderInfo.getTitle());
            Editable e  = et_remind_title.getText();
            Selection.setSelection(e,et_remind_title.getText().length());
        }


        et_remind_location.setTotalLength(250);
        et_remind_location.setTextWatcher();
        if (projectReminderInfo != null) {
            et_remind_location.setText(projectReminderInfo.getLocation());
        }

        et_remind_url.setTotalLength(250);
        et_remind_url.setTextWatcher();
        if (projectReminderInfo != null) {
            et_remind_url.setText(projectReminderInfo.getURL());
        }

        et_remind_remark.setTotalLength(1000);
        et_remind_remark.setTextWatcher();
        if (projectReminderInfo != null) {
            et_remind_remark.setText(projectReminderInfo.getContent());
        }

        // Edits keep their own project, while new reminders start from the "ProjectId" saved in
        // SharedPreferences. This call runs before stagePresenter exists. The branch that uses the
        // presenter is only entered when the id differs from the current selection, which cannot
        // happen here: the id is either the selected project's own, or nothing is selected yet.
        if (selectedProjectInfo != null) {
            updateSelectedProject(selectedProjectInfo.getId());
        } else {
            String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
            updateSelectedProject(id);
        }


        updatePermission();
        // Both presenters report back through this activity's EditReminderView and StageView
        // callbacks.
        projectRemindPresenter = new ProjectRemindPresenter(this);
        stagePresenter = new StagePresenter(this);
        // Only new reminders fetch phases here, so onGetStagesSuccess can preselect one. An edited
        // reminder keeps the phase rebuilt in setupIntent.
        if (selectedProjectInfo != null && projectReminderInfo == null){
            stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),selectedProjectInfo.getId(),"");
        }
    }
    private void setupClick()
    {
        rlt_edit_memo_select_project.setOnClickListener(this);
        rlt_edit_memo_select_permision.setClickable(false);
        rlt_edit_memo_select_project_period.setOnClickListener(this);
        rlt_edit_remind_start.setOnClickListener(this);
        rlt_edit_remind_end.setOnClickListener(this);
        rlt_edit_remind_repeat.setOnClickListener(this);
        rlt_edit_remind.setOnClickListener(this);

        // Each mode change resets Reminder to "0", because the all-day and timed dialogs offer
        // different code sets.
        switch_allday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the full texts, then keeps only the date part by parsing with getDateYMD
                // and formatting with getTimeYMD.
                if (isChecked) {
                    oldStart = tv_remind_start.getText().toString().trim();
                    oldEnd = tv_remind_end.getText().toString().trim();
                    tv_remind_start.setText(getTimeYMD(getDateYMD(oldStart)));
                    tv_remind_end.setText(getTimeYMD(getDateYMD(oldEnd)));
                    Reminder = "0";
                    tv_remind.setText(R.string.reminder_no);
                } else {

                    Reminder = "0";
                    tv_remind.setText(R.string.reminder_no);
                    // Restores each time from the text saved when all-day was turned on. If that
                    // text had no time part, " 00:00" is appended instead, which keeps the
                    // "yyyy-MM-dd HH:mm" form that getDate and save expect.
                    String[] oldstarts = oldStart.split(" ");
                    if (oldstarts.length == 2) {
                        tv_remind_start.setText(tv_remind_start.getText().toString().trim() + " " + oldstarts[1]);
                    } else {
                        tv_remind_start.setText(tv_remind_start.getText().toString().trim() + " 00:00");
                    }

                    String[] oldends = oldEnd.split(" ");
                    if (oldends.length == 2) {
                        tv_remind_end.setText(tv_remind_end.getText().toString().trim() + " " + oldends[1]);
                    } else {
                        tv_remind_end.setText(tv_remind_end.getText().toString().trim() + " 00:00");
                    }
                }
            }
        });
        // For new reminders the switch is checked after the listener is attached. When this
        // changes its state, the listener trims the default date-time texts and keeps their times
        // in oldStart/oldEnd.
        if (projectReminderInfo == null) {
            switch_allday.setChecked(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Sets the selected project from an id and refreshes the project, permission and phase labels.
     * With nothing selected yet, it looks the id up and falls back to the first cached project
     * when the id is empty or not found. An id equal to the current project only refreshes the
     * labels.
     */
    public void updateSelectedProject(String id) {
        if (selectedProjectInfo == null) {
            if (RUtils.isEmpty(id)) {
                if (GlobalData.getInstace().projectInfos.size() > 0)
                    selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
            } else {
                selectedProjectInfo = GlobalData.getInstace().getProject(id);
                if (selectedProjectInfo == null && GlobalData.getInstace().projectInfos.size() > 0) {
                    selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                }
            }
        }else if (!selectedProjectInfo.getId().equals(id)) {
            // A different project resets authority to private, clears the phase and both member
            // lists, and reloads that project's phases.
            Authority = 2;
            selectprojectPhase = null;
            whiteList = new ArrayList<MemberInfo>();
            blacklist = new ArrayList<MemberInfo>();
            selectedProjectInfo = GlobalData.getInstace().getProject(id);
            // When the id is not cached, fall back to the first cached project, or to none if the
            // cached list is null or empty.
            if (selectedProjectInfo == null){
                if (GlobalData.getInstace().projectInfos!=null&&GlobalData.getInstace().projectInfos.size()>0){
                    selectedProjectInfo = GlobalData.getInstace().getProject(id);
                    if (selectedProjectInfo==null){
                        selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                    }
                }else {
                    selectedProjectInfo = null;
                }
            }
            // The phase list arrives later in onGetStagesSuccess, which may pick a new default
            // phase.
            if (selectedProjectInfo != null)
                stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),selectedProjectInfo.getId(),"");
        }

        if (selectedProjectInfo != null)
            tv_selected_project.setText(selectedProjectInfo.getName());
        updatePermission();
        updateStage();
    }

    /**
     * Renders Authority into memo_permision: blank for -1, the public or private label for 1 and
     * 2. For 3 and 4 with a null or empty member list, the previous text stays.
     */
    public void updatePermission() {
        if (Authority == -1) {
            memo_permision.setText("");
        } else if (Authority == 1) {
            memo_permision.setText(R.string.text_public);
        } else if (Authority == 2) {
            memo_permision.setText(R.string.text_private);
        } else if (Authority == 3) {
            if (whiteList != null && whiteList.size() > 0) {
                String whiteNames = "";
                for (MemberInfo memberInfo : whiteList) {
                    whiteNames += memberInfo.getRemarkName() + ",";
                }
                // Drops the trailing comma, so members "A" and "B" give "A,B".
                whiteNames = whiteNames.substring(0, whiteNames.length() - 1);
                memo_permision.setText(whiteNames);
            }
        } else if (Authority == 4) {
            if (blacklist != null && blacklist.size() > 0) {
                String blackNames = "";
                for (MemberInfo memberInfo : blacklist) {
                    blackNames += memberInfo.getRemarkName() + ",";
                }
                blackNames = blackNames.substring(0, blackNames.length() - 1);
                // The blacklist text is the permission_remove label and a space, followed by the
                // joined names colored red across their whole length.
                memo_permision.setText(getString(R.string.permission_remove) + " ");

                SpannableStringBuilder style = new SpannableStringBuilder(blackNames);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, blackNames.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                memo_permision.append(style);
            }
        }
    }

    public void updateStage() {
        if (selectprojectPhase== null ) {
            project_period.setText("");
        } else {
            project_period.setText(selectprojectPhase.getTitle());
        }
    }
    /**
     * Phase name and id for the saved JSON. With no phase selected, the name is "" and the id is
     * the fixed literal below.
     */
    private String getProjectPhaseName(){
        return  selectprojectPhase != null?selectprojectPhase.getTitle():"";
    }
    private String getProjectPhaseId(){
        return  selectprojectPhase != null?selectprojectPhase.getId():"00000000-0000-0000-0000-000000000000";
    }

    /**
     * Validates the title and authority, builds the reminder JSON and an authority suite, and
     * sends a create when projectReminderInfo is null or a modify otherwise. The outcome arrives
     * later through onCreateProjectReminderSuccess or onModifyProjectReminderSuccess.
     */
    public void save(View view) {
        if (et_remind_title.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.edit_memo_title_tip));
            return;
        }
        // -1 comes from a permission picker result that carried no authority.
        if (Authority == -1) {
            showToast(getString(R.string.edit_memo_authority_tip));
            return;
        }
        Title = et_remind_title.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            // updateSelectedProject leaves selectedProjectInfo null only when GlobalData's project
            // list is empty; in that case this getId call throws.
            jsonObject.put("ProjectId", selectedProjectInfo.getId());
            jsonObject.put("ProjectPhaseId", getProjectPhaseId());
            jsonObject.put("Title", Title);

            jsonObject.put("ProjectPhaseName",getProjectPhaseName());
            if (switch_allday.isChecked()) {
                jsonObject.put("AllDayEvent", 1);
            } else {
                jsonObject.put("AllDayEvent", 0);
            }
            String starttime;
            String endtime;
            // Dates are converted with the parser that matches the switch state. The start and end
            // texts must be in that mode's format, which the switch listener and the pickers
            // maintain.
            if (switch_allday.isChecked()) {
                starttime =  Utils.dateStringToSecondString(tv_remind_start.getText().toString().trim());
                endtime =  Utils.dateStringToSecondString(tv_remind_end.getText().toString().trim());
            } else {
                starttime =  Utils.dateTimeStringToSecondString(tv_remind_start.getText().toString().trim());
                endtime =  Utils.dateTimeStringToSecondString(tv_remind_end.getText().toString().trim());
            }
            jsonObject.put("StartDate", starttime);
            jsonObject.put("EndDate", endtime);

            // ReminderRepeat and Reminder go out as the same index and code string that
            // createClock later reads back from the reminder returned on success.
            jsonObject.put("ReadAuthority", Authority);
            jsonObject.put("ReminderRepeat", Reminder_Repeat);
            jsonObject.put("Reminder",Reminder);
            jsonObject.put("URL", et_remind_url.getText().toString().trim());
            jsonObject.put("Location", et_remind_location.getText().toString().trim());
            jsonObject.put("Content", et_remind_remark.getText().toString().trim());
            jsonObject.put("ReminderUserId",GlobalData.getInstace().user.getId());

            jsonObject.put("State",1);
            // memoJson is the same object as jsonObject, so the "Id" added for a modify ends up in
            // this payload.
            JSONObject memoJson = jsonObject;
            JSONArray authorityArray = new JSONArray();
            // Authority rows are only built for the member-based permissions 3 and 4. Each row
            // names a member by ItemId, with SourceType 5 and ItemType 1.
            if (Authority == 3 || Authority == 4) {
                ArrayList<MemberInfo> targetMembers;
                if (Authority == 3) {
                    targetMembers = whiteList;
                } else {
                    targetMembers = blacklist;
                }
                // A new reminder has no existing rows, so every chosen member becomes a row.
                if (projectReminderInfo == null) {
                    for (MemberInfo memberInfo:targetMembers) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("SourceType",5);
                        jsonObject1.put("ItemType",1);
                        jsonObject1.put("ItemId",memberInfo.getUserId());
                        authorityArray.put(jsonObject1);
                    }
                } else {
                    // An edit sends only the difference between the chosen members and
                    // projectReminderInfo.authorityInfos. With existing rows for u1 and u2 and
                    // chosen members u2 and u3, u3 is added with RecordState 1, u1's row is
                    // deleted with RecordState 3, and u2 produces no row.
                    ArrayList<String> deleteUsers = new ArrayList<>();
                    ArrayList<String> deleteIds = new ArrayList<>();
                    ArrayList<String> addUsers = new ArrayList<>();
                    // Chosen members that have no existing row, compared by user id.
                    for (MemberInfo memberInfo:targetMembers) {
                        boolean find = false;
                        for (ProjectAuthorityInfo projectAuthorityInfo : projectReminderInfo.authorityInfos) {
                            if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            addUsers.add(memberInfo.getUserId());
                        }
                    }

                    // Existing rows whose member is no longer chosen. deleteIds keeps each row's
                    // own Id at the same index as its user id in deleteUsers.
                    for (ProjectAuthorityInfo projectAuthorityInfo : projectReminderInfo.authorityInfos) {
                        boolean find = false;
                        for (MemberInfo memberInfo:targetMembers) {
                            if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            deleteUsers.add(projectAuthorityInfo.getItemId());
                            deleteIds.add(projectAuthorityInfo.getId());
                        }
                    }

                    // Delete rows also carry the reminder id as SourceId and the existing row Id,
                    // looked up by the user's position in deleteUsers.
                    for (String userId : deleteUsers) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("SourceType",5);
                        jsonObject1.put("RecordState", 3);
                        if (projectReminderInfo != null) {
                            jsonObject1.put("SourceId",projectReminderInfo.getId());
                        }
                        jsonObject1.put("ItemType",1);
                        jsonObject1.put("ItemId",userId);
                        jsonObject1.put("Id", deleteIds.get(deleteUsers.indexOf(userId)));
                        authorityArray.put(jsonObject1);
                    }
                    // Added rows carry no Id or SourceId.
                    for (String userId : addUsers) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("SourceType",5);
                        jsonObject1.put("RecordState", 1);
                        jsonObject1.put("ItemType",1);
                        jsonObject1.put("ItemId",userId);
                        authorityArray.put(jsonObject1);
                    }

                }
            }

            // The RProjectAuthority entity goes into the suite only for authority 3 or 4.
            // Otherwise the suite is built from an empty entity array.
            JSONObject authorityEntity = new JSONObject();
            authorityEntity = Utils.makeEntitie(authorityEntity, "RProjectAuthority", authorityArray);


            JSONArray entitisArray = new JSONArray();
            if (Authority == 3 || Authority == 4) {
                entitisArray.put(authorityEntity);
            }

            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);

            // A modify needs the reminder id both inside the JSON and as a separate argument.
            if (projectReminderInfo == null)
                projectRemindPresenter.createProjectReminder(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        selectedProjectInfo.getId(), memoJson, suite);
            else {
                memoJson.put("Id", projectReminderInfo.getId());
                projectRemindPresenter.modifyProjectReminder(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        selectedProjectInfo.getId(), projectReminderInfo.getId(), memoJson, suite);
            }
        } catch (JSONException e) {
            // A JSON error is only logged: nothing is sent and the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Row clicks either open the project, permission or phase picker for a result, or show a date
     * picker or dialog. Each picker receives the current project id, plus the current authority
     * and member list, or the current phase.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_edit_memo_select_project:
                Intent intent = new Intent(this, ProjectPickerActivity.class);
                intent.putExtra("Id", selectedProjectInfo.getId());
                startActivityForResult(intent, SELECT_PROJECT);
                break;
            case R.id.rlt_edit_memo_select_permision:
                Intent intent1 = new Intent(this, PermissionActivity.class);
                intent1.putExtra("Id", selectedProjectInfo.getId());
                intent1.putExtra("Authority", Authority);
                // The member list is passed only for the authorities that use one.
                if (Authority == 3) {
                    intent1.putExtra("selectedMembers", whiteList);
                } else if (Authority == 4) {
                    intent1.putExtra("selectedMembers", blacklist);
                }

                startActivityForResult(intent1, SELECT_PERMISSION);
                break;
            case R.id.rlt_edit_memo_select_project_period:
                Intent intent2 = new Intent(this, ProjectStagePickerActivity.class);
                intent2.putExtra("Id", selectedProjectInfo.getId());
                intent2.putExtra("selectedtPhase",selectprojectPhase);
                startActivityForResult(intent2, SELECT_STAGE);
                break;
            case R.id.rlt_edit_remind_start:
                showStartDateTimePicker();
                break;
            case R.id.rlt_edit_remind_end:
                showEndDateTimePicker();
                break;
            case R.id.rlt_edit_remind_repeat:
                showRemindRepeatDialog();
                break;
            case R.id.rlt_edit_remind:
                showReminderDialog();
                break;
        }
    }

    /**
     * Single-choice repeat dialog. A tap stores the checked index in Reminder_Repeat, updates the
     * label and closes the dialog at once, without a confirm button.
     */
    private void showRemindRepeatDialog() {
        final String[] reminderRepeatStr = getResources().getStringArray(R.array.remind_repeat);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_repeat, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.tv_item_repeat_desc);
        final ListView listview = (ListView) view.findViewById(R.id.reminder_repeats);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, reminderRepeatStr);
        listview.setAdapter(arrayAdapter);
        // Pre-checks the current repeat index.
        if (Reminder_Repeat != -1) {
            listview.setItemChecked(Reminder_Repeat, true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Reminder_Repeat = listview.getCheckedItemPosition();
                tv_remind_repeat.setText(reminderRepeatStr[Reminder_Repeat]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Multi-select dialog of reminder offsets for the current mode, limited to three. Confirm
     * writes the checked codes into Reminder and their labels into tv_remind; cancel leaves both
     * unchanged.
     */
    private void showReminderDialog() {
        hideMsgIputKeyboard();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.tv_item_remind_desc);
        final ListView listview = (ListView) view.findViewById(R.id.reminders);

        final String[] targetReminds;
        final int[] targetRemindi;
        // The code set is chosen from the switch state at the moment the dialog opens.
        if (switch_allday.isChecked()) {
            targetReminds = alldayReminds;
            targetRemindi = alldayRemindi;
        } else {
            targetReminds = noAlldayReminds;
            targetRemindi = noAlldayRemindi;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, targetReminds);
        listview.setAdapter(arrayAdapter);

        // 选中的位置
        final List<Integer> positons = new ArrayList<Integer>();
        // Pre-checks every entry whose code appears in Reminder and records its position. "0"
        // matches no entry, because neither code array contains 0.
        if (Reminder != null && Reminder.length() > 0) {
            String[] splits = Reminder.split(";");
            for (int i = 0; i < targetRemindi.length; i++) {
                for (String s:splits) {
                    if (("" + targetRemindi[i]).equals(s)) {
                        listview.setItemChecked(i, true);
                        positons.add(i);
                    }
                }
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positons mirrors the checked items in the order they were checked.
                SparseBooleanArray sparseBooleanArray = listview.getCheckedItemPositions();
                if (sparseBooleanArray.get(position)) { // 主动选中的时候
                    positons.add(position);
                    // 选中超过3个的时候 就取消掉最早选中的
                    if (positons.size() > 3) {
                        // Keeps the three most recent: checking positions 1, 4 and 6 and then 7
                        // unchecks 1 and leaves 4, 6 and 7.
                        int removeP = positons.remove(0);
                        listview.setItemChecked(removeP, false);
                    }
                } else { // 如果取消勾选的时候
                    // Unchecking removes that position from positons by looking up its index,
                    // since remove with an int argument removes by index.
                    positons.remove(positons.indexOf(position));
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final String[] finalTargetReminds = targetReminds;
        final int[] finalTargetRemindi = targetRemindi;
        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The click handler already keeps at most three items checked; this is a second
                // check at confirm time.
                if (listview.getCheckedItemCount() > 3) {
                    showToast(getString(R.string.max_three_tip));
                } else {
                    String selectedStr = "";
                    String reminderInts = "";
                    // Walks the list in order, so codes come out in list order, not click order.
                    // Checking the timed entries for 30 minutes and then 5 minutes gives "2;4".
                    // selectedStr is still empty when the first code is written, so reminderInts
                    // starts with that code alone.
                    for (int i = 0; i < finalTargetRemindi.length; i++) {
                        if (listview.isItemChecked(i)) {
                            if (reminderInts.length() == 0) {
                                reminderInts = selectedStr + finalTargetRemindi[i];
                            } else {
                                reminderInts += ";" + finalTargetRemindi[i];
                            }

                            if (selectedStr.length() == 0) {
                                selectedStr += finalTargetReminds[i];
                            } else {
                                selectedStr += ";" + finalTargetReminds[i];
                            }

                        }
                    }
                    // With nothing checked, "0" is stored, the same value that means no reminder
                    // everywhere else.
                    if (reminderInts.length() == 0) {
                        Reminder = "0";
                        tv_remind.setText(R.string.reminder_no);
                    } else {
                        Reminder = reminderInts;
                        tv_remind.setText(selectedStr);
                    }
                }
            }
        };
        builder.setPositiveButton(R.string.comfirm, btnListener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Opens a date-only picker in all-day mode and a date-and-time picker otherwise. It starts at
     * the shown start value, or at now when the text is empty.
     */
    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        if (switch_allday.isChecked()) {
            startTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        } else {
            startTimePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        }
        // getDate and getDateYMD return the current time when the text does not parse.
        String startTime = tv_remind_start.getText().toString().trim();
        if (RUtils.isEmpty(startTime)) {
            startTimePicker.setTime(new Date());
        } else {
            Date date;
            if (switch_allday.isChecked()) {
                date = getDateYMD(startTime);
            } else {
                date = getDate(startTime);
            }
            startTimePicker.setTime(date);
        }

        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // After a pick, an end earlier than the new start is moved to the start, so start
                // never ends up after end; equal times are allowed.
                if (switch_allday.isChecked())
                    tv_remind_start.setText(getTimeYMD(date));
                else
                    tv_remind_start.setText(getTime(date));
                long endtime, starttime;
                if (switch_allday.isChecked()) {
                    endtime = getDateYMD(tv_remind_end.getText().toString().trim()).getTime();

                    starttime = getDateYMD(tv_remind_start.getText().toString().trim()).getTime();

                } else {
                    getDate(tv_remind_end.getText().toString().trim());
                    getDate(tv_remind_start.getText().toString().trim());

                    endtime = getDate(tv_remind_end.getText().toString().trim()).getTime();

                    starttime = getDate(tv_remind_start.getText().toString().trim()).getTime();
                }

                if (endtime - starttime < 0) {
                    tv_remind_end.setText(tv_remind_start.getText().toString());
                }
            }
        });

        startTimePicker.show();
    }

    /**
     * Mirrors the start picker: picking an end before the start moves the start to the end.
     */
    private void showEndDateTimePicker() {
        if (switch_allday.isChecked()) {
            endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        } else {
            endTimePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        }
        String endTime = tv_remind_end.getText().toString().trim();
        if (RUtils.isEmpty(endTime)) {
            endTimePicker.setTime(new Date());
        } else {
            Date date;
            if (switch_allday.isChecked()) {
                date = getDateYMD(endTime);
            } else {
                date = getDate(endTime);
            }
            endTimePicker.setTime(date);
        }
        endTimePicker.setCyclic(false);
        endTimePicker.setCancelable(true);

        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (switch_allday.isChecked())
                    tv_remind_end.setText(getTimeYMD(date));
                else
                    tv_remind_end.setText(getTime(date));
                long endtime, starttime;
                if (switch_allday.isChecked()) {
                    endtime = getDateYMD(tv_remind_end.getText().toString().trim()).getTime();

                    starttime = getDateYMD(tv_remind_start.getText().toString().trim()).getTime();

                } else {
                    getDate(tv_remind_end.getText().toString().trim());
                    getDate(tv_remind_start.getText().toString().trim());

                    endtime = getDate(tv_remind_end.getText().toString().trim()).getTime();

                    starttime = getDate(tv_remind_start.getText().toString().trim()).getTime();
                }

                if (endtime - starttime < 0) {
                    tv_remind_start.setText(tv_remind_end.getText().toString());
                }
            }
        });

        endTimePicker.show();
    }

    /**
     * Formats for the timed ("yyyy-MM-dd HH:mm") and all-day ("yyyy-MM-dd") texts, using the
     * device's default time zone.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public String getTimeYMD(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Parses a timed text. On a parse error it logs and returns the current time instead of
     * failing.
     */
    public Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Same as getDate for date-only text; the result is midnight of that day in the default time
     * zone.
     */
    public Date getDateYMD(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change state; the superclass still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PERMISSION:
                    // A result without an "Authority" extra gives -1, which blanks the label and
                    // blocks save. Only the list matching the new authority is replaced; the other
                    // list keeps its earlier contents.
                    Authority = data.getIntExtra("Authority", -1);
                    if (Authority == 3) {
                        whiteList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (Authority == 4) {
                        blacklist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }
                    updatePermission();
                    break;
                case SELECT_PROJECT:
                    String projectId = data.getStringExtra("ProjectId");
                    // When the project changed, updateSelectedProject resets the authority, phase
                    // and member lists.
                    updateSelectedProject(projectId);
                    break;
                case SELECT_STAGE:
                    // Replaces the phase with whatever the picker returned, including null.
                    selectprojectPhase = (ProjectPhaseInfo)data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancels the alarms registered under this reminder's id before scheduling the new settings.
     * createClock reuses the same actions and only overwrites as many as the new reminder has, so
     * extra old alarms would otherwise stay. The saved reminder is returned under "remindinfo".
     */
    @Override
    public void onModifyProjectReminderSuccess(ProjectReminderInfo projectReminderInfo) {
        cancelClock(projectReminderInfo);
        createClock(projectReminderInfo);
        Intent intent = new Intent();
        if (projectReminderInfo != null) {
            intent.putExtra("remindinfo", projectReminderInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A new reminder has no alarms to cancel; the caller gets RESULT_OK with no data.
     */
    @Override
    public void onCreateProjectReminderSuccess(ProjectReminderInfo projectReminderInfo) {
        createClock(projectReminderInfo);
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Schedules one alarm per reminder code up to the first "0", each a broadcast to AlarmReceiver
     * carrying the reminder, its label and the start time. Offsets are subtracted from the event
     * start. Past alarms of repeating reminders move to their next cycle, and past alarms of
     * one-off reminders are not set.
     */
    public void createClock(ProjectReminderInfo projectReminderInfo) {

        // Repeat period in milliseconds, indexed by getReminderRepeat: 0 none, 1 day, 2 week, 3
        // two weeks, 4 thirty days, 5 365 days.
        long[] cycles = new long[]{
                0L,
                24 * 60 * 60 * 1000L, // 天
                7 * 24 * 60 * 60 * 1000L, // 周
                14 * 24 * 60 * 60 * 1000L, // 两周
                30 * 24 * 60 * 60 * 1000L, // 月
                365 * 24 * 60 * 60 * 1000L, // 年
        };
        // How long before the start each code fires, indexed by the code itself. Codes 1 and 7 are
        // 0, 2 is 5 minutes (300000 ms), 8 is one day (86400000 ms) and 10 is one week (604800000
        // ms). Index 0 holds -1 and is never read, because a 0 code ends the loop first.
        long[] AlldRemindTimeMillis = new long[]{-1, 0, 5 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000,
                60 * 60 * 1000, 2 * 60 * 60 * 1000, 0, 1 * 24 * 60 * 60 * 1000, 2 * 24 * 60 * 60 * 1000, 7 * 24 * 60 * 60 * 1000};
        // Label for each code, at the same index as its offset.
        String[] AlldRemindString = new String[]{getString(R.string.reminder_no), getString(R.string.reminder_happen), getString(R.string.reminder_5min_later),
                getString(R.string.reminder_15min_later), getString(R.string.reminder_30min_later), getString(R.string.reminder_hour_later),
                getString(R.string.reminder_twohours_later), getString(R.string.reminder_day), getString(R.string.reminder_oneday_later),
                getString(R.string.reminder_twodays_later), getString(R.string.reminder_week_laiter)};


        // The start is stored with a "@Date@" marker. The rest is parsed as a long and compared
        // with System.currentTimeMillis, so it is treated as milliseconds.
        long startTimeMillis = Long.parseLong(projectReminderInfo.getStartDate().replace("@Date@", ""));
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("remindinfo", projectReminderInfo);
        long currentS = System.currentTimeMillis();

        String[] splits = projectReminderInfo.getReminder().split(";");
        if (projectReminderInfo.getAllDayEvent() == 1) {
            // All-day alarms are based on the start plus 9 hours (32400000 ms).
            startTimeMillis = Long.parseLong(projectReminderInfo.getStartDate().replace("@Date@", "")) + 9 * 60 * 60 * 1000L;
        }
        // The shown start time is computed once, before any offset is applied.
        intent.putExtra("remindstarthmtime", Utils.secondToTime(startTimeMillis));

        for (int i = 0; i < splits.length; i++) {
            String everyReminder = splits[i];
            // A "0" code ends the loop, so no codes after it are scheduled.
            if (Integer.parseInt(everyReminder) == 0) break;

            long reminder = AlldRemindTimeMillis[Integer.parseInt(everyReminder)];
            String reminderString = AlldRemindString[Integer.parseInt(everyReminder)];

            // The action is the reminder id with the loop index appended, for example id + "1" for
            // the second code, so each alarm gets its own PendingIntent; extras alone do not
            // distinguish PendingIntents. FLAG_UPDATE_CURRENT puts this iteration's extras into an
            // existing one, and cancelClock rebuilds these same actions.
            intent.setAction(projectReminderInfo.getId() + i);
            intent.putExtra("remind_remind", reminderString);
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // For example, an event 2 hours ahead with code 5 (one hour) gives an alarm 1 hour
            // from now.
            startTimeMillis = startTimeMillis - reminder;
            if (startTimeMillis < currentS) {
                // 把过去的时间改成循环时程正的
                if (projectReminderInfo.getReminderRepeat() != 0) {
                    // times rounds up, giving the first cycle at or after now. With a daily repeat
                    // and an alarm 30 hours in the past, 108000000 / 86400000 is 1 with a
                    // remainder, so times becomes 2 and the alarm is set 18 hours from now.
                    int times = (int) (((currentS - startTimeMillis) / cycles[projectReminderInfo.getReminderRepeat()]));
                    if (((currentS - startTimeMillis) % cycles[projectReminderInfo.getReminderRepeat()]) > 0) {
                        times++;
                    }

                    long futureS = startTimeMillis + times * (cycles[projectReminderInfo.getReminderRepeat()]);
                    RUtils.setRemindClock(this, futureS, cycles[projectReminderInfo.getReminderRepeat()], sender);
                }
            } else { // 在现在进行之后
                // A future alarm repeats with the cycle when a repeat is set, and fires once
                // otherwise.
                if (projectReminderInfo.getReminderRepeat() != 0) {
                    RUtils.setRemindClock(this, startTimeMillis, cycles[projectReminderInfo.getReminderRepeat()], sender);
                } else {
                    RUtils.setRemindClock(this, startTimeMillis, sender);
                }
            }
            // each reminder offset is measured from the event start
            startTimeMillis = startTimeMillis + reminder;
        }
    }


    /**
     * Cancels alarms createClock may have set for this reminder id. It tries actions id + 0 to id
     * + 2, matching the three-reminder limit of the dialog.
     */
    public void cancelClock(ProjectReminderInfo projectReminderInfo) {
        //先删掉能删的闹钟
        for (int i = 0; i < 3; i++) {
            Intent intent = new Intent(this, AlarmReceiver.class);
            intent.setAction(projectReminderInfo.getId() + i);
            intent.putExtra("remindinfo", projectReminderInfo);
            // This PendingIntent matches createClock's by action, target class and request code 0,
            // which is what lets RUtils.cancelClock reach those alarms.
            PendingIntent sender =
                    PendingIntent.getBroadcast(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            if (sender != null)
                RUtils.cancelClock(this, sender);

        }

    }

    /**
     * Picks the first phase whose state is 1 or 2 as the default. If a non-empty list has no such
     * phase, the previous phase is kept; an empty or null list clears it.
     */
    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if (projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            for (ProjectPhaseInfo projectPhaseInfo : projectPhaseInfos) {
                if (projectPhaseInfo.getState() == 1||projectPhaseInfo.getState() == 2){
                    selectprojectPhase = projectPhaseInfo;
                    break;
                }
            }
        }else {
            selectprojectPhase = null;
        }
        updateStage();
    }
}
