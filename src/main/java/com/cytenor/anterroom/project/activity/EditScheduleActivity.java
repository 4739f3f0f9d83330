/*
 * Shows, creates and edits one project schedule entry, and switches its layout by showType: 5 is a
 * read-only view with accept and finish toggles, 1 writes a new entry and 2 modifies an existing
 * one. setupUI reads the intent and fills the fields, setupUIInterface picks the visible rows for
 * the current mode, and save, back and more either move between modes or submit. Saving wraps a
 * row and suite JSON pair in a SynchronousData record. That record is queued locally when offline,
 * sent after a file upload when photos were added, or sent straight to create or modify. Most
 * presenter callbacks set an activity result and finish.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.TaskLevelDialogAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.data.LocalTaskResponsible;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectScheduleSetStatePresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on EditModuleActivity and adds level, responsible, plan date, signer, accept and finish
 * handling for schedules; accept and finish results arrive through the ProjectScheduleSetStateView
 * callbacks.
 */
public class EditScheduleActivity extends EditModuleActivity implements ProjectScheduleSetStateView{

    private LinearLayout accept_llt,finish_llt;
    private ImageView btn_accept, btn_finish;
    private TextView tv_finish_content,tv_accept_content,schedule_plan_time,tv_edit_title,tv_schedule_title,tv_schedule_content, tv_finish_title,tv_accept_title;
    private RelativeLayout rlt_edit_schedule_select_level,project_rlt;
    /**
     * Sends accept and finish toggles for the viewed schedule; its results come back in
     * onSetAcceptStateSuccess and onSetFinishStateSuccess.
     */
    private ProjectScheduleSetStatePresenter projectScheduleSetStatePresenter;

