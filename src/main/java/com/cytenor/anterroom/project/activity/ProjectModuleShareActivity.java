/*
 * Lets the user share an existing linked item (memo, note, schedule or supervision, passed in as a
 * BaseProjectModuleInfo) as a new memo in a chosen project. The user picks a project, a project
 * group, a visibility mode, signers and a phase through child activities started for result, and
 * onActivityResult folds each result back into the shared selection fields. The visibility mode is
 * kept in the Authority field, with white and black member lists beside it, and is cached in
 * SharedPreferences per project and group. onShare turns the selection into a sync record holding
 * a row object and a suite of related entities. It stores that record first and a mirrored local
 * ProjectMemoInfo second, then finishes with RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.presenter.DbSyncharonousDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectModuleShareActivity extends MyBaseActivity implements View.OnClickListener, StageView, ProjectMemoView, DbSynchronousDataView {
    /**
     * Request codes for the child pickers. onShare also uses SELECT_PROJECTGROUP+1 (2005) for its
     * automatic group pick, so no other code may take that value.
     */
    private static final int SELECT_MEMBER = 2000;
    private static final int SELECT_PERMISSION = 2001;
    private static final int SELECT_PROJECT = 2002;
    private static final int SELECT_PROJECTGROUP=2004;
    private static final int SELECT_STAGE = 2003;
    /**
     * Row that opens the project group picker; tapping it before a project is chosen only shows a
     * toast.
     */
    private RelativeLayout rlt_edit_memo_select_projectgroup;
    private RelativeLayout rlt_edit_memo_select_project;        // 选择的项目
    private RelativeLayout rlt_edit_memo_select_permision;      // 可见范围
    private RelativeLayout rlt_edit_memo_select_project_period; // 时间轴
    private RelativeLayout rlt_edit_memo_select_signers;        // 标识人



    private TextView tv_link_title;
    private TextView project_period;       // 时间轴内容
    private TextView memo_permision;
    private TextView memo_signers;
    private TextView tv_selected_project, tv_selected_projectgroup;
    private EditText et_memo_content;


    /**
     * Signers chosen for the memo. The list is reset whenever the project or group changes, is
     * sent to ProjectSignActivity, and becomes the RProjectSign rows in onShare.
     */
    private ArrayList<MemberInfo> selectedMembers;
    private ProjectInfo selectedProjectInfo;            // 所选择的项目
    /**
     * Stays null until a group is restored from cache, defaulted, or picked; onShare sends the
     * user to the group picker while it is null.
     */
    private SubProjectInfo selectedProjectGroup;//所选的项目部
    /**
     * Phase to file the memo under. When it is null, onShare sends its default PhaseId constant
     * and an empty phase name.
     */
    private ProjectPhaseInfo selectprojectPhase;
    private StagePresenter stagePresenter;
    /**
     * Visibility mode. 1 is the default and is shown with the text_public string, and 2 with
     * text_private. 3 uses whiteMemberList and 4 uses blackMemberlist. -1 comes from a permission
     * result that had no Authority extra, and onShare refuses to continue with it.
     */
    private int Authority=1;
    /**
     * The project lists for modes 3 and 4 are filled only from the cached LocalAuthority and are
     * only read by updatePermission for the label; onShare builds authority rows from the member
     * lists alone.
     */
    private ArrayList<SubProjectInfo> whiteProjectList;
    private ArrayList<MemberInfo> whiteMemberList;
    private ArrayList<MemberInfo> blackMemberlist;
    private ArrayList<SubProjectInfo> blackProjectlist;
    /**
     * Item being linked, read from the "project_module_info" extra. setupData, onClick and onShare
     * dereference it without a null check, so the extra must be present.
     */
    private BaseProjectModuleInfo moduleInfo;
    private ProjectMemoPresenter projectMemoPresenter;
    /**
     * Built in onShare and kept here until insertUpdateDbSuccess inserts it into the local memo
     * store after the sync record is saved.
     */
    private ProjectMemoInfo projectMemoInfo;
    private DbSyncharonousDataPresenter dbSyncharonousDataPresenter;
    /**
     * The presenters are created before setupView, because setupView can already request the phase
     * list. setupIntent runs before setupData, because setupData reads moduleInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_module_share);
        stagePresenter = new StagePresenter(this);
        this.projectMemoPresenter = new ProjectMemoPresenter(this);
        this.dbSyncharonousDataPresenter=new DbSyncharonousDataPresenter(this);
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }
    private void setupIntent(){
        // The cast assumes the extra is a BaseProjectModuleInfo; a missing extra leaves moduleInfo
        // null and setupData then fails.
        moduleInfo=(BaseProjectModuleInfo)getIntent().getSerializableExtra("project_module_info");
    }

    private void setupView() {
        et_memo_content=(EditText)findViewById(R.id.et_memo_content);
        tv_link_title=(TextView)findViewById(R.id.tv_link_title);
        rlt_edit_memo_select_projectgroup = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_projectgroup);
        rlt_edit_memo_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project);
        rlt_edit_memo_select_permision = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_permision);
        rlt_edit_memo_select_project_period = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project_period);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);

        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup = (TextView)findViewById(R.id.tv_selected_projectgroup);
        project_period = (TextView) findViewById(R.id.project_period);
        memo_permision = (TextView) findViewById(R.id.memo_permision);
        memo_signers = (TextView) findViewById(R.id.memo_signers);

        // A null id takes the initial path: clear all selections, select the default project from
        // preferences, and restore the cached visibility and group.
        updateSelectedProject(null);
        updatePermission();
        // 获取时间轴
        if (selectedProjectInfo != null) {
            stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), "");
        }
    }
    private void setupData(){
        // The item title is the default label. For source type 2 it is replaced by the item's mem
        // text, cut to 80 by RUtils.getSubString, or by the supervision string when mem is empty.
        tv_link_title.setText(moduleInfo.getTitle());
        if(moduleInfo.getSourceType()==2){
            tv_link_title.setText(RUtils.getSubString(moduleInfo.getMem(),80));
            if(RUtils.isEmpty(moduleInfo.getMem())){
                tv_link_title.setText(R.string.supervision);
            }
        }
    }
    private void setupClick() {
        // Tapping the title opens the linked item in its own screen (see the tv_link_title case in
        // onClick).
        tv_link_title.setOnClickListener(this);
        rlt_edit_memo_select_projectgroup.setOnClickListener(this);
        rlt_edit_memo_select_project.setOnClickListener(this);
        rlt_edit_memo_select_permision.setOnClickListener(this);
        rlt_edit_memo_select_project_period.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts a picker for result; the choice comes back through onActivityResult,
        // keyed by the matching request code.
        switch (v.getId()) {
            case R.id.rlt_edit_memo_select_project:
                intent = new Intent(this, ProjectPickerActivity.class);
                if (selectedProjectInfo != null) {
                    // The current project id lets the picker show the present choice.
                    intent.putExtra("Id", selectedProjectInfo.getId());
                }
                startActivityForResult(intent, SELECT_PROJECT);
                break;

            case R.id.rlt_edit_memo_select_projectgroup:
                // A group only makes sense inside a project. "select" is "hand" here, while
                // onShare passes "auto" for its automatic pick.
                if (selectedProjectInfo != null) {
                    intent=new Intent(this,ProjectGroupPickerActivity.class);
                    intent.putExtra("Id", selectedProjectInfo.getId());
                    if(selectedProjectGroup!=null){
                        intent.putExtra("project_group_id",selectedProjectGroup.getId());
                    }
                    intent.putExtra("select","hand");
                    startActivityForResult(intent,SELECT_PROJECTGROUP);
                }else{
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_permision:
                // The permission picker needs both project and group. The current mode is passed
                // in, along with the white or black list for modes 3 and 4, so the picker can open
                // on the existing choice.
                if (selectedProjectInfo != null) {
                    intent = new Intent(this, PermissionActivity.class);
                    intent.putExtra("Id", selectedProjectInfo.getId());
                    if(selectedProjectGroup!=null) {
                        intent.putExtra("project_group_id",selectedProjectGroup.getId());
                        intent.putExtra("Authority", Authority);
                        if(Authority==3){
                            intent.putExtra("whiteMemberlist",whiteMemberList);
                        }else if(Authority==4){
                            intent.putExtra("blackMemberlist",blackMemberlist);
                        }
                        startActivityForResult(intent, SELECT_PERMISSION);
                    }else{
                        showToast(getString(R.string.please_pick_project_group));
                    }

                }else{
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_signers:
                // Signer candidates depend on the visibility mode. Mode 1 offers every group
                // member, mode 2 only the current user if they belong to the group, mode 3 the
                // current user plus the white list, and mode 4 every member not on the black list.
                // Mode -1 matches no branch, so no candidates are sent.
                if (selectedProjectInfo != null) {
                    if(selectedProjectGroup!=null) {
                        List<MemberInfo> permissionMembers=new ArrayList<>();
                        if(Authority==1){
                            permissionMembers.addAll(selectedProjectGroup.members);
                        }else if(Authority==2){
                            MemberInfo me=null;
                            for(MemberInfo memberInfo:selectedProjectGroup.members){
                                if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                    me=memberInfo;
                                    break;
                                }
                            }
                            if(me!=null) {
                                permissionMembers.add(me);
                            }
                        }else if(Authority==3){
                            MemberInfo me=null;
                            for(MemberInfo memberInfo:selectedProjectGroup.members){
                                if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                    me=memberInfo;
                                    break;
                                }
                            }
                            if(me!=null) {
                                permissionMembers.add(me);
                            }
                           permissionMembers.addAll(whiteMemberList);
                        }else if(Authority==4) {
                            List<MemberInfo> black_selectedMembers=new ArrayList<>();
                            // Blacklisted users are matched by user id, and the group's own
                            // MemberInfo instances are collected, so the removeAll below removes
                            // the exact objects held in permissionMembers. Example: members
                            // [A,B,C] with black list [B] leaves [A,C].
                            for(MemberInfo memberInfo1:blackMemberlist){
                                for(MemberInfo memberInfo:selectedProjectGroup.members){
                                    if(memberInfo1.getUserId().equals(memberInfo.getUserId())){
                                        black_selectedMembers.add(memberInfo);
                                        break;
                                    }
                                }
                            }
                           permissionMembers.addAll(selectedProjectGroup.members);
                           permissionMembers.removeAll(black_selectedMembers);
                        }

                        intent = new Intent(this, ProjectSignActivity.class);
                        intent.putExtra("project_group_id",selectedProjectGroup.getId());
                        intent.putExtra("selectedMembers", selectedMembers);
                        // The List is cast to Serializable because putExtra needs that type; the
                        // object is an ArrayList.
                        intent.putExtra("all_permission_Members",(Serializable) permissionMembers);
                        startActivityForResult(intent, SELECT_MEMBER);
                    }else{
                        showToast(getString(R.string.please_pick_project_group));
                    }

                }else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_project_period:
                if (selectedProjectInfo != null) {
                    intent = new Intent(this, ProjectStagePickerActivity.class);
                    intent.putExtra("Id", selectedProjectInfo.getId());
                    intent.putExtra("selectedtPhase", selectprojectPhase);
                    startActivityForResult(intent, SELECT_STAGE);
                }else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.tv_link_title:
                // Source types 1, 6, 10 and 2 open the memo, note, schedule and supervision
                // screens. Each sets LinkType to the source type and puts the item under a
                // type-specific key, and every case sends projectshowtype 5. Other source types
                // match none of these branches.
                Class<?> targetClazz=null;
                intent=new Intent();
                intent.putExtra("projectshowtype", 5);
                if(moduleInfo.getSourceType()==1){
                    targetClazz=ProjectMemoInfoActivity.class;
                    intent.putExtra("LinkType",1);
                    intent.putExtra("memoinfo",moduleInfo);
                }else if(moduleInfo.getSourceType()==6){
                    targetClazz=EditNoteActivity.class;
                    intent.putExtra("LinkType",6);
                    intent.putExtra("noteinfo",moduleInfo);
                }else if(moduleInfo.getSourceType()==10){
                    targetClazz=EditScheduleActivity.class;
                    intent.putExtra("LinkType", 10);
                    intent.putExtra("scheduleinfo",moduleInfo);
                }else if(moduleInfo.getSourceType()==2){
                    targetClazz = EditSupervisionActivity.class;
                    intent.putExtra("LinkType", 2);
                    intent.putExtra("supervisioninfo",moduleInfo);
                }
                intent.setClass(this,targetClazz);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null Id selects the default project and resets everything. An Id that differs from the
     * current project switches to it, clearing group, signers and mode. The current project's Id
     * only refreshes the labels, which is how the SELECT_MEMBER result redraws the signers.
     */
    public void updateSelectedProject(String Id) {
        if (Id == null) {
            selectedMembers=new ArrayList<>();
            Authority=1;
            selectprojectPhase = null;
            whiteProjectList = new ArrayList<>();
            whiteMemberList = new ArrayList<>();
            blackMemberlist = new ArrayList<>();
            blackProjectlist=new ArrayList<>();
            // 读取默认项目
            Id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");

            // If the stored id is not in the loaded project list, the first project is used. With
            // no projects loaded, nothing is selected and later pickers only show the
            // please_pick_project toast.
            if (GlobalData.getInstace().projectInfos != null && GlobalData.getInstace().projectInfos.size() > 0) {
                selectedProjectInfo = GlobalData.getInstace().getProject(Id);
                if (selectedProjectInfo == null) {     // 没有默认项目，那么选择列表中的第一个项目
                    selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                }
            }else{
                selectedProjectInfo=null;
            }
            if(selectedProjectInfo!=null) {
                // Restores the visibility cached under "memoinfo" and picks a group; it runs only
                // when a project exists because it reads selectedProjectInfo.
                setLocalAuthoity("memoinfo");
            }

        } else if (selectedProjectInfo == null || !selectedProjectInfo.getId().equals(Id)) {       // 首次选择项目，或选择了别的项目
            selectedProjectGroup = null;
            selectedMembers=new ArrayList<>();
            Authority=1;
            selectedProjectInfo = GlobalData.getInstace().getProject(Id);
            if (selectedProjectInfo == null) {
                if (GlobalData.getInstace().projectInfos != null && GlobalData.getInstace().projectInfos.size() > 0) {
                    // This repeats the lookup that just returned null, so in practice the branch
                    // falls back to the first loaded project.
                    selectedProjectInfo = GlobalData.getInstace().getProject(Id);
                    if (selectedProjectInfo == null) {     // 没有默认项目，那么选择列表中的第一个项目
                        selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                    }
                }  else{
                    selectedProjectInfo=null;
                }
            }
            if (selectedProjectInfo != null) {
                setLocalAuthoity("memoinfo");
                // Phases are requested again for the new project. selectprojectPhase is not
                // cleared here, so the old phase stays on screen until onGetStagesSuccess replaces
                // it.
                stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), "");
            }

        }
        if(selectedProjectInfo!=null) {
            tv_selected_project.setText(selectedProjectInfo.getName());
        }else{
            tv_selected_project.setText(R.string.select_project);
        }
        if(selectedProjectGroup!=null){
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        }else{
            tv_selected_projectgroup.setText(R.string.must);
        }
        updateSigners();        // 标识人
        updatePermission();     // 可见范围
        updateStage();          // 时间轴
    }

    /**
     * Joins the signers' remark names with commas. Example: [Ann, Bo] builds "Ann,Bo," and the
     * substring drops the trailing comma to give "Ann,Bo".
     */
    public void updateSigners() {
        if (selectedMembers.size() > 0) {
            String signers = "";
            for (MemberInfo memberInfo : selectedMembers) {
                signers += memberInfo.getRemarkName() + ",";
            }
            // This is reached only when at least one name was appended, so the string is never
            // empty here.
            signers = signers.substring(0, signers.length() - 1);
            memo_signers.setText(signers);
        } else {
            memo_signers.setText("");
        }

    }
    /**
     * Linear search of the current project's groups by id. An empty id, or no match, leaves
     * selectedProjectGroup unchanged. selectedProjectInfo must be non-null.
     */
    public void   getSelectProjectGroup(String projectGroupId)
    {
        if(!RUtils.isEmpty(projectGroupId)) {
            for(SubProjectInfo subProjectInfo: selectedProjectInfo.subProjectInfos){
                if (subProjectInfo . getId().equals(projectGroupId))
                {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }
    /**
     * Picking a different group discards the signers and any white or black selection, and puts
     * the mode back to 1, because those choices were made against the old group's members. Picking
     * the same group keeps them.
     */
    public void updateSelectProjectGroup(String projectGroupId)
    {
        if(selectedProjectGroup==null||!selectedProjectGroup.getId().equals(projectGroupId)) {
            selectedMembers = new ArrayList<>();
            Authority = 1;
            whiteProjectList = new ArrayList<>();
            whiteMemberList = new ArrayList<>();
            blackMemberlist = new ArrayList<>();
            blackProjectlist = new ArrayList<>();
            updateSigners();
            updatePermission();
        }
        getSelectProjectGroup(projectGroupId);
        if(tv_selected_projectgroup!=null) {
            // This assumes getSelectProjectGroup found the group; an id with no match while no
            // group was set leaves selectedProjectGroup null here.
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        }
    }
    /**
     * Restores the group and visibility saved by saveLocalAuthority, but only when the cached
     * project matches the current one. The mode and lists are restored only when the cached group
     * is also found in that project.
     */
    public void setLocalAuthoity(String module) {
        //设置默认本地用户选择的可见权限
        Gson gson=new Gson();
        String localAuthorityString=(String)SharedPreferencesHelper.getInstance().getData(module,"");
        if(!RUtils.isEmpty(localAuthorityString)){
            LocalAuthority localAuthority=gson.fromJson(localAuthorityString,LocalAuthority.class);
            if(localAuthority.getProjectId().equals(selectedProjectInfo.getId())){  //判断当前项目是否跟缓存一致
                // There is no break, so if ids repeat the last matching group wins. If nothing
                // matches, any previously selected group is kept, and the check below then stops a
                // mismatched cache from being applied.
                for(SubProjectInfo subProjectInfo:selectedProjectInfo.subProjectInfos) {
                    if (subProjectInfo.getId().equals(localAuthority.getProjectGroupId())) {
                        selectedProjectGroup = subProjectInfo;
                    }
                }
                if(selectedProjectGroup!=null&&localAuthority.getProjectGroupId().equals(selectedProjectGroup.getId())) { //判断当前项目部是否跟缓存一致

                    Authority = localAuthority.getAuthority();
                    // Mode 3 restores both lists as white lists and mode 4 as black lists; null
                    // lists become empty lists so the label and signer code can iterate them.
                    // Other modes leave the lists as they are.
                    if (Authority == 3) {
                        if (localAuthority.getSubProjectInfos() != null) {
                            whiteProjectList = localAuthority.getSubProjectInfos();
                        } else {
                            whiteProjectList = new ArrayList<>();
                        }
                        if (localAuthority.getMemberInfos() != null) {
                            whiteMemberList = localAuthority.getMemberInfos();
                        } else {
                            whiteMemberList = new ArrayList<>();
                        }

                    } else if (Authority == 4) {
                        if (localAuthority.getMemberInfos() != null) {
                            blackMemberlist = localAuthority.getMemberInfos();
                        } else {
                            blackMemberlist = new ArrayList<>();
                        }
                        if (localAuthority.getSubProjectInfos() != null) {
                            blackProjectlist = localAuthority.getSubProjectInfos();
                        } else {
                            blackProjectlist = new ArrayList<>();
                        }
                    }
                }
            }
        }
        // Without a cached group, the project's first group is used. A project with no groups
        // leaves it null, and onShare then opens the group picker.
        if(selectedProjectGroup==null){
            if(selectedProjectInfo.subProjectInfos.size()!=0){
                selectedProjectGroup=selectedProjectInfo.subProjectInfos.get(0);
            }
        }
    }
    /**
     * Writes the visibility label for the current mode. Mode 3 lists member names and then group
     * names, comma-joined. Mode 4 shows the permission_remove text followed by the names in red.
     */
    public void updatePermission() {
        if (Authority ==-1) {
            memo_permision.setText("");
        } else if (Authority == 1 ) {
            memo_permision.setText(R.string.text_public);
        }  else if (Authority ==2 ) {
            memo_permision.setText(R.string.text_private);
        } else if (Authority ==3 ) {
            String whiteNames = "";
            if (selectedProjectInfo != null) {
                if (whiteMemberList != null && whiteMemberList.size() > 0) {
                    for (MemberInfo memberInfo : whiteMemberList) {
                        whiteNames += memberInfo.getRemarkName() + ",";
                    }
                }

                if (whiteProjectList != null && whiteProjectList.size() > 0) {
                    for (SubProjectInfo projectInfo : whiteProjectList) {
                        whiteNames += projectInfo.getName() + ",";
                    }
                }
            }
            // This trims only the trailing comma; with no names the label is set to an empty
            // string.
            if (whiteNames.length() > 0) {
                whiteNames = whiteNames.substring(0, whiteNames.length() - 1);
            }
            memo_permision.setText(whiteNames);
        } else if (Authority ==4 ) {
            String blackNames = "";
            if (selectedProjectInfo != null) {
                if (blackMemberlist != null && blackMemberlist.size() > 0) {
                    for (MemberInfo memberInfo : blackMemberlist) {
                        blackNames += memberInfo.getRemarkName() + ",";
                    }
                }
                if (blackProjectlist != null && blackProjectlist.size() > 0) {
                    for (SubProjectInfo projectInfo : blackProjectlist) {
                        blackNames += projectInfo.getName() + ",";
                    }
                }
            }
            // With an empty black list the label is not rewritten at all and keeps its previous
            // text.
            if (blackNames.length() > 0) {
                blackNames = blackNames.substring(0, blackNames.length() - 1);
                memo_permision.setText(getString(R.string.permission_remove) + " ");
                SpannableStringBuilder style = new SpannableStringBuilder(blackNames);
                // The span covers the whole name string, so all blacklisted names are red while
                // the prefix keeps the default color.
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, blackNames.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                memo_permision.append(style);
            }
        }
    }

    public void updateStage() {
        if (selectprojectPhase == null) {
            project_period.setText("");
        } else {
            project_period.setText(selectprojectPhase.getTitle());
        }
    }

    /**
     * Picks the first phase whose state is 1 or 2 and replaces any phase chosen earlier. Example:
     * states [3,2,1] select the second entry; a list with no 1 or 2 leaves no phase.
     */
    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        // 默认选择状态为1或2的第一个时间轴
        if (projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            selectprojectPhase = null;
            for (ProjectPhaseInfo projectPhaseInfo : projectPhaseInfos) {
                if (projectPhaseInfo.getState() == 1 || projectPhaseInfo.getState() == 2) {
                    selectprojectPhase = projectPhaseInfo;
                    break;
                }
            }

        } else {
            selectprojectPhase = null;
        }
        updateStage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker changes nothing.
        if (resultCode == RESULT_OK) {
            String projectGroupId;
            switch (requestCode) {
                case SELECT_MEMBER:
                    // The new signers are installed, then updateSelectedProject is called with the
                    // current id so that only the labels are redrawn and nothing is reset.
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    updateSelectedProject(selectedProjectInfo.getId());
                    break;
                case SELECT_PERMISSION:
                    // The picker returns the chosen members under "selectedMembers" for both modes
                    // 3 and 4; the other mode's list is left untouched.
                    Authority = data.getIntExtra("Authority", -1);
                    if (Authority == 3) {
                        whiteMemberList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (Authority == 4) {
                        blackMemberlist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }
                    // The new choice is cached first, then existing signers who no longer fit the
                    // visibility are pruned.
                    saveLocalAuthority();
                    updatePermission();
                    updateSignersFromPermission();
                    break;
                case SELECT_PROJECT:
                    String projectId = data.getStringExtra("ProjectId");
                    updateSelectedProject(projectId);
                    break;
                case SELECT_STAGE:
                    selectprojectPhase = (ProjectPhaseInfo) data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;
                case  SELECT_PROJECTGROUP:
                    // A group picked by hand is applied and then cached with the current mode.
                    projectGroupId=data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveLocalAuthority();
                    break;
                // Result of the automatic group pick started by onShare. Once the group is set and
                // cached, onShare is called again and now gets past its group check to build and
                // save the record.
                case SELECT_PROJECTGROUP+1:
                    projectGroupId=data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveLocalAuthority();
                    onShare(null);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Prunes the signers to match the mode, matching people by user id. Mode 2 keeps only the
     * current user. Mode 3 keeps white-listed signers plus the current user. Mode 4 drops
     * black-listed signers. Modes 1 and -1 leave the list unchanged.
     */
    public void updateSignersFromPermission() {
        if (Authority != 1) {
            if (Authority == 2) {
                MemberInfo me = null;
                for (MemberInfo memberInfo : selectedMembers) {
                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        me = memberInfo;
                        break;
                    }
                }
                selectedMembers.clear();
                if (me != null) {
                    selectedMembers.add(me);
                }

            } else if (Authority == 3) {
                MemberInfo me = null;
                for (MemberInfo memberInfo : selectedMembers) {
                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        me = memberInfo;
                        break;
                    }
                }
                // Example: signers [me, A, B] with white list [B] give [B], and the current user
                // is then appended for [B, me]; the list order follows the white list.
                List<MemberInfo> white_selectedMembers = new ArrayList<>();
                for (MemberInfo memberInfo1 : whiteMemberList) {
                    for (MemberInfo memberInfo : selectedMembers) {
                        if (memberInfo1.getUserId().equals(memberInfo.getUserId())) {
                            white_selectedMembers.add(memberInfo);
                            break;
                        }
                    }
                }
                selectedMembers.clear();
                selectedMembers.addAll(white_selectedMembers);
                if (me != null) {
                    selectedMembers.add(me);
                }

            } else if (Authority == 4) {
                List<MemberInfo> black_selectedMembers = new ArrayList<>();
                for (MemberInfo memberInfo1 : blackMemberlist) {
                    for (MemberInfo memberInfo : selectedMembers) {
                        if (memberInfo1.getUserId().equals(memberInfo.getUserId())) {
                            black_selectedMembers.add(memberInfo);
                            break;
                        }
                    }
                }
                // The matched objects come from selectedMembers itself, so removeAll removes those
                // exact instances.
                selectedMembers.removeAll(black_selectedMembers);
            }
        }
        updateSigners();
    }
    /**
     * Writes the mode, project id, group id and, for modes 3 and 4, the member list as JSON under
     * "memoinfo", the key setLocalAuthoity reads. It needs selectedProjectInfo to be non-null.
     * Sub-project lists are never set here, so a restore turns them into empty lists.
     */
    public  void saveLocalAuthority()
    {
        LocalAuthority localAuthority = new LocalAuthority();
        localAuthority.setAuthority(Authority);
        localAuthority.setProjectId(selectedProjectInfo.getId());
        if(selectedProjectGroup!=null){
            localAuthority.setProjectGroupId(selectedProjectGroup.getId());
        }

        if (Authority == 3) {
            localAuthority.setMemberInfos(whiteMemberList);
        } else if (Authority ==4) {
            localAuthority.setMemberInfos(blackMemberlist);
        } else {
            // Only a freshly created object is touched here, so these clears only matter if
            // LocalAuthority starts with non-null lists.
            if (localAuthority.getMemberInfos() != null) {
                localAuthority.getMemberInfos().clear();
            }
            if (localAuthority.getSubProjectInfos() != null) {
                localAuthority.getSubProjectInfos().clear();
            }
        }
        Gson gson=new Gson();
        SharedPreferencesHelper.getInstance().saveData("memoinfo",gson.toJson(localAuthority));
    }
    /**
     * Builds and stores the shared memo. With no group it first opens the group picker, with
     * request code SELECT_PROJECTGROUP+1, and onActivityResult calls this method again once a
     * group is set. Mode -1 is rejected with a toast.
     */
    public void onShare(View view)
    {
        if(selectedProjectGroup==null) {
            if (selectedProjectInfo != null) {
                Intent  intent = new Intent(this, ProjectGroupPickerActivity.class);
                intent.putExtra("Id", selectedProjectInfo.getId());
                intent.putExtra("select","auto");
                startActivityForResult(intent,SELECT_PROJECTGROUP+1);
            } else {
                showToast(getString(R.string.please_pick_project));
            }
        }else {
            if (Authority == -1) {
                showToast(getString(R.string.edit_memo_authority_tip));
            } else {
                String projectId="";
                String PhaseId = "00000000-0000-0000-0000-000000000000";
                String Title ="";
                String Mem ;
                if(selectedProjectInfo!=null){
                    projectId = selectedProjectInfo.getId();
                }
                if(selectprojectPhase!=null) {
                    PhaseId=selectprojectPhase.getId();
                }
                Mem = et_memo_content.getText().toString().trim();
                // One random id serves as the memo row Id, the sync record's Id and SourceId, and
                // the local memo's Id, so all three stay tied together.
                String SourceId = UUID.randomUUID().toString();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", SourceId);
                    jsonObject.put("ProjectId", projectId);
                    jsonObject.put("ProjectPhaseId", PhaseId);
                    jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                    jsonObject.put("Title", "");
                    jsonObject.put("Mem", Mem);
                    jsonObject.put("ReadAuthority", Authority);
                    // The shared memo is written with State 2, the same value set on the local
                    // copy below.
                    jsonObject.put("State", 2);
                    // IsNeedConfirm is 1 exactly when at least one signer is chosen. A null signer
                    // list is replaced by an empty one so the sign loop below can iterate it.
                    if (selectedMembers == null || selectedMembers.size() == 0) {            //选择的标识人
                        jsonObject.put("IsNeedConfirm", 0);
                        if(selectedMembers==null){
                            selectedMembers=new ArrayList<>();
                        }
                    } else {
                        jsonObject.put("IsNeedConfirm", 1);
                    }
                    jsonObject.put("ProjectGroupId",selectedProjectGroup.getId());
                    // The new memo refers to the shared item through its source type and id.
                    jsonObject.put("LinkType", moduleInfo.getSourceType());            //链接的类型
                    jsonObject.put("LinkId", moduleInfo.getId());
                    JSONObject row=jsonObject;
                    //生成RProjectAuthority数据
                    JSONArray row_RProjectAuthorittArray=new JSONArray();
                    ArrayList<ProjectAuthorityInfo> projectAuthorityInfos =new ArrayList<>();
                    // Authority rows exist only for modes 3 and 4: one row per member of the white
                    // or black list, with ItemType 1 and the user id as ItemId. A matching
                    // ProjectAuthorityInfo is kept for the local memo.
                    if(Authority==3||Authority==4){
                        List<SubProjectInfo> whiteSubProjectInfos = new ArrayList<>();
                        List<MemberInfo> whiteMemberInfos = new ArrayList<>();
                        List<MemberInfo> targetMembers=null;
                        if (Authority == 3) {
                            targetMembers=whiteMemberList;
                        }else if (Authority ==4) {
                            targetMembers=blackMemberlist;
                        }

                        if (selectedProjectInfo != null) {
                            for (MemberInfo memberInfo:targetMembers) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("ProjectId", projectId);
                                jsonObject1.put("SourceType", 1);
                                jsonObject1.put("ItemType", 1);
                                jsonObject1.put("ItemId", memberInfo.getUserId());
                                row_RProjectAuthorittArray.put(jsonObject1);
                                ProjectAuthorityInfo projectAuthorityInfo=new ProjectAuthorityInfo();
                                projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                                projectAuthorityInfo.setItemId(memberInfo.getUserId());
                                projectAuthorityInfos .add(projectAuthorityInfo);
                            }
                        }
                    }
                    JSONObject RProjectAuthority_entities=new JSONObject();
                    // The rows are handed to Utils.makeEntitie under the entity name
                    // RProjectAuthority; the sign rows below go the same way as RProjectSign.
                    RProjectAuthority_entities= Utils.makeEntitie(RProjectAuthority_entities,"RProjectAuthority",row_RProjectAuthorittArray);
                    //生成RProjectSign数据
                    JSONArray row_RProjectSignArray=new JSONArray();
                    ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                    // One sign row per signer, each with an empty SignContent. The local copy
                    // starts at SignState 1.
                    for (MemberInfo memberInfo: selectedMembers) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", projectId);
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("UserId", memberInfo.getUserId());
                        jsonObject1.put("SignContent", "");
                        row_RProjectSignArray.put(jsonObject1);
                        ProjectSignInfo projectSignInfo=new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfo.setSignState(1);
                        projectSignInfos.add(projectSignInfo);
                    }
                    JSONObject RProjectSign_entities=new JSONObject();
                    RProjectSign_entities=Utils.makeEntitie(RProjectSign_entities,"RProjectSign",row_RProjectSignArray);
                    //生成所有实体
                    JSONArray entitesArray=new JSONArray();
                    // The authority entity is included only for modes 3 and 4. The sign entity is
                    // always included, even with no rows.
                    if(Authority==3||Authority==4) {
                        entitesArray.put(RProjectAuthority_entities);
                    }
                    entitesArray.put(RProjectSign_entities);

                    JSONObject suite=new JSONObject();
                    suite=Utils.makeSuite(suite,entitesArray);
                    // The sync record has SourceType 1 and RecordState 1, and its data is the JSON
                    // string {"row": memo row, "suite": entities}.
                    SynchronousData synchronousData=new SynchronousData();
                    synchronousData.setSourceType(1);
                    synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                    synchronousData.setProjectId(selectedProjectInfo.getId());
                    synchronousData.setId(SourceId);
                    synchronousData.setSourceId(SourceId);
                    synchronousData.setRecordState(1);
                    JSONObject synchronousJsonData=new JSONObject();
                    synchronousJsonData.put("row",row);
                    synchronousJsonData.put("suite",suite);
                    synchronousData.setData(synchronousJsonData.toString());

                    // The local memo mirrors the row so it can be inserted before any sync. Its
                    // project id comes from the group rather than from selectedProjectInfo.
                    projectMemoInfo = new ProjectMemoInfo();
                    projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                    // The cloud URL prefix is removed from the face image path before it is
                    // stored.
                    projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                    projectMemoInfo.setIsRead(0);
                    // The author's remark name is looked up as a member of the current project;
                    // the result is dereferenced without a check.
                    projectMemoInfo.setRemarkName(GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),selectedProjectInfo).getRemarkName());
                    projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                    projectMemoInfo.setId(SourceId);
                    projectMemoInfo.setState(2);
                    projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                    projectMemoInfo.setSourceType(1);
                    projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                    if (selectedMembers.size() > 0) {
                        projectMemoInfo.setIsNeedConfirm(1);
                    } else {
                        projectMemoInfo.setIsNeedConfirm(0);
                    }
                    projectMemoInfo.setMem(Mem);
                    projectMemoInfo.setTitle(Title);
                    projectMemoInfo.setLinkType(moduleInfo.getSourceType());
                    projectMemoInfo.setLinkId(moduleInfo.getId());
                    // Only one link-title field is filled, chosen by source type. Type 10 fills
                    // none.
                    if(moduleInfo.getSourceType()== 1) {
                        projectMemoInfo.setLinkMemoTitle(moduleInfo.getTitle());
                    }if(moduleInfo.getSourceType()== 6) {
                        projectMemoInfo.setLinkNoteTitle(moduleInfo.getTitle());
                    }
                    if(moduleInfo.getSourceType()== 2) {
                        projectMemoInfo.setLinkSuperVisionMem(moduleInfo.getMem());
                    }
                    projectMemoInfo.setProjectPhaseId(PhaseId);
                    projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                    projectMemoInfo.setReadAuthority(Authority);
                    projectMemoInfo.signInfos=projectSignInfos;
                    projectMemoInfo.authorityInfos=projectAuthorityInfos;
                    // The dialog stays up until onInsertCacheDbSuccess. insertDb reports through
                    // insertUpdateDbSuccess, which inserts the local memo.
                    showProgressDialog();
                    dbSyncharonousDataPresenter.insertDb(synchronousData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Marks the first page for refresh and returns RESULT_OK to the caller.
     */
    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        GlobalData.getInstace().firstPageNeedFresh=true;
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * These ProjectMemoView callbacks are required by the interface and do nothing on this screen.
     */
    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {

    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    /**
     * Closes the share flow after the local insert: the dialog is hidden, the first page is
     * flagged for refresh, and RESULT_OK is returned.
     */
    @Override
    public void onInsertCacheDbSuccess() {
        hideProgressDialog();
        GlobalData.getInstace().firstPageNeedFresh=true;
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * An empty name matches the default PhaseId used when no phase is selected.
     */
    private String getProjectPhaseName() {
        return selectprojectPhase != null ? selectprojectPhase.getTitle() : "";
    }

    /**
     * The sync record is stored, so the mirrored memo built in onShare is now inserted locally.
     * recordState is not used.
     */
    @Override
    public void insertUpdateDbSuccess(int recordState) {
        //插入本地备忘录
        projectMemoPresenter.insertLocalDb(projectMemoInfo);
    }

    /**
     * Required by DbSynchronousDataView; this screen never loads sync records.
     */
    @Override
    public void loadDbsSuccess(List<SynchronousData> synchronousDatas) {

    }
}