    Calendar calendar = Calendar.getInstance();
    /**
     * Starts as the second entry of the global task level list, so that list needs at least two
     * entries when the activity is created. setupUI and updateData replace it with the entry whose
     * value matches the stored priority, and showLevelDialog replaces it with the user's pick. Its
     * value is written as "Priority" on save.
     */
    private Dictionary level = GlobalData.getInstace().taskLevels.get(1);
    /**
     * Null when writing a new schedule, in which case save creates one in mode 1; setModuleInfo
     * replaces it whenever module data is handed over.
     */
    private ProjectScheduleInfo scheduleInfo;
    private MyEditText et_Title;
    private MyEditText et_Content;
    private TextView tv_PlanDate;
    private TextView memo_signers,tv_level;
    private RelativeLayout rlt_edit_schedule_select_responsible;
    private RelativeLayout rlt_edit_schedule_select_plandate;
    private RelativeLayout rlt_edit_memo_select_signers,rlt_edit_memo_more;
    private TextView tv_Responsible,tv_memo_ask_sign_arrow,tv_Responsible_arrow,tv_plandate_arrow,tv_project_select_level_arrow,tv_schedule_responsible,tv_schedule_level,tv_schedule_delete_action;
    /**
     * Member chosen as responsible; save refuses to submit while it is null, and its user id and
     * remark name go into the row JSON.
     */
    private MemberInfo selectResponsible;
    /**
     * False collapses the edit form to the title and plan date plus a "more" row; tapping that row
     * sets it true and rebuilds the layout, and entering view mode resets it.
     */
    private boolean MoreState = false;
    /**
     * Built by save and read again by onProjectUploadFileSuccess, which resubmits the row and
     * suite stored in its data, so it must be set before any upload starts.
     */
    private SynchronousData synchronousData;
    private TimePickerView startTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_schedule);
    }

    @Override
    protected void setupPresenter() {
        // The 10 matches the source type that save writes into the sync record and that
        // onProjectUploadFileSuccess checks before resubmitting.
        presenter = new ProjectModuleDataPresenter(this, 10);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
        stagePresenter = new StagePresenter(this);
        projectScheduleSetStatePresenter = new ProjectScheduleSetStatePresenter(this);
        // The four presenters are assigned before the superclass setup runs, so they are already
        // set at that point.
        super.setupPresenter();
    }

    @Override
    public void setupUI() {
        super.setupUI();
        rlt_edit_memo_more = (RelativeLayout) findViewById(R.id.rlt_edit_memo_more);
        tv_memo_ask_sign_arrow = (TextView) findViewById(R.id.tv_memo_ask_sign_arrow);
        tv_Responsible_arrow = (TextView) findViewById(R.id.tv_Responsible_arrow);
        tv_plandate_arrow = (TextView) findViewById(R.id.tv_plandate_arrow);
        tv_project_select_level_arrow = (TextView) findViewById(R.id.tv_project_select_level_arrow);
        Intent intent = getIntent();
        // Defaults to 1, the write-new mode, when the caller passes no mode.
        showType = intent.getIntExtra("projectshowtype", 1);
        // Null for a new schedule; the project lookup, file copy and level matching below are then
        // skipped.
        scheduleInfo = (ProjectScheduleInfo) intent.getSerializableExtra("scheduleinfo");

        et_Title = (MyEditText) findViewById(R.id.edit_schedule_title);
        et_Content = (MyEditText) findViewById(R.id.edit_schedule_content);

        et_Title.setFilterEmoji(false);
        et_Content.setFilterEmoji(false);

        tv_schedule_title = (TextView) findViewById(R.id.tv_schedule_title);
        tv_schedule_content = (TextView) findViewById(R.id.tv_schedule_content);

        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);

        tv_Responsible = (TextView) findViewById(R.id.tv_Responsible);
        tv_PlanDate= (TextView) findViewById(R.id.tv_plandate);
        tv_schedule_delete_action = (TextView) findViewById(R.id.tv_schedule_delete_action);

        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        memo_signers = (TextView) findViewById(R.id.memo_signers);

        rlt_edit_schedule_select_responsible = (RelativeLayout) findViewById(R.id.rlt_edit_schedule_select_responsible);
        rlt_edit_schedule_select_plandate = (RelativeLayout) findViewById(R.id.rlt_edit_schedule_select_plandate);

        tv_schedule_level = (TextView) findViewById(R.id.tv_schedule_level);
        tv_schedule_responsible = (TextView) findViewById(R.id.tv_schedule_responsible);

        project_rlt = (RelativeLayout) findViewById(R.id.project_rlt);

        accept_llt = (LinearLayout)findViewById(R.id.accept_llt);
        btn_accept = (ImageView)findViewById(R.id.btn_accept);
        tv_accept_title = (TextView) findViewById(R.id.tv_accept_title);
        finish_llt = (LinearLayout)findViewById(R.id.finish_llt);
        btn_finish = (ImageView)findViewById(R.id.btn_finish);
        tv_finish_title = (TextView) findViewById(R.id.tv_finish_title);
        tv_finish_content = (TextView) findViewById(R.id.tv_finish_content);
        tv_accept_content = (TextView) findViewById(R.id.tv_accept_content);

        schedule_plan_time = (TextView)findViewById(R.id.schedule_plan_time);

        rlt_edit_schedule_select_level = (RelativeLayout) findViewById(R.id.rlt_edit_schedule_select_level);
        tv_level= (TextView) findViewById(R.id.tv_level);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);

        selectedMembers = new ArrayList<>();
        if(scheduleInfo!=null){
            // A schedule whose project is not in the global project list cannot be shown, so the
            // screen closes; the return stops the rest of the setup from running on a finishing
            // activity.
            selectedProjectInfo = GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
            if(selectedProjectInfo ==null){
                showToast(getString(R.string.not_in_this_project));
                finish();
                return;
            }
            // Copies the schedule into the inherited fields for the module, creator, read
            // authority and file list.
            baseProjectModuleInfo = scheduleInfo;
            createUserId = scheduleInfo.getCreatePersonId();
            Authority = scheduleInfo.getReadAuthority();
            selectFileInfos.clear();
            selectFileInfos.addAll(scheduleInfo.fileInfos);
            // The file area is hidden when nothing is attached; setupUIInterface decides this
            // again for the current mode.
            if(selectFileInfos.size()==0){
                flt_file.setVisibility(View.GONE);
            }else {
                flt_file.setVisibility(View.VISIBLE);
            }
            getSelectProjectGroup();

            // Picks the level whose value equals the stored priority; if none matches, the default
            // second level stays.
            for(Dictionary dictionary : GlobalData.getInstace().taskLevels){
                if(scheduleInfo.getPriority() == dictionary.getValue()){
                    level = dictionary;
                    break;
                }
            }
        }

        if(scheduleInfo!=null){
            et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),scheduleInfo.getTitle(),true));
            et_Content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),scheduleInfo.getMem(),true));
        }

        // Only the title gets a length limit, 40 through setTotalLength; both fields get text
        // watchers.
        et_Title.setTotalLength(40);
        et_Title.setTextWatcher();
        et_Content.setTextWatcher();

        // With no project yet, as when writing a new schedule, the project id last saved under
        // "ProjectId" in shared preferences is used, or an empty string if none was saved.
        if(selectedProjectInfo!=null){
            updateSelectedProject(selectedProjectInfo.getId());
        }else {
            String id = (String)SharedPreferencesHelper.getInstance().getData("ProjectId","");
            updateSelectedProject(id);
        }
        // These run after the project is chosen, since setupUIInterface reads selectedProjectInfo
        // and updateLevelView reads the level matched above.
        updatePermissionView();
        setupUIInterface();
        updateLevelView();

        if(scheduleInfo!=null){
            // The accept button is refreshed even when its row is hidden, so its icon and title
            // already match the schedule if the row is shown later.
            if(needShowAcceptLlt(scheduleInfo)){
                accept_llt.setVisibility(View.VISIBLE);
                updateAcceptBtn(scheduleInfo);
            }else {
                accept_llt.setVisibility(View.GONE);
                updateAcceptBtn(scheduleInfo);
            }
            updateFinishBtn(scheduleInfo);
        }
    }

    /**
     * The creator never gets the accept row; anyone else gets it if they are the responsible
     * person or appear in the sign list. A creator who is also responsible still gets false,
     * because the first check returns early.
     */
    public boolean needShowAcceptLlt(ProjectScheduleInfo projectMemoInfo){
        if(projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
            return false;
        }
        return projectMemoInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()) || needSign(projectMemoInfo);
    }

    /**
     * True as soon as one sign entry carries the current user's id; an empty sign list gives
     * false.
     */
    public boolean needSign(ProjectScheduleInfo projectMemoInfo){
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void showArraw(boolean show){
        super.showArraw(show);
        tv_project_select_level_arrow.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_plandate_arrow.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_Responsible_arrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updateSelectProjectGroup() {
        updateSelectProjectGroup(scheduleInfo.getProjectGroupId());
    }

    @Override
    protected void getSelectProjectGroup(){
        getSelectProjectGroup(scheduleInfo.getProjectGroupId());
    }

    @Override
    public void updateSelectMemebersView() {
        updateEditSigners();
    }

    @Override
    public void setupUIInterface() {
        // The second argument is false only in view mode. The file list is reloaded from the
        // schedule on each call, so afterwards it holds exactly the schedule's stored files.
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, showType != 5);
        if (null != scheduleInfo) {
            selectFileInfos.clear();
            selectFileInfos.addAll(scheduleInfo.fileInfos);
        }
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv__module_files.setAdapter(imageServicePathGridAdapter);
        // In view mode the file area shows only when there are files; the edit modes always show
        // it here, but a collapsed form hides it again further down.
        if(showType == 5){
            if(selectFileInfos.size()==0){
                flt_file.setVisibility(View.GONE);
            }else{
                flt_file.setVisibility(View.VISIBLE);
            }
        }else {
            flt_file.setVisibility(View.VISIBLE);
        }
        switch (showType){
            // View mode: read-only text replaces the edit fields, the selection rows are hidden,
            // and the post, sign, log and unread rows are shown. MoreState is reset so that
            // switching to modify starts collapsed.
            case 5:
                MoreState =false;
                rlt_edit_memo_more.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                // For client projects the more button is shown only to members of the client
                // group, as reported by isInClientProjectGroup.
                if(selectedProjectInfo instanceof ClientProjectInfo) {
                    boolean isClientPerson = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                    if (isClientPerson) {
                        btn_more.setVisibility(View.VISIBLE);
                    } else {
                        btn_more.setVisibility(View.GONE);
                    }
                }
                // A nonzero LinkType removes the more and save buttons and the plan date and
                // responsible arrows; the same check after the text setup also hides the post row
                // and the delete action.
                if((LinkType!=0)){
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    tv_plandate_arrow.setVisibility(View.GONE);
                    tv_Responsible_arrow.setVisibility(View.GONE);
                }

                // The supervision image is shown only to the schedule's creator, and only when a
                // project is selected.
                mEditSupervisionImage.setVisibility(View.GONE);
                if ( null != selectedProjectInfo) {
                    if (scheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                        mEditSupervisionImage.setVisibility(View.VISIBLE);
                    }
                }

                tv_schedule_delete_action.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.VISIBLE);
                project_rlt.setVisibility(View.VISIBLE);
                rlt_edit_module_signlist.setVisibility(View.VISIBLE);
                rlt_edit_module_loglist.setVisibility(View.VISIBLE);
                rlt_edit_module_unread_list.setVisibility(View.VISIBLE);
                // Repeats the accept row choice from setupUI, because back re-enters view mode
                // through this method.
                if(needShowAcceptLlt(scheduleInfo)){
                    accept_llt.setVisibility(View.VISIBLE);
                }else {
                    accept_llt.setVisibility(View.GONE);
                }

                if(scheduleInfo.signInfos.size()==0 || scheduleInfo.signInfos == null){
                    rlt_edit_memo_select_signers.setVisibility(View.GONE);
                }else {
                    rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);
                }
                tv_supervision_creater.setVisibility(View.VISIBLE);
                tv_supervision_create_time.setVisibility(View.VISIBLE);
                schedule_plan_time.setVisibility(View.VISIBLE);
                tv_schedule_level.setVisibility(View.VISIBLE);
                mSupervisionHeadRlt.setVisibility(View.VISIBLE);
                rlt_edit_module_select_project.setVisibility(View.GONE);
                rlt_edit_module_select_projectgroup.setVisibility(View.GONE);
                rlt_edit_schedule_select_level.setVisibility(View.GONE);
                rlt_edit_schedule_select_responsible.setVisibility(View.GONE);
                rlt_edit_schedule_select_plandate.setVisibility(View.GONE);

                // Priorities 1 to 4 map to level icons. The responsible name is cut to 6 and the
                // creator's remark name to 8 by getSubString, and an empty plan date leaves the
                // previous text in place.
                setLevel(tv_schedule_level,scheduleInfo.getPriority());
                tv_schedule_responsible.setText(RUtils.getSubString(scheduleInfo.getResponsibleUserName(),6));
                if(!RUtils.isEmpty(scheduleInfo.getPlanDate())){
                    schedule_plan_time.setText(Utils.secondToDateTime(scheduleInfo.getPlanDate()));
                }
                tv_supervision_creater.setText(getString(R.string.creater)+":"+ RUtils.getSubString(baseProjectModuleInfo.getRemarkName(),8));
                tv_edit_title.setText(R.string.read_schedule);
                tv_schedule_content.setText(EmojiUtil.getInstace().getSpannableString(this, scheduleInfo.getMem(), true));
                tv_schedule_title.setText(EmojiUtil.getInstace().getSpannableString(this, scheduleInfo.getTitle(), true));

                // The edit fields are hidden, not cleared, so their text is still there on a
                // switch to modify mode.
                et_Title.setVisibility(View.GONE);
                et_Content.setVisibility(View.GONE);
                tv_schedule_content.setVisibility(View.VISIBLE);
                tv_schedule_title.setVisibility(View.VISIBLE);
                showArraw(false);

                if(LinkType!=0){
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    llt_edit_post.setVisibility(View.GONE);
                    tv_schedule_delete_action.setVisibility(View.GONE);
                }
                break;
            // Write and modify modes: the selection rows and editable fields are shown, the
            // read-only views and the post, sign, log and unread rows are hidden, and save carries
            // the finish label.
            default:
                mSupervisionHeadRlt.setVisibility(View.GONE);
                rlt_edit_module_select_project.setVisibility(View.VISIBLE);
                rlt_edit_module_select_projectgroup.setVisibility(View.VISIBLE);
                rlt_edit_schedule_select_level.setVisibility(View.VISIBLE);
                rlt_edit_schedule_select_responsible.setVisibility(View.VISIBLE);
                rlt_edit_schedule_select_plandate.setVisibility(View.VISIBLE);
                tv_supervision_creater.setVisibility(View.GONE);
                tv_supervision_create_time.setVisibility(View.GONE);
                schedule_plan_time.setVisibility(View.GONE);
                mEditSupervisionImage.setVisibility(View.GONE);

                tv_schedule_level.setVisibility(View.GONE);
                btn_save.setText(R.string.btn_finish);
                btn_save.setVisibility(View.VISIBLE);

                btn_more.setVisibility(View.GONE);
                btn_save.setText(R.string.btn_finish);
                showArraw(true);
                tv_schedule_delete_action.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.GONE);
                project_rlt.setVisibility(View.GONE);
                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.GONE);
                rlt_edit_module_unread_list.setVisibility(View.GONE);
                rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);
                et_Title.setHint(R.string.edit_schedule_title);
                et_Content.setHint(R.string.edit_schedule_content);
                et_Title.setVisibility(View.VISIBLE);
                et_Content.setVisibility(View.VISIBLE);
                tv_schedule_content.setVisibility(View.GONE);
                tv_schedule_title.setVisibility(View.GONE);

                // Mode 1 is a new schedule and gets the write title; any other mode outside view
                // mode gets the modify title.
                if(showType == 1){
                    tv_edit_title.setText(R.string.write_schedule);
                    // the default date, until the user picks one ("More" shows this screen again)
                    if(tv_PlanDate.getText().length() == 0){
                        tv_PlanDate.setText(Utils.getCurrentTimeForSchdeule());
                        // A non-empty "PlanDate" extra from the caller replaces the current-time
                        // default.
                        String planDate = getIntent().getStringExtra("PlanDate");
                        if(!RUtils.isEmpty(planDate)){
                            tv_PlanDate.setText(planDate);
                        }
                    }

                }else {
                    tv_edit_title.setText(R.string.modify_schedule);
                }

                et_Content.setFocusable(true);
                et_Content.setFocusableInTouchMode(true);
                et_Content.setMinHeight((int)this.getResources().getDimension(R.dimen.edit_minhight_edit));
                et_Content.setSelection(et_Content.getText().length());

                et_Title.setFocusable(true);
                et_Title.setFocusableInTouchMode(true);
                et_Title.setSelection(et_Title.getText().length());

                // In the collapsed form only the title and plan date stay editable; the memo,
                // files, level, responsible and signer rows wait behind the more row. The project
                // row is hidden too unless the caller supplied a plan date.
                if (!MoreState) {
                    et_Content.setVisibility(View.GONE);
                    flt_file.setVisibility(View.GONE);

                    if(RUtils.isEmpty(getIntent().getStringExtra("PlanDate"))){
                        rlt_edit_module_select_project.setVisibility(View.GONE);
                    }
                    rlt_edit_schedule_select_level.setVisibility(View.GONE);
                    rlt_edit_schedule_select_responsible.setVisibility(View.GONE);
                    rlt_edit_memo_select_signers.setVisibility(View.GONE);
                    rlt_edit_memo_more.setVisibility(View.VISIBLE);
                }else {
                    rlt_edit_memo_more.setVisibility(View.GONE);
                }

                // When view mode is left for modify, the title gets focus, and the soft keyboard
                // is toggled 500 ms later through the global handler, but only if the title
                // actually took focus.
                if (!MoreState && (showType == 2)) {
                    et_Title.requestFocus();
                    if (et_Title.hasFocus()) {
                        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }, 500);
                    }
                }
                break;
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // Both focus and click listeners show the input bar. A click on a field that already has
        // focus fires no focus change, so the click listener covers a tap on the same field.
        et_Title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_schedule_title));
                }
            }
        });
        et_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_schedule_title));
                }
            }
        });
        et_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_schedule_content));
                }
            }
        });
        et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_schedule_content));
                }
            }
        });

        // Runs once per setup, half a second after the listeners are attached, to focus the title
        // and toggle the keyboard. In view mode the title is gone, so requestFocus fails and
        // nothing is toggled.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_Title.requestFocus();
                if (et_Title.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);

        rlt_edit_module_unread_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoBrowseList();
            }
        });
        accept_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current user's accepted state: 0 when Isaccepted is
                // true, otherwise 1.
                int acceptState = 0;
                if(Isaccepted(scheduleInfo)){
                    acceptState = 0;
                }else {
                    acceptState = 1;
                }
                projectScheduleSetStatePresenter.setScheduleAcceptState(scheduleInfo.getProjectId(), scheduleInfo.getId(), acceptState);
            }
        });
        finish_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a client project, a tap from someone outside the client group is ignored.
                if(selectedProjectInfo instanceof ClientProjectInfo){
                    boolean isClientPerson = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                    if(!isClientPerson){
                        return;
                    }
                }
                // The responsible person toggles without a prompt: a finished schedule (state 1)
                // is sent 0, any other state 1.
                if(GlobalData.getInstace().user.getId().equals(scheduleInfo.getResponsibleUserId())){
                    int finishState = 1;
                    if(scheduleInfo.getState()==1){
                        finishState = 0;
                    }
                    projectScheduleSetStatePresenter.setScheduleFinishState(scheduleInfo.getProjectId(), scheduleInfo.getId(),finishState);
                }else{
                    // Everyone else must confirm first; "**" in the confirm text is replaced with
                    // the unfinish or finish title, depending on the current state.
                    String message = getString(R.string.confirm_schedule_finish);
                    String replaceString;
                    if (scheduleInfo.getState() == 1) {
                        replaceString = getString(R.string.no_finish_title);
                    }else {
                        replaceString = getString(R.string.finish_title);
                    }
                    message = message.replace("**",replaceString);
                    AlertDialog alertDialog = new AlertDialog.Builder(EditScheduleActivity.this)
                            .setTitle(R.string.warm_tips)
                            .setMessage(message)
                            .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Math.abs(state - 1) turns 1 into 0 and 0 into 1, which
                                    // matches the direct branch above for those two states.
                                    projectScheduleSetStatePresenter.setScheduleFinishState(scheduleInfo.getProjectId(), scheduleInfo.getId(), Math.abs(scheduleInfo.getState()-1));
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .create();
                    alertDialog.show();
                    // The button colours are set after show(), since the dialog's buttons are only
                    // there once it has been shown.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
                }
            }
        });
        // These rows are handled in onClick below, which acts on them only outside view mode; the
        // signer row also opens the sign list in view mode.
        rlt_edit_schedule_select_responsible.setOnClickListener(this);
        rlt_edit_schedule_select_plandate.setOnClickListener(this);
        rlt_edit_schedule_select_responsible.setOnClickListener(this);
        rlt_edit_schedule_select_level.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_more.setOnClickListener(this);
    }

    /**
     * True if the current user is the responsible person and has accepted, or has a sign entry
     * with sign state 1. A responsible person who has not accepted still falls through to the sign
     * list check.
     */
    public boolean Isaccepted(ProjectScheduleInfo projectMemoInfo){
        if(projectMemoInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())){
            if(projectMemoInfo.getAccept()==1){
                return true;
            }
        }
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                if(projectSignInfo.getSignState() == 1){
                    return true;
                }
            }
        }
        return false;
    }

    public void showNoBrowseList(){
        // The share image is the first attached file whose extension RUtils counts as an image.
        // Without one, the app logo with command "ProjectCalendar" is used, and it stays empty if
        // no logo matches.
        shareImage = "";
        if (null != selectFileInfos) {
            if (selectFileInfos.size() > 0) {
                for (ProjectFileInfo projectFileInfo :selectFileInfos){
                    if(RUtils.isImage(projectFileInfo.getFileExt())){
                        shareImage = projectFileInfo.getFullFilePath();
                        break;
                    }
                }
            }
        }
        if(RUtils.isEmpty(shareImage)){
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages){
                if(appLogoImage.getCmd().equals("ProjectCalendar")){
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        // Identifies the schedule for the unread list; a JSONException is only logged, and the
        // activity still starts with whatever keys were put.
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId", scheduleInfo.getId());
            moduleInfo.put("ProjectId",scheduleInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",scheduleInfo.getProjectGroupId());
            moduleInfo.put("SourceType",scheduleInfo.getSourceType());
            moduleInfo.put("LinkType",scheduleInfo.getLinkType());
        }catch (JSONException e){
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos",scheduleInfo.unReadInfos);
        intent.putExtra("project_group",selectedProjectGroup);
        // An empty memo falls back to the supervision string as the title.
        if(RUtils.isEmpty(scheduleInfo.getMem())){
            intent.putExtra("Title", getString(R.string.supervision));
        }else{
            intent.putExtra("Title", scheduleInfo.getMem());
        }
        intent.putExtra("Image", shareImage);
        intent.putExtra("ModuleInfo",  moduleInfo.toString());
        intent.putExtra("ProjectName", selectedProjectInfo.getName());
        intent.putExtra("Creater", scheduleInfo.getCreatePersonId());
        intent.putExtra("SourceType",scheduleInfo.getSourceType());
        startActivity(intent);
    }

    /**
     * Only priorities 1 to 4 set a background; any other value leaves the view's current
     * background.
     */
    private void setLevel(TextView tv_item_level, int level){
        if(level == 1){
            tv_item_level.setBackgroundResource(R.mipmap.level_first);
        }
        if(level == 2){
            tv_item_level.setBackgroundResource(R.mipmap.level_sec);
        }
        if(level == 3){
            tv_item_level.setBackgroundResource(R.mipmap.level_third);
        }
        if(level == 4){
            tv_item_level.setBackgroundResource(R.mipmap.level_four);
        }
    }

    @Override
    public void setModuleInfo(BaseProjectModuleInfo baseInfo) {
        super.setModuleInfo(baseInfo);
        // The base info must be a ProjectScheduleInfo, or this cast throws ClassCastException.
        scheduleInfo = (ProjectScheduleInfo)baseInfo;
    }

    @Override
    public void setLocalAuthoity() {
        // The default group is the first sub-project whose inner code is "2"; if none matches, the
        // previous selectedProjectGroup is kept. The key "scheduleinfo" passed next is the same
        // one saveLocalAuthoity stores under.
        if(selectedProjectInfo!=null){
            for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                if(subProjectInfo.getInnerCode().equals("2")){
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
        setLocalAuthoity("scheduleinfo");
    }

    @Override
    public void saveLocalAuthoity(LocalAuthority localAuthority) {
        // Stores the authority as Gson JSON in shared preferences and overwrites any earlier value
        // for schedules.
        Gson gson = new Gson();
        SharedPreferencesHelper.getInstance().saveData("scheduleinfo",gson.toJson(localAuthority));
    }

    @Override
    public void setResponsibleData() {
        Gson gson = new Gson();

        // Restores the responsible person saved by onActivityResult for request 2000, but only
        // when both its project and group match the current selection. A mismatch, a missing group
        // or an empty preference falls back to the current user in the project.
        // selectedProjectInfo must be set here.
        String localscheduleResponsibleString = (String)SharedPreferencesHelper.getInstance().getData("scheduleResponsible","");
        if(!RUtils.isEmpty(localscheduleResponsibleString)){
            LocalTaskResponsible localscheduleResponsible = gson.fromJson(localscheduleResponsibleString, LocalTaskResponsible.class);
            if(localscheduleResponsible.getProjectId().equals(selectedProjectInfo.getId())){
                if(selectedProjectGroup!=null && selectedProjectGroup.getId().equals(localscheduleResponsible.getProjectGroupId())){
                    selectResponsible = localscheduleResponsible.getMemberInfo();
                }else {
                    selectResponsible = getMeFromProject();
                }

            }else {
                selectResponsible = getMeFromProject();
            }
        }else {
            selectResponsible = getMeFromProject();
        }
    }

    public MemberInfo getMeFromProject(){
        // Null when no project is selected, which updateResponsibleView shows as empty text.
        return selectedProjectInfo != null ? GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), selectedProjectInfo) : null;
    }

    @Override
    public void updateResponsibleView(){
        if(selectResponsible==null){
            tv_Responsible.setText("");
        }else {
            tv_Responsible.setText(selectResponsible.getRemarkName());
        }
    }

    public void updateLevelView(){
        tv_level.setText(level.getName());
    }

    @Override
    public void showData(){
        // When no phase is selected yet, one is built from the schedule's stored phase id and
        // name.
        if(selectprojectPhase==null){
            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(scheduleInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(scheduleInfo.getProjectPhaseName());
        }
        // The responsible person is resolved against the current selectedProjectInfo before the
        // next line fetches the project again.
        if(selectResponsible==null && !RUtils.isEmpty(scheduleInfo.getResponsibleUserId())){
            selectResponsible = GlobalData.getInstace().getUserFromGroupByUserId(scheduleInfo.getResponsibleUserId(), selectedProjectInfo);
        }
        // Fetches the project again; if the user is no longer in it, the screen closes. Otherwise
        // the schedule is loaded through getLocalInfo when it was saved offline and not yet
        // submitted, and through getInfo when it was not.
        selectedProjectInfo = GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
        if(selectedProjectInfo ==null){
            showToast(getString(R.string.not_in_this_project));
            finish();
        }else{
            if(scheduleInfo.isLocalCacheUnSubmit()){
                presenter.getLocalInfo(scheduleInfo.getProjectId(),scheduleInfo.getId());
            }else {
                presenter.getInfo(scheduleInfo.getProjectId(),scheduleInfo.getId());
            }
            updateNoBrowses();
        }
    }

    @Override
    public void updateData(){
        // Refills every field from scheduleInfo. The plan date is stored as seconds and is turned
        // back into the date-time text that save parses later.
        et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),scheduleInfo.getTitle(),true));
        et_Content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),scheduleInfo.getMem(),true));

        tv_PlanDate.setText(Utils.secondToDateTime(scheduleInfo.getPlanDate()));
        // Unlike setResponsibleData, this always takes the schedule's own responsible user; if
        // that user is not found, the label keeps its old text.
        selectResponsible = GlobalData.getInstace().getUserFromGroupByUserId(scheduleInfo.getResponsibleUserId(), selectedProjectInfo);
        if(selectResponsible!=null){
            tv_Responsible.setText(selectResponsible.getRemarkName());
        }

        for(Dictionary dictionary : GlobalData.getInstace().taskLevels){
            if(scheduleInfo.getPriority() == dictionary.getValue()){
                level = dictionary;
                break;
            }
        }

        updateLevelView();

        updateInfoSingers();

        updateAcceptContent();

        updateFinishContent();

        updateAcceptBtn(scheduleInfo);

        updateFinishBtn(scheduleInfo);
        super.updateData();
    }

    private void updateFinishContent() {
        tv_finish_content.setText("");
        // State 0 hides the finish line. Any other state shows a check icon, the finisher's name
        // cut to 10 and three spaces, then the finish time.
        if (scheduleInfo.getState() == 0){
            tv_finish_content.setVisibility(View.GONE);
        }else {
            tv_finish_content.setVisibility(View.VISIBLE);
            tv_finish_content.setText(getAcceptOrFinishThumbImage(R.mipmap.schedule_finish_selected));
            tv_finish_content.append(RUtils.getSubString(scheduleInfo.getFinishUserName(),10) + "   ");
            tv_finish_content.append(Utils.secondToDateTime(scheduleInfo.getFinishDate()));
        }
    }

    private void updateAcceptContent(){
            String signedString = "";
            tv_accept_content.setText("");
            SubProjectInfo subProjectInfo = null;
            // Sign entries are matched only against members of the schedule's own group, and
            // entries for other users are skipped. The project must be in the global list, because
            // its sub-projects are read without a null check.
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
            for(SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos){
                if(subProjectInfo1.getId().equals(scheduleInfo.getProjectGroupId())){
                    subProjectInfo = subProjectInfo1;
                    break;
                }
            }
            if(subProjectInfo!=null){
                for (ProjectSignInfo projectSignInfo : scheduleInfo.signInfos){
                    for(MemberInfo m : subProjectInfo.members){
                        if(projectSignInfo.getUserId().equals(m.getUserId())){
                            if(projectSignInfo.getSignState() == 1){
                                signedString += (RUtils.getSubString(m.getRemarkName(),10) + ",");
                            }
                            // While scanning, the current user's sign entry id is copied onto
                            // scheduleInfo as its sign id.
                            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                scheduleInfo.setSignId(projectSignInfo.getId());
                                if(projectSignInfo.getSignState()==1){
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // A responsible person who has accepted but is not also a signer is put in front; for
            // example "R," plus "S1,S2," gives "R,S1,S2,".
            if(!accepterInSigners(scheduleInfo) && (scheduleInfo.getAccept() ==1)){
                signedString = RUtils.getSubString(scheduleInfo.getResponsibleUserName(),10) + ","+ signedString;
            }

            tv_accept_content.append(getAcceptOrFinishThumbImage(R.mipmap.accept_selected));
            if(!RUtils.isEmpty(signedString)){
                // The trailing comma is cut before display; the icon is appended even when no name
                // follows.
                tv_accept_content.append(signedString.substring(0,signedString.length()-1));
            }

            // The line is visible only if someone has signed or the responsible person has
            // accepted.
            if(isHaveSign(scheduleInfo.signInfos) || scheduleInfo.getAccept() == 1){
                tv_accept_content.setVisibility(View.VISIBLE);
            }else{
                tv_accept_content.setVisibility(View.GONE);
            }
    }

    /**
     * True when the responsible user also has a sign entry, whatever its state;
     * updateAcceptContent uses it so that person is not listed twice.
     */
    public boolean accepterInSigners(ProjectScheduleInfo projectMemoInfo){
        boolean isInSign = false;
        for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
            if(projectSignInfo.getUserId().equals(projectMemoInfo.getResponsibleUserId())){
                isInSign = true;
                break;
            }
        }
        return isInSign;
    }

    /**
     * True if at least one entry has sign state 1; an empty list gives false.
     */
    private boolean isHaveSign(ArrayList<ProjectSignInfo> signInfos){
        boolean isSign = false;
        for(int i=0;i<signInfos.size();i++){
            if(signInfos.get(i).getSignState() == 1){
                isSign = true;
                break;
            }
        }
        return isSign;
    }

    /**
     * Builds "[] " with an image span over the two bracket characters, so the drawable, bounded to
     * 50 by 50 pixels, replaces them, and the trailing space separates it from appended text.
     */
    public SpannableString getAcceptOrFinishThumbImage(int res){
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] ");
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void back(View view){
        // Leaving modify mode returns to view mode instead of closing: the keyboard is hidden,
        // showType is set to 5 and the layout is rebuilt. Unsaved edits stay in the hidden fields.
        if (showType == 2) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            showType = 5;
            setupUIInterface();
        } else {
            finish();
        }
    }

    public void more(View v){
        // In view mode the more button opens an action sheet. Only the creator gets the edit item,
        // whose save(null) switches to modify mode, and anyone can start a new schedule. Outside
        // view mode it submits like save.
        if(showType == 5){
            ActionSheetDialog alertDialog = new ActionSheetDialog(this)
                    .builder();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            if(scheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
                alertDialog.addSheetItem(getString(R.string.eidt_schedule), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //编辑日程
                        save(null);
                    }
                });
            }

            alertDialog.addSheetItem(getString(R.string.write_schedule), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    //写日程
                    addSchedule(null);
                }
            });


            alertDialog.setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
        } else {
            save(v);
        }
    }

    public void addSchedule(View view){
        Intent intent = new Intent(EditScheduleActivity.this, EditScheduleActivity.class);
        intent.putExtra("projectshowtype", 1);
        // Opens a fresh instance of this screen in write mode with request code 10110;
        // onActivityResult here has no case for that code and only passes it to the superclass.
        startActivityForResult(intent, 10110);
    }

    @Override
    public void save(View v){
        // From view mode, save only switches to modify; in the edit modes it validates and
        // submits.
        if (showType == 5) {
            showType = 2;
            setupUIInterface();
        } else {
            // The checks run in order and stop at the first failure with a toast: title, plan
            // date, project group, authority not -1, then responsible.
            if (et_Title.getText().toString().trim().length() == 0) {
                showToast(getString(R.string.edit_schedule_title_tip));
                return;
            }
            if (tv_PlanDate.getText().toString().trim().length() == 0) {
                showToast(getString(R.string.edit_schedule_plandate_tip));
                return;
            }

            if (selectedProjectGroup == null){
                showToast(getString(R.string.please_pick_project_group));
                return;
            }

            if (Authority == -1){
                showToast(getString(R.string.edit_memo_authority_tip));
                return;
            }

            if(selectResponsible == null){
                showToast(getString(R.string.select_Responsible));
                return;
            }

            String Title = et_Title.getText().toString().trim();
            String Content = et_Content.getText().toString().trim();



            if(Title.length() == 0){
                Title = RUtils.subTitle(Content);
            }

            et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),Title,true));

            // A new schedule gets a random UUID, used as row id, sync record id and source id; an
            // existing schedule keeps its id, so the sync record targets the same item.
            String SourceId = UUID.randomUUID().toString();
            if(scheduleInfo!=null){
                SourceId = scheduleInfo.getId();
            }
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("Title", Title);
                jsonObject.put("Mem", Content);
                jsonObject.put("ProjectId",selectedProjectInfo.getId());

                jsonObject.put("ProjectPhaseId",getProjectPhaseId());
                jsonObject.put("ReadAuthority",Authority);
                jsonObject.put("ResponsibleUserId",selectResponsible.getUserId());
                jsonObject.put("ResponsibleUserName",selectResponsible.getRemarkName());
                jsonObject.put("Priority",level.getValue());
                jsonObject.put("PlanDate",Utils.dateTimeStringToSecondString(tv_PlanDate.getText().toString()));
                jsonObject.put("ProjectPhaseName",getProjectPhaseName());
                jsonObject.put("ProjectGroupId",selectedProjectGroup.getId());

                ArrayList<MemberInfo> targetMembers = new ArrayList<>();
                ArrayList<SubProjectInfo> targetProjects = new ArrayList<>();
                // Authority 3 sends the white member list as target members and 4 the black member
                // list; other values send an empty list. targetProjects always stays empty.
                if(Authority ==3 || Authority == 4) {
                    if (Authority == 3)
                        targetMembers = whiteMemberList;
                    else
                        targetMembers = blackMemberlist;
                }
                JSONObject suite = null;
                // Source type 10 and the project and source ids are set on the record, and the
                // upload call and its callback read the same ids back.
                synchronousData = new SynchronousData();
                synchronousData.setSourceType(10);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                // record state: 1 = insert, 2 = modify
                if(scheduleInfo==null){
                    synchronousData.setRecordState(1);
                }else if(scheduleInfo != null && scheduleInfo.isLocalCacheUnSubmit()){
                    synchronousData.setRecordState(1);
                }else {
                    synchronousData.setRecordState(2);
                }
                // Mode 1 starts a new local schedule marked unsubmitted, with the current user as
                // creator and state 1, and passes 1 as the first createSuite argument. Mode 2 adds
                // the Id to the row and passes 1 while the schedule is still unsubmitted, or 2
                // once it has been submitted. Any other mode leaves suite null.
                switch (showType){
                    case 1:
                        scheduleInfo = new ProjectScheduleInfo();
                        scheduleInfo.setLocalCacheUnSubmit(true);
                        scheduleInfo.setId(SourceId);
                        suite = createSuite(1,Authority,targetMembers,targetProjects,selectFileInfos,null, selectedProjectInfo.getId(),scheduleInfo,10);
                        scheduleInfo.setCreateDate(Utils.getSaveCurrentDate());
                        // The face image is stored without the cloud URL prefix.
                        scheduleInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                        scheduleInfo.setIsRead(1);
                        scheduleInfo.setRemarkName(GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), selectedProjectInfo).getRemarkName());
                        scheduleInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                        scheduleInfo.setState(1);
                        break;
                    case 2:
                        jsonObject.put("Id",scheduleInfo.getId());
                        if(scheduleInfo!=null && scheduleInfo.isLocalCacheUnSubmit()){
                            suite = createSuite(1,Authority,targetMembers,targetProjects,selectFileInfos,null, selectedProjectInfo.getId(), scheduleInfo,10);
                        }else {
                            suite = createSuite(2,Authority,targetMembers,targetProjects,selectFileInfos,null, selectedProjectInfo.getId(), scheduleInfo,10);
                        }
                        break;
                    default:
                        break;
                }


                // These fields are set on the in-memory schedule in both modes, so the offline
                // path, which returns scheduleInfo from onInsertCacheDbSuccess, carries the edited
                // values. The project id is taken from the group.
                scheduleInfo.setProjectGroupId(selectedProjectGroup.getId());
                scheduleInfo.setSourceType(10);
                scheduleInfo.setProjectId(selectedProjectGroup.getProjectId());
                scheduleInfo.setTitle(Title);
                scheduleInfo.setMem(Content);
                scheduleInfo.setResponsibleUserId(selectResponsible.getUserId());

                scheduleInfo.setProjectPhaseId(getProjectPhaseId());
                scheduleInfo.setProjectPhaseName(getProjectPhaseName());
                scheduleInfo.setReadAuthority(Authority);
                scheduleInfo.setPlanDate(Utils.dateStringToSecondString(tv_PlanDate.getText().toString()));






                // The stored data has the shape {"row": ..., "suite": ..., "fileUpload": ...},
                // with fileUpload present only when files were added; onProjectUploadFileSuccess
                // reads row and suite back from it.
                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row",jsonObject);
                synchronousJsonData.put("suite",suite);

                Gson gson = new Gson();
                if(addFiles.size()>0){
                    synchronousJsonData.put("fileUpload",gson.toJson(addFiles));
                }
                synchronousData.setData(synchronousJsonData.toString());


                showProgressDialog();

                // Offline, the record is queued in the local database when local caching is
                // supported, and onInsertCacheDbSuccess then returns the result; without caching
                // only a toast is shown.
                if (!AbAppUtil.isNetworkAvailable(this)) {
                    if(!GlobalData.getInstace().isSupportLocalCache){
                        showToast(getString(R.string.net_tip));
                    }else {
                        dbSyncharonousDataPresenter.insertDb(synchronousData);
                    }
                } else {

                    // With new files and a network, the upload goes first and
                    // onProjectUploadFileSuccess sends the create or modify; without files, the
                    // record state picks create (1) or modify (2) at once.
                    if(addFiles.size()>0){
                        List<String> filePaths = new ArrayList<>();
                        String fileIds = "";
                        String FileDateTimes = "";
                        for(ProjectFileInfo projectFileInfo : addFiles){
                            filePaths.add(projectFileInfo.getLocalPath());
                            fileIds += (projectFileInfo.getId() + ";");
                            String time = "";
                            try {
                                // Each file's time comes from the EXIF DateTime of its original,
                                // unshrunk path; a read failure or a missing tag falls back to the
                                // current photo time.
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(RUtils.isEmpty(time)){
                                time = Utils.getCurrentPhotoDateTime();
                            }
                            FileDateTimes += (time + ";");
                        }
                        // Cuts the final separator, so "id1;id2;" becomes "id1;id2". addFiles is
                        // non-empty here, so both strings end with ";".
                        fileIds = fileIds.substring(0,fileIds.length()-1);
                        FileDateTimes = FileDateTimes.substring(0,FileDateTimes.length()-1);
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getSourceId(), fileIds,FileDateTimes,filePaths);
                    }else {
                        if(synchronousData.getRecordState()== 1){
                            presenter.create(selectedProjectInfo.getId(),jsonObject,suite);
                        }else if(synchronousData.getRecordState()== 2){
                            presenter.modify(selectedProjectInfo.getId(), scheduleInfo.getId(),jsonObject,suite);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void delete(View v){
        // The confirm label sits on the negative button and triggers the delete through the
        // presenter; the positive button carries the cancel label and does nothing.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.confirm_delete)
                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.delete(selectedProjectInfo.getId(), scheduleInfo.getId());
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    public void showLog(View v){
        // Both list screens get the schedule's stored log or browse entries, so they need an
        // existing scheduleInfo.
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        intent.putExtra("loginfos",scheduleInfo.logInfos);
        startActivity(intent);
    }

    public void showBrowse(View v){
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos",scheduleInfo.browseInfos);
        startActivity(intent);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // In view mode only the signer row reacts, by listing the sign entries; the base onClick
        // has already run for every click.
        if(showType == 5){
            switch (v.getId()) {
                case R.id.rlt_edit_memo_select_signers:
                    Intent intent = new Intent(EditScheduleActivity.this, ProjectSignListActivity.class);
                    intent.putExtra("signinfos", scheduleInfo.signInfos);
                    startActivity(intent);
                    break;
            }
        }
        if(showType != 5){
            switch (v.getId()) {
                case R.id.rlt_edit_memo_select_signers:
                    if (null != selectedProjectInfo) {
                        if (selectedProjectGroup != null){
                            List<MemberInfo> permissionMembers = new ArrayList<>();
                            // The people offered as signers follow the read authority: 1 gives
                            // every group member with a user id, 2 only the current user, 3 the
                            // current user plus the white list, and 4 the group minus the black
                            // list. Any other value offers nobody.
                            if(Authority == 1){
                                for(MemberInfo memberInfo : selectedProjectGroup.members){
                                    if(!RUtils.isEmpty(memberInfo.getUserId())){
                                        permissionMembers.add(memberInfo);
                                    }
                                }
                            }else if(Authority == 2){
                                MemberInfo me = null;
                                for(MemberInfo memberInfo : selectedProjectGroup.members){
                                    if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                        me = memberInfo;
                                        break;
                                    }
                                }
                                if(me!=null){
                                    permissionMembers.add(me);
                                }
                            }else if(Authority == 3){
                                MemberInfo me = null;
                                for(MemberInfo memberInfo : selectedProjectGroup.members){
                                    if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                        me = memberInfo;
                                        break;
                                    }
                                }
                                if(me!=null){
                                    permissionMembers.add(me);
                                }
                                permissionMembers.addAll(whiteMemberList);

                            }else if(Authority == 4){
                                // Black-listed entries are first mapped to the group's own member
                                // objects, so removeAll matches them whether or not MemberInfo
                                // overrides equals.
                                List<MemberInfo> black_selectedMembers = new ArrayList<>();
                                for(MemberInfo memberInfo : blackMemberlist){
                                    for(MemberInfo memberInfo1 : selectedProjectGroup.members){
                                        if(memberInfo.getUserId().equals(memberInfo1.getUserId())){
                                            black_selectedMembers.add(memberInfo1);
                                            break;
                                        }
                                    }
                                }
                                permissionMembers.addAll(selectedProjectGroup.members);
                                permissionMembers.removeAll(black_selectedMembers);
                            }
                            Intent intent = new Intent(EditScheduleActivity.this, ProjectSignActivity.class);
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                            intent.putExtra("selectedMembers", (Serializable)selectedMembers);
                            intent.putExtra("all_permission_Members",(Serializable)permissionMembers);
                            // Request 2006 returns the chosen signers to onActivityResult,
                            // starting from the current selection.
                            startActivityForResult(intent, 2006);
                        }else {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                case R.id.rlt_edit_schedule_select_plandate:
                    if (showType != 5) {
                        showStartDateTimePicker();
                    }
                    break;
                case R.id.rlt_edit_schedule_select_level:
                    showLevelDialog();
                    break;
                case R.id.rlt_edit_schedule_select_responsible:
                    if (null != selectedProjectInfo) {
                        Intent intent = new Intent(EditScheduleActivity.this, ProjectMemberActivity.class);
                        intent.putExtra("Id", selectedProjectInfo.getId());
                        if (selectedProjectGroup != null) {
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                            intent.putExtra("selectedMember", selectResponsible);
                            startActivityForResult(intent, 2000);
                        } else {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                // Expands the collapsed form; MoreState stays true until view mode resets it.
                case R.id.rlt_edit_memo_more:
                    MoreState = true;
                    setupUIInterface();
                    break;
            }
        }
    }

    private void showLevelDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_repeat,null);
        TextView tv_TitleInfo = (TextView) view.findViewById(R.id.title);
        tv_TitleInfo.setText(R.string.level);
        final ListView listview = (ListView) view.findViewById(R.id.reminder_repeats);
        TaskLevelDialogAdapter scheduleLevelDialogAdapter = new TaskLevelDialogAdapter(this);
        scheduleLevelDialogAdapter.setProjectStyles(GlobalData.getInstace().taskLevels);
        listview.setAdapter(scheduleLevelDialogAdapter);

        // Marks the current level by reference; this works because level is always taken from this
        // same global list.
        for(int i =0 ;i< GlobalData.getInstace().taskLevels.size();i++){
            if(level ==  GlobalData.getInstace().taskLevels.get(i)){
                listview.setItemChecked(i,true);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog aDialog = builder.create();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The choice is read from the list's checked position, not from the clicked index
                // i.
                level = GlobalData.getInstace().taskLevels.get(listview.getCheckedItemPosition());
                updateLevelView();
                aDialog.dismiss();
            }
        });
        aDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    // Request 2000: the picked member arrives under "selectedtMember" and is saved
                    // as JSON together with the current project and group, so setResponsibleData
                    // can restore it next time.
                    selectResponsible = (MemberInfo) data.getSerializableExtra("selectedtMember");
                    Gson gson = new Gson();
                    LocalTaskResponsible localscheduleResponsible = new LocalTaskResponsible();
                    localscheduleResponsible.setProjectId(selectedProjectInfo.getId());
                    localscheduleResponsible.setProjectGroupId(selectedProjectGroup.getId());
                    localscheduleResponsible.setMemberInfo(selectResponsible);
                    SharedPreferencesHelper.getInstance().saveData("scheduleResponsible", gson.toJson(localscheduleResponsible));
                    updateResponsibleView();
                    break;
                case 2006:
                    // Request 2006 replaces the whole signer list with the one picked in
                    // ProjectSignActivity.
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    updateEditSigners();
                    break;
                // Request 2, a photo: a non-zero rotation from readPictureDegree produces a
                // rotated copy that is inserted into the media store, and its uri replaces the
                // original; both bitmaps are recycled afterwards.
                case 2:
                    if(uri!=null){
                        String path = RUtils.getPathFromUri(this, uri);
                        int orientation = RUtils.readPictureDegree(path);
                        if(Math.abs(orientation)>0){
                            Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                            Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                            bit.recycle();
                            bitmap.recycle();
                        }
                        {
                            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                            path = RUtils.getPathFromUri(this, uri);
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            projectFileInfo.setLocalPath(path);
                            projectFileInfo.setLocalOriginalPath(path);
                            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                            projectFileInfo.setId(UUID.randomUUID().toString());
                            projectFileInfo.setSourceType(1);
                            // If the photo folder call returns 1 and getFileOrFilesSize reports
                            // more than 100, a shrunk JPG named with "_small" is written under
                            // PHOTO_ROOT and used as the local path; the original path stays as
                            // the local original that save reads for EXIF time.
                            if(CreateFileToSDCard("anterroom/photo/") == 1){
                                double l = FileSizeUtil.getFileOrFilesSize(path,2);
                                if(l>100){
                                    String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small" + ".jpg";
                                    File file = new File(path);
                                    File newFile = new File(newPath);
                                    RUtils.saveImageToJPG(file,newFile,false);
                                    projectFileInfo.setLocalPath(newPath);
                                }
                            }
                            projectFileInfos.add(projectFileInfo);
                            selectFileInfos.addAll(projectFileInfos);
                            imageServicePathGridAdapter.notifyDataSetChanged();
                        }

                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateEditSigners(){
        if (null != selectedMembers) {
            // Joins remark names with commas and cuts the last comma, so two members give "A,B";
            // an empty or null list clears the text.
            if (selectedMembers.size() > 0) {
                String signers = "";
                for (MemberInfo memberInfo : selectedMembers) {
                    signers += (memberInfo.getRemarkName() + ",");
                }
                signers = signers.substring(0, signers.length() - 1);
                memo_signers.setText(signers);
            }else {
                memo_signers.setText("");
            }
        }else {
            memo_signers.setText("");

        }
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        // With local caching, the confirmed schedule is stored locally and its pending sync record
        // is removed by id; the result then carries the mode and the new schedule back to the
        // caller.
        if(GlobalData.getInstace().isSupportLocalCache){
            presenter.insertLocalDb(baseInfo);
            dbSyncharonousDataPresenter.deleteInfo(baseInfo.getId());
        }
        isModify = false;
        setModuleInfo(baseInfo);
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo", scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteSuccess(int sourceType, String id) {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo", scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        super.onProjectUploadFileSuccess(fileInfos);
        // Resubmits the request that save stored before the upload: row and suite are parsed back
        // from the record's data and sent as create or modify for source type 10.
        String data = synchronousData.getData();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject row = null;
            JSONObject suite = null;
            // record state 3 is a delete and carries no row or suite
            if(synchronousData.getRecordState()!=3){
                row = new JSONObject(dataJson.getString("row"));
                suite = new JSONObject(dataJson.getString("suite"));
            }
            if(synchronousData.getSourceType()== 10){
                if(synchronousData.getRecordState()== 1){
                    presenter.create(selectedProjectInfo.getId(),row,suite);
                }else if(synchronousData.getRecordState()== 2){
                    // Modify uses the id of scheduleInfo, which save already set for this item.
                    presenter.modify(selectedProjectInfo.getId(),scheduleInfo.getId(),row,suite);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList) {

    }

    /**
     * The offline save ends here: the queued schedule is returned to the caller, and a new entry
     * is still marked unsubmitted.
     */
    @Override
    public void onInsertCacheDbSuccess() {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo", scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteCacheDbSuccess() {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo", scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFile() {
        super.onFile();
    }

    public void updateInfoSingers(){
        String signedString = "";
        String unSignedString = "";

        // Rebuilds selectedMembers from the schedule's sign entries, keeping only users found in
        // the selected group; without both a project and a group, the list ends empty.
        if(selectedMembers == null){
            selectedMembers = new ArrayList<>();
        }
        selectedMembers.clear();

        if(selectedProjectInfo!=null && selectedProjectGroup != null){
            for (ProjectSignInfo projectSignInfo : scheduleInfo.signInfos){
                for(MemberInfo m : selectedProjectGroup.members){
                    if(projectSignInfo.getUserId().equals(m.getUserId())){
                        selectedMembers.add(m);
                        if(projectSignInfo.getSignState()==1){
                            signedString += (RUtils.getSubString(m.getRemarkName(),10) + ",");
                        }else{
                            unSignedString += (RUtils.getSubString(m.getRemarkName(),10) + ",");
                        }
                        break;
                    }
                }
            }
        }

        memo_signers.setText("");
        // Signed names show in blue and unsigned names in the normal value colour, joined by one
        // space; for example "A,B C" when A and B have signed.
        if(!signedString.equals("")){
            signedString = signedString.substring(0, signedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            memo_signers.setText(style);
        }
        if(!unSignedString.equals("")){
            unSignedString = unSignedString.substring(0, unSignedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(unSignedString);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_text_value)), 0  , unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if(signedString.length()>0){
                memo_signers.append(" ");
            }
            memo_signers.append(style);
        }

    }

    private void showStartDateTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        // The picker opens at the date already in the field; empty or unparsable text opens it at
        // the current time, and the year range is set by setYearLimt(5).
        Date date = getDate(tv_PlanDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tv_PlanDate.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" text shown in the plan date field; on ParseException it logs
     * and returns the current time.
     */
    public Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Uses the same pattern as getDate, so a picked date can be parsed again the next time the
     * picker opens.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        // The list must be non-empty, since only its first schedule is used.
        onModifySuccess(scheduleInfos.get(0).getSourceType(),scheduleInfos.get(0));
    }

    private void updateFinishBtn(ProjectScheduleInfo scheduleInfo){
        // A finished schedule (state 1) shows the selected icon with the unfinish title, so the
        // label names what a tap would do; other states show the finish title.
        if(scheduleInfo.getState() == 1){
            btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
            tv_finish_title.setText(R.string.no_finish_title);
        }else {
            btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
            tv_finish_title.setText(R.string.finish_title);
        }
    }

    @Override
    public void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        onModifySuccess(scheduleInfos.get(0).getSourceType(),scheduleInfos.get(0));
    }

    private void updateAcceptBtn(ProjectScheduleInfo scheduleInfo){
        // The responsible person's button follows the accept field. Anyone else's follows their
        // own sign state, looked up only among members of the schedule's group; with no matching
        // entry, the button keeps its current look.
        if(scheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())){
            if(scheduleInfo.getAccept() ==1){
                btn_accept.setImageResource(R.mipmap.accept_selected);
                tv_accept_title.setText(R.string.no_accept);
            }else {
                btn_accept.setImageResource(R.mipmap.accept_normal);
                tv_accept_title.setText(R.string.accept_title);
            }
        }else {
            for (ProjectSignInfo projectSignInfo : scheduleInfo.signInfos){
                SubProjectInfo selectedProjectGroup = GlobalData.getInstace().getProjectGroup(scheduleInfo.getProjectGroupId());
                if(selectedProjectGroup!=null){
                    for(MemberInfo m : selectedProjectGroup.members){
                        if(projectSignInfo.getUserId().equals(m.getUserId()) && projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                            if(projectSignInfo.getSignState() == 1){
                                btn_accept.setImageResource(R.mipmap.accept_selected);
                                tv_accept_title.setText(R.string.no_accept);
                            }else {
                                btn_accept.setImageResource(R.mipmap.accept_normal);
                                tv_accept_title.setText(R.string.accept_title);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

}
