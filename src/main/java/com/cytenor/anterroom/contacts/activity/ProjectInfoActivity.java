/*
 * Shows one project's details screen: a grid of project tools, five role tiles (owner, designer,
 * project manager, customer service, supervision) and a list of labelled field rows, and lets
 * privileged users edit them. Each editable field goes to an editor activity through
 * startActivityForResult. onActivityResult builds a JSON patch for ModifyProjectPresenter and
 * remembers the request code and new value in modifyRequestCode and modifyValue.
 * onModifyProjectSuccess then applies that value to both this screen's ProjectInfo and the
 * GlobalData copy, rebuilds the rows and fires the global project-change listeners. Role
 * assignments live in the project's Params string as "@@" plus JSON and are parsed with Gson
 * wherever they are read.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.ModifyAttentionPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.adapter.FirstPageAppLogoAdapter;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoActivity;
import com.cytenor.anterroom.project.activity.ProjectNoteActivity;
import com.cytenor.anterroom.project.activity.ProjectProgressActivity;
import com.cytenor.anterroom.project.activity.ProjectScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoActivity extends BaseGroupInfoActivity implements MainView, SendVerifyApplyView, ModifyProjectView, ProjectView, OnDeleteProjectListener, View.OnLongClickListener {
    /**
     * Role ids for the five member tiles. They double as request codes for
     * SelectProjectMemberActivity, and 101–105 lie outside the field-edit request codes (2–20), so
     * onActivityResult and onModifyProjectSuccess can tell a role change from a field edit.
     */
    public static final int OWNER =101;
    public static final int DESIGNER =102;
    public static final int PROEJCT_MANAGER =103;
    public static final int CAPTION = 104;
    public static final int SUPERVISION=105;

    private GetUserInfoPresenter getUserInfoPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;

    private LinearLayout member_setting;
    public MyGridView gv_project_tools;
    private FirstPageAppLogoAdapter firstPageAppLogoAdapter;
    private String cityName,cityCode,address;//一个可修改对象的名称、详细信息
    /**
     * Request code of the edit waiting for a server reply. onModifyProjectSuccess reads it to
     * decide which local field to update, so it must be set before the presenter call that
     * triggers that callback.
     */
    private int modifyRequestCode ;
    private String modifyValue ;
    /**
     * Space id appended to the designer URL by GetSpace; nothing in this class assigns it.
     */
    private String spaceId;
    /**
     * Which person the last getUserInfo request was for, 1 for the creator and 2 for the manager.
     * onGetUserInfoSuccess falls back on it when the reply's id matches neither the creator nor
     * the manager id.
     */
    private int userInfoType = 1;
    /**
     * Cached creator and manager profiles. They start from project members and are replaced by
     * full profiles from GetUserInfoPresenter; while non-null they stop setGroupInfoData from
     * requesting them again.
     */
    private UserInfo creater,manager;
    /**
     * Text shown in the project library row: the uncommitted label when IsCorporationProject is 0,
     * otherwise the company name cut by RUtils.getSubString to 15.
     */
    private String project_commit_state;
    /**
     * This screen's project, re-read from getGroupInfo() at the start of most handlers so it
     * follows setGroupInfo calls made elsewhere.
     */
    private ProjectInfo groupInfo;
    private ModifyProjectPresenter modifyProjectPresenter;
    private ModifyAttentionPresenter modifyAttentionPresenter;
    private RemoveProjectMemberPresenter removeProjectMemberPresenter;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private RelativeLayout rlt_project_owner, rlt_project_designer, rlt_project_manager, rlt_project_caption,rlt_project_supervision, rlt_project_more;
    private ImageView owner_head, designer_head, project_manager_head, caption_head,supervision_head;
    private TextView owner_name, designer_name, project_manager_name, caption_name , supervision_name;
    public static final int CREATER = 1;
    public static final int MANAGER = 2;
    /**
     * Shared calendar for the warranty end date picker. The listener below writes the picked day
     * into it and saveProjectGuaranteeEndDate reads its millis.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Intent extra key under which TransferProjectActivity returns the chosen FriendInfo for
     * request code 11.
     */
    public static final String selectAdmin = "select_admin";
    /**
     * Date picker callback for the warranty end date. DatePicker months are zero-based like
     * Calendar.MONTH, so they are stored unchanged. Hours, minutes and seconds keep the values
     * from when calendar was created.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);

            // Sends the picked date at once; the dialog has no separate confirm step in this code.
            saveProjectGuaranteeEndDate();
        }
    };
    @Override
    public void setupView(){
        super.setupView();
        member_setting = (LinearLayout)findViewById(R.id.member_setting);
        gv_project_tools = (MyGridView)findViewById(R.id.project_tools);
        firstPageAppLogoAdapter = new FirstPageAppLogoAdapter(this);
        firstPageAppLogoAdapter.setAppLogoImages(new ArrayList<AppLogoImage>());
        // On the main screen (more is false) the tool grid shows the global app logo list without
        // its "ProjectMember" entry and the member settings block is visible. On the detail screen
        // launched through the "more" row, the grid stays on the empty list set just above.
        if(!more){
            AppLogoImage removeAppLogoImage = null;
            // Finds the first entry whose command is "ProjectMember". It is removed after the
            // loop, not inside it, because removing while iterating the for-each would throw
            // ConcurrentModificationException.
            for(AppLogoImage appLogoImage:GlobalData.getInstace().appLogoImages){
                if(appLogoImage.getCmd().equals("ProjectMember")){
                    removeAppLogoImage = appLogoImage;
                    break;
                }
            }

            if(removeAppLogoImage != null){
                // This removes the entry from the shared GlobalData list itself, so every other
                // screen that shows appLogoImages no longer sees it.
                GlobalData.getInstace().appLogoImages.remove(removeAppLogoImage);
            }

            // The adapter is given the shared list itself, so later changes to
            // GlobalData.appLogoImages reach this grid.
            firstPageAppLogoAdapter.setAppLogoImages(GlobalData.getInstace().appLogoImages);
            member_setting.setVisibility(View.VISIBLE);
        }else{
            member_setting.setVisibility(View.GONE);
        }

        gv_project_tools.setAdapter(firstPageAppLogoAdapter);
        // The base class's member grid is hidden; members are shown through the five role tiles
        // set up next.
        member_gridView.setVisibility(View.GONE);
        setupMemberView();//九宫格视图

        setupMemberData();
    }
    /**
     * Binds the role tiles and the "more members" row. Each role has a container that takes
     * clicks, a head image and a name label. The name label's text is also the state that onClick
     * and onLongClick test to see whether a role is assigned.
     */
    private void setupMemberView()
    {
        rlt_project_more=(RelativeLayout)findViewById(R.id.rlt_project_more);

        rlt_project_owner=(RelativeLayout)findViewById(R.id.rlt_project_owner);
        owner_head=(ImageView)findViewById(R.id.owner_head);
        owner_name=(TextView)findViewById(R.id.owner_name);
        rlt_project_designer=(RelativeLayout)findViewById(R.id.rlt_project_designer);
        designer_head=(ImageView)findViewById(R.id.designer_head);
        designer_name=(TextView)findViewById(R.id.designer_name);
        rlt_project_manager=(RelativeLayout)findViewById(R.id.rlt_project_manager);
        project_manager_head=(ImageView)findViewById(R.id.project_manager_head);
        project_manager_name=(TextView)findViewById(R.id.project_manager_name);
        rlt_project_caption=(RelativeLayout)findViewById(R.id.rlt_project_caption);
        caption_head=(ImageView)findViewById(R.id.caption_head);
        caption_name=(TextView)findViewById(R.id.caption_name);
        rlt_project_supervision = (RelativeLayout) findViewById(R.id.rlt_project_supervision);
        supervision_head = (ImageView) findViewById(R.id.supervision_head);
        supervision_name = (TextView) findViewById(R.id.supervision_name);
    }
    /**
     * Fills each role tile from the project's Params. For every role whose user id is set and
     * found among the project's members, it shows that member's face image and remark name.
     * Otherwise it shows the unSetting label and the gray head, which onClick later treats as "not
     * assigned". It returns early when the project has no sub-projects, leaving the tiles as they
     * were.
     */
    private void setupMemberData()
    {
        groupInfo = (ProjectInfo)getGroupInfo();
        // Hides the more button for the project's manager when the project's corporation state
        // equals PROJECT_COMMIT_STATE_NUMBER. setApplyAddButton shows it again on later setup.
        if (groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER&&GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())) {
            btn_more.setVisibility(View.GONE);
        }
        // Projects with no sub-projects skip the role tiles entirely, so they keep their layout
        // defaults.
        if(groupInfo==null||groupInfo.subProjectInfos.size()==0) return;

        ProjectParams projectParams = null;

        // Params is stored as "@@" followed by JSON. Every "@@" is removed before Gson parses it;
        // an empty result leaves projectParams null, and all tiles then show as unset.
        String params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@","");
        if (!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectParams.class);
        }

        // Each role follows the same rule: a non-empty id that also matches a project member shows
        // that member. An empty id, or an id with no matching member, shows unSetting with the
        // gray head.
        if (projectParams != null){
            // The owner id comes from getOnwer(), as ProjectParams names it; the designer id comes
            // from getAnteroom().
            if (!RUtils.isEmpty(projectParams.getOnwer())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), groupInfo);
                if(owner != null){
                    RUtils.setSmallHead(owner_head, owner.getFaceImage());
                    // Shows the member's remark name, with 4 passed to RUtils.setTextView.
                    RUtils.setTextView(owner_name, owner.getRemarkName(), 4);
                }
                else
                {
                    // The id is set but the user is no longer among the project's members, so the
                    // tile shows as unset.
                    owner_name.setText(R.string.unSetting);
                    owner_head.setImageResource(R.mipmap.gray_head);
                }

            }
            else
            {
                owner_name.setText(R.string.unSetting);
                owner_head.setImageResource(R.mipmap.gray_head);
            }

            if (!RUtils.isEmpty(projectParams.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), groupInfo);
                if(designer != null){
                    RUtils.setSmallHead(designer_head, designer.getFaceImage());
                    RUtils.setTextView(designer_name, designer.getRemarkName(), 4);
                }
                else
                {
                    designer_name.setText(R.string.unSetting);
                    designer_head.setImageResource(R.mipmap.gray_head);
                }

            }
            else
            {
                designer_name.setText(R.string.unSetting);
                designer_head.setImageResource(R.mipmap.gray_head);
            }

            if (!RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), groupInfo);
                if(designer != null) {
                    RUtils.setSmallHead(project_manager_head, designer.getFaceImage());
                    RUtils.setTextView(project_manager_name, designer.getRemarkName(), 4);
                }
                else
                {
                    project_manager_name.setText(R.string.unSetting);
                    project_manager_head.setImageResource(R.mipmap.gray_head);
                }
            }
            else
            {
                project_manager_name.setText(R.string.unSetting);
                project_manager_head.setImageResource(R.mipmap.gray_head);
            }

            if (!RUtils.isEmpty(projectParams.getCustomerService())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), groupInfo);
                if(designer != null){
                    RUtils.setSmallHead(caption_head, designer.getFaceImage());
                    RUtils.setTextView(caption_name, designer.getRemarkName(), 4);
                }
                else
                {
                    caption_name.setText(R.string.unSetting);
                    caption_head.setImageResource(R.mipmap.gray_head);
                }

            }
            else
            {
                caption_name.setText(R.string.unSetting);
                caption_head.setImageResource(R.mipmap.gray_head);
            }

            if (!RUtils.isEmpty(projectParams.getSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), groupInfo);
                if(designer != null){
                    RUtils.setSmallHead(supervision_head, designer.getFaceImage());
                    RUtils.setTextView(supervision_name, designer.getRemarkName(), 4);
                }
                else
                {
                    supervision_name.setText(R.string.unSetting);
                    supervision_head.setImageResource(R.mipmap.gray_head);
                }

            }
            else
            {
                supervision_name.setText(R.string.unSetting);
                supervision_head.setImageResource(R.mipmap.gray_head);
            }
        }
        else
        {
            // Params is empty, so all five tiles are reset to the unset look.
            owner_name.setText(R.string.unSetting);
            owner_head.setImageResource(R.mipmap.gray_head);

            designer_name.setText(R.string.unSetting);
            designer_head.setImageResource(R.mipmap.gray_head);

            project_manager_name.setText(R.string.unSetting);
            project_manager_head.setImageResource(R.mipmap.gray_head);

            caption_name.setText(R.string.unSetting);
            caption_head.setImageResource(R.mipmap.gray_head);

            supervision_name.setText(R.string.unSetting);
            supervision_head.setImageResource(R.mipmap.gray_head);
        }

    }

    /**
     * Removes this screen from the delete-project listeners; it is registered in onResume.
     */
    @Override
    protected void onDestroy(){
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        super.onDestroy();
    }

    /**
     * Registers for delete-project events on each resume, so a project deleted elsewhere closes
     * this screen through onDeleteProjectListener.
     */
    @Override
    protected void onResume(){
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        super.onResume();
    }

    /**
     * Wires the role tiles for both click (view, assign or tip) and long click (reassign), and
     * dispatches tool grid taps by each entry's command string.
     */
    @Override
    public void setupClick() {
        super.setupClick();
        rlt_project_more.setOnClickListener(this);
        rlt_project_owner.setOnClickListener(this);
        rlt_project_designer.setOnClickListener(this);
        rlt_project_manager.setOnClickListener(this);
        rlt_project_caption.setOnClickListener(this);
        rlt_project_supervision.setOnClickListener(this);
        rlt_project_owner.setOnLongClickListener(this);
        rlt_project_designer.setOnLongClickListener(this);
        rlt_project_manager.setOnLongClickListener(this);
        rlt_project_caption.setOnLongClickListener(this);
        rlt_project_supervision.setOnLongClickListener(this);
        gv_project_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String projectId;
                // The project id falls back to the first global project when this screen has no
                // group. That fallback needs GlobalData.projectInfos to be non-empty.
                if(getGroupInfo()!=null){
                    projectId=getGroupInfo().getId();
                }else{
                    projectId=GlobalData.getInstace().projectInfos.get(0).getId();
                }

                // The command string picks the target screen; entries with an unknown command do
                // nothing.
                AppLogoImage appLogoImage = firstPageAppLogoAdapter.getItem(position);

                // Entries with the "Space" command are ignored on this screen.
                if(appLogoImage.getCmd().equals("Space")){
                    // space entries are not opened from here
                }else if(appLogoImage.getCmd().equals("ProjectFile")) {
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectFilesActivity.class);
                    // Files and member/phase screens get the id as an intent extra named
                    // "ProjectId".
                    intent.putExtra("ProjectId", projectId);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectMemo")) {
                    // Memo, note, calendar, schedule and supervision screens get the project id
                    // through SharedPreferences under "ProjectId", so it stays stored after the
                    // screen opens.
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectMemoActivity.class);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectNote")) {
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectNoteActivity.class);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectCalendar")) {
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectCalendarActivity.class);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectTask")) {
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectScheduleActivity.class);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectSupervison")) {
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectSupervisionActivity.class);
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectMember")) {
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectMemberActivity.class);
                    // Unlike the branches above, this one takes the id straight from
                    // getGroupInfo(), without the fallback to the first global project.
                    intent.putExtra("ProjectId", getGroupInfo().getId());
                    startActivity(intent);
                }else if(appLogoImage.getCmd().equals("ProjectPhase")) {
                    Intent intent = new Intent(ProjectInfoActivity.this, ProjectProgressActivity.class);
                    intent.putExtra("ProjectId", getGroupInfo().getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the designer web page for spaceId in WebActivity, adding moduleId only when it is
     * non-empty. Example: spaceId "s1" and moduleId "m2" give DESIGNER_URL +
     * "?spaceId=s1&moduleId=m2".
     */
    private void GetSpace(String moduleId){
        String finalUrl = Constant.DESIGNER_URL+"?spaceId="+spaceId;
        if(!RUtils.isEmpty(moduleId)){
            finalUrl += "&moduleId="+moduleId;
        }


        // finalUrl is built by concatenation and so is never null here; the check always passes.
        if (finalUrl != null) {
            Intent intent = new Intent(this, WebActivity.class);
            Uri uri = Uri.parse(finalUrl);
            intent.setData(uri);
            intent.putExtra("spaceId",spaceId);
            startActivity(intent);
        }
    }

    /**
     * Creates the presenters this screen uses. Each gets this activity as its view, so their
     * results come back through the callbacks implemented below.
     */
    @Override
    protected void setupPresenter() {// 创建操作对象，实现业务逻辑接口
        removeProjectMemberPresenter = new RemoveProjectMemberPresenter(this);
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        modifyAttentionPresenter = new ModifyAttentionPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
    }

    /**
     * Configures the bottom action button, which is hidden here; more() reuses its text as the
     * first action sheet item. The manager gets "transfer project", everyone else gets "leave
     * project", and the more button is shown in both cases.
     */
    @Override
    protected void setApplyAddButton(){
        apply_add_btn.setText(R.string.join_project);
        //设置离开项目不可见
        apply_add_btn.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);

        // Manager status here means the current user's id equals the project's ManagerUserId;
        // other role checks in this class also accept members of manager type.
        if(GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())){
            apply_add_btn.setText(R.string.transfer_project);
            // View.setBackground exists only from API 16, so older devices keep the default
            // background.
            if(Build.VERSION.SDK_INT>=16) {
                apply_add_btn.setBackground(getResources().getDrawable(R.drawable.btn_red_backgroud));
            }
            btn_more.setVisibility(View.VISIBLE);
        }else{
            apply_add_btn.setText(R.string.left_project);
            if(Build.VERSION.SDK_INT>=16) {
                apply_add_btn.setBackground(getResources().getDrawable(R.drawable.btn_red_backgroud));
            }
            btn_more.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void applyAction() {
        // Leaving is offered only when the user is a member whose member type is below 3;
        // otherwise the action does nothing.
        if(getMe()!=null&&getMe().getMemberType()<3){
            quitGroup();
        }
    }

    /**
     * Confirms and then asks RemoveProjectMemberPresenter to remove the current user from the
     * project; onQuitSuccess handles the result.
     */
    public void quitGroup(){
        AlertDialog alertdialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.warm_tips).setMessage(R.string.whether_left_project)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                                // When the user's member record is not found, a bare MemberInfo
                                // carrying only the current user id is sent in its place.
                                if(getMe()!=null) {
                                    memberInfos.add(getMe());
                                    removeProjectMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                                }else{
                                    MemberInfo memberInfo = new MemberInfo();
                                    memberInfo.setUserId(GlobalData.getInstace().user.getId());
                                    memberInfos.add(memberInfo);
                                    removeProjectMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                                }
                            }
                        }).setCancelable(true).create();

        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    /**
     * Confirms handing the project to another user, with the target's nickname filled into the
     * localized message through String.format. The request goes through modifyProjectSuperAdmin
     * and completes in onModifyProjectSuperAdminSuccess.
     */
    public void transferProject(final FriendInfo memberInfo){
        String message = getString(R.string.whether_transfer_project);
        message = String.format(message,memberInfo.getNickName());
        AlertDialog alertdialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.warm_tips).setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // The target is identified by its contact id, not by a member id.
                               modifyProjectPresenter.modifyProjectSuperAdmin(getGroupInfo().getId(),memberInfo.getContactId());
                            }
                        }).setCancelable(true).create();

        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    /**
     * Member removal from the base class goes through the project presenter; the result comes back
     * in onRemoveMemberSuccess.
     */
    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> dmembers) {
        removeProjectMemberPresenter.deleteGroupMember(groupInfo,dmembers);
    }

    /**
     * Rebuilds the row list as single-entry maps from a localized label to display text; row order
     * follows the order maps are added. The label is the key that onGroupInfoItemClick and
     * onGroupInfoItemLongClick match on. A missing project closes the screen.
     */
    @Override
    protected void setGroupInfoData() {
        groupInfo = (ProjectInfo)getGroupInfo();
        if(groupInfo!=null){
            // The creator is looked up among members first. A server fetch is started whenever
            // creater was null, even if that lookup found someone, because the member record may
            // be incomplete. Once creater is set this block is skipped, so the refresh after the
            // reply does not fetch again.
            if(creater == null)
            {
                // userInfoType is set to 1 only when no member matched, so the reply can still be
                // routed to the creator if its id matches neither person.
                creater = getCreater();//可能获取的不完整
                if(creater == null){
                    userInfoType = 1;
                }
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), groupInfo.getCreatePersonId());
            }
            // Each row is its own HashMap with one key, which is why lookups test
            // keySet().contains(label) rather than compare positions.
            List<HashMap<String,String>> maps = new ArrayList<>();
            String groupInfoItem;

            HashMap<String,String> idnumber = new HashMap<>();
            idnumber.put(getString(R.string.project_idnumber),groupInfo.getIDNumber());
            maps.add(idnumber);

            HashMap<String,String> name = new HashMap<>();
            name.put(getString(R.string.project_name),groupInfo.getName());
            maps.add(name);

            HashMap<String,String> state = new HashMap<>();
            groupInfoItem = "";
            // The state is shown by name from the global projectStates dictionary; a state with no
            // entry shows an empty value.
            for (Dictionary do0 : GlobalData.getInstace().projectStates) {
                if(groupInfo.getState()==do0.getValue()){
                    groupInfoItem = do0.getName();
                    break;
                }
            }
            state.put(getString(R.string.project_state),groupInfoItem);
            maps.add(state);

            HashMap<String,String> street = new HashMap<>();
            groupInfoItem = groupInfo.getTextField1();
            street.put(getString(R.string.project_street),groupInfoItem);
            maps.add(street);

            HashMap<String,String> caddress = new HashMap<>();
            // Every ';' is removed from the city name before the street address is appended.
            groupInfoItem = groupInfo.getCityName().replace(";","")+groupInfo.getAddress();
            caddress.put(getString(R.string.project_address),groupInfoItem);
            maps.add(caddress);


            HashMap<String,String> area_repair = new HashMap<>();
            groupInfoItem = groupInfo.getProjectArea();
            area_repair.put(getString(R.string.project_area_repair),groupInfoItem);
            maps.add(area_repair);

            HashMap<String,String> zhuang = new HashMap<>();
            groupInfoItem = ""+groupInfo.getIntFiled1();
            zhuang.put(getString(R.string.project_zhuang),groupInfoItem);
            maps.add(zhuang);

            HashMap<String,String> hu = new HashMap<>();
            groupInfoItem = ""+groupInfo.getIntFiled2();
            hu.put(getString(R.string.project_hu),groupInfoItem);
            maps.add(hu);

          HashMap<String,String> quote = new HashMap<>();
            double d= groupInfo.getQuote();
            // Trailing zeros and then a bare trailing dot are stripped, and
            // BigDecimal.toPlainString avoids exponent notation. Example: 1200.0 → "1200.0" →
            // "1200." → "1200"; 12.5 stays "12.5".
            String s=String.valueOf(d).replaceAll("0+?$", "").replaceAll("[.]$", "");//去掉多余的0
            BigDecimal big = new BigDecimal(s);
            s=big.toPlainString();
            groupInfoItem = ""+s;
            quote.put(getString(R.string.project_quote),groupInfoItem);
            maps.add(quote);


            HashMap<String,String> projectType_repair = new HashMap<>();
            groupInfoItem = groupInfo.getProjectType();
            projectType_repair.put(getString(R.string.project_type_repair),groupInfoItem);
            maps.add(projectType_repair);

            // A project whose IsCorporationProject is 0 shows the uncommitted label; any other
            // value shows the company name cut to 15.
            project_commit_state=groupInfo.getIsCorporationProject()==0?Constant.PROJECT_NO_COMMIT_STATE:(RUtils.getSubString(groupInfo.getCompanyName(),15));
            HashMap<String,String> project_library = new HashMap<>();
            project_library.put(getString(R.string.project_library),project_commit_state);
            maps.add(project_library);

            // The rows for visibility, manager, creator, creation time and client info appear only
            // on the detail screen (more true).
            if(more) {
                HashMap<String, String> show_hide = new HashMap<>();
                groupInfoItem = groupInfo.getAttention()==0? getString(R.string.hide):getString(R.string.show);
                show_hide.put(getString(R.string.show_hide), groupInfoItem);
                maps.add(show_hide);

                // The manager is fetched from the server only when no project member matches
                // ManagerUserId, unlike the creator, which is always refreshed once.
                if(manager==null) {
                    manager = getManager();//可能获取的不完整
                    if (manager == null) {
                        userInfoType = 2;
                        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), groupInfo.getManagerUserId());
                    }
                }

                HashMap<String,String> manager = new HashMap<>();
                // Until a profile is known, the manager and creator rows show an empty value.
                groupInfoItem = this.manager==null?"":this.manager.getNickName();
                manager.put(getString(R.string.project_manager),groupInfoItem);
                maps.add(manager);

                HashMap<String,String> creater = new HashMap<>();
                groupInfoItem = this.creater==null?"":this.creater.getNickName();
                creater.put(getString(R.string.project_creater),groupInfoItem);
                maps.add(creater);


                HashMap<String,String> create_Time = new HashMap<>();
                // The stored creation date is turned into display text by Utils.secondToDate; a
                // null result is shown as empty.
                groupInfoItem = groupInfo.getCreateDate();
                groupInfoItem = Utils.secondToDate(groupInfoItem);
                create_Time.put(getString(R.string.create_time),groupInfoItem==null?"":groupInfoItem);
                maps.add(create_Time);

                // Only client projects get an extra row, with an empty value, that opens
                // ClientProjectInfoActivity when tapped.
                if(getGroupInfo()instanceof ClientProjectInfo){
                    HashMap<String,String> clientProjectInfo = new HashMap<>();
                    groupInfoItem = "";
                    clientProjectInfo.put(getString(R.string.client_project_info),groupInfoItem);
                    maps.add(clientProjectInfo);
                }
            }

            // On the main screen the last row is a "more" entry that opens the detail screen.
            if(!more) {
                HashMap<String, String> show_hide = new HashMap<>();
                groupInfoItem = "show";
                show_hide.put(getString(R.string.more), groupInfoItem);
                maps.add(show_hide);
            }

            // Hands the rows to the base class; callers then pass getMaps() to the adapter to
            // redraw.
            setMaps(maps);
        }else{
            // The project is gone, so the screen closes instead of showing an empty list.
            finish();
        }
    }

    /**
     * Turns a stored style string into display names by replacing each dictionary value's digits
     * with its name. Empty input gives "".
     */
    private String getProjectStyle(String style){
        String result;
        if(RUtils.isEmpty(style)){
            result = "";
        }else{
            result = style;
            // The loop runs from the last entry to the first, so later entries are replaced first.
            // With values 1 then 12 in that order, "12" is replaced before "1" could split it.
            for(int i=GlobalData.getInstace().projectStyles.size()-1;i>=0;i--){
                Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
                result = result.replace(""+dictionary.getValue(),dictionary.getName());
            }
        }

        return result;
    }

    /**
     * Dispatches a row tap by its label. The "more" row needs no network; every other action first
     * checks connectivity. Several label checks may match one row, and each match runs.
     */
    @Override
    public void onGroupInfoItemClick(int position) {
        // Opens a second instance of this activity with more set true in the bundle, which shows
        // the detail rows instead of the tool grid.
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.more))){
            Intent intent = new Intent(this, ProjectInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("group",getGroupInfo());
            bd.putBoolean("more",true);
            intent.putExtra("bd", bd);
            startActivity(intent);
            return;
        }
        // Without a network the tap only shows a toast, because every action below either edits on
        // the server or opens a screen that loads from it.
        if(!CommonHelper.GetNetWorkStatus(this)){
            Toast.makeText(this,getString(R.string.no_network_no_operation),Toast.LENGTH_SHORT).show();
            return;
        }

        // The client info row is acted on only for client projects; it may be missing the project
        // id extra when that id is empty.
        if(getGroupInfo()instanceof ClientProjectInfo&&((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.client_project_info))){
            Intent intent = new Intent(this,ClientProjectInfoActivity.class);
            if (!RUtils.isEmpty(getGroupInfo().getId())) {
                intent.putExtra("projectId", getGroupInfo().getId());
            }
            startActivity(intent);
        }

        // Creator and manager rows open the profile screen with the cached UserInfo, which may
        // still be the member record or null if the fetch has not answered yet.
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.creater))){
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo",creater);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_manager))){
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo",manager);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }

        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_member))){
            Intent intent = new Intent(this,ProjectMemberActivity.class);
            intent.putExtra("ProjectId",getGroupInfo().getId());
            startActivity(intent);
        }

        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_files))){
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("ProjectId",getGroupInfo().getId());
            startActivity(intent);
        }

        // Visibility is picked from a single-choice list, with the current attention value as the
        // checked index. The chosen index is sent as the new value, and the choice takes effect in
        // onAttentionProjectSuccess or onHideProjectSuccess.
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.show_hide))){
            AlertDialog alertdialog = new AlertDialog.Builder(this, 3)
                    .setSingleChoiceItems(R.array.show_hide, groupInfo.getAttention(), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChangeState(which);//修改项目属性
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();

        }

        // All field edits below are allowed only when the current user's id equals the project's
        // ManagerUserId. Other users can tap these rows without effect.
        if(GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())){
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_name))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Name");
                bd.putString("value",getGroupInfo().getName());
                bd.putString("keydesc",getString(R.string.project_name));
                intent.putExtra("bd", bd);
                // Each editor returns with a request code that onActivityResult maps to one JSON
                // field: 2 Name, 3 Code, 4 address, 5 ProjectStyle, 6 ProjectType, 7 ProjectArea,
                // 8 ProjectMode, 9 Owner, 10 Introduction, 13 State, 17 Quote, 18 TextField1, 19
                // IntFiled1, 20 IntFiled2.
                startActivityForResult(intent, 2);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_code))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Code");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getCode());
                bd.putString("keydesc",getString(R.string.project_code));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 3);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_address))){
                Intent intent = new Intent(this, EditProjectAddressActivity.class);
                Bundle bd = new Bundle();
                bd.putString("Address",((ProjectInfo)getGroupInfo()).getAddress());
                bd.putString("CityName",((ProjectInfo)getGroupInfo()).getCityName());
                bd.putString("CityCode",((ProjectInfo)getGroupInfo()).getCityCode());
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 4);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_owner))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Owner");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getOwner());
                bd.putString("keydesc",getString(R.string.project_owner));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 9);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_area))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectArea");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getProjectArea());
                bd.putString("keydesc",getString(R.string.project_area));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 7);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_price))){

                // The quote is pre-formatted as in the list row, so the editor starts with, for
                // example, "1200" rather than "1200.0".
                double d= ((ProjectInfo)getGroupInfo()).getQuote();
                String s=String.valueOf(d).replaceAll("0+?$", "").replaceAll("[.]$", "");//去掉多余的0
                BigDecimal big = new BigDecimal(s);
                s=big.toPlainString();

                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Quote");
                bd.putString("value",s);
                bd.putString("keydesc",getString(R.string.project_price));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 17);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_brief_introduction))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Introduction");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getIntroduction());
                bd.putString("keydesc",getString(R.string.project_brief_introduction));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 10);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_style))){
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectStyle");
                bd.putString("ProjectStyle",((ProjectInfo)getGroupInfo()).getProjectStyle());
                bd.putString("keydesc",getString(R.string.project_style));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 5);
            }
            // The state picker gets the current state as a decimal string and returns the chosen
            // one under "State", which onActivityResult parses back to an int.
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_state))){
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","State");
                bd.putString("State",""+((ProjectInfo)getGroupInfo()).getState());
                bd.putString("keydesc",getString(R.string.project_state));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 13);
            }
            // An uncommitted project goes to the commit flow; a committed one opens its company's
            // page.
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_library))){
                if(((ProjectInfo)getGroupInfo()).getIsCorporationProject()== Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
                    commitProjectLibrary(((ProjectInfo)getGroupInfo()).getId());
                }
                else
                {
                    showCompanyInfo(((ProjectInfo)getGroupInfo()).getCompanyId());
                }
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_type))){
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectType");
                bd.putString("ProjectType",""+((ProjectInfo)getGroupInfo()).getProjectType());
                bd.putString("keydesc",getString(R.string.project_type));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 6);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_type_repair))){
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectType");
                bd.putString("ProjectType",""+((ProjectInfo)getGroupInfo()).getProjectType());
                bd.putString("keydesc",getString(R.string.project_type_repair));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 6);
            }

            //修改街道
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_street))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","TextField1");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getTextField1());
                bd.putString("keydesc",getString(R.string.project_street));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 18);
            }
            //修改面积
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_area_repair))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectArea");
                bd.putString("value",((ProjectInfo)getGroupInfo()).getProjectArea());
                bd.putString("keydesc",getString(R.string.project_area_repair));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 7);
            }

            //修改幢
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_zhuang))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","IntFiled1");
                bd.putString("value",""+((ProjectInfo)getGroupInfo()).getIntFiled1());
                bd.putString("keydesc",getString(R.string.project_zhuang));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 19);
            }
            //修改户
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_hu))){
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","IntFiled2");
                bd.putString("value",""+((ProjectInfo)getGroupInfo()).getIntFiled2());
                bd.putString("keydesc",getString(R.string.project_hu));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 20);
            }
            //修改估价
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_quote))){


                double d= ((ProjectInfo)getGroupInfo()).getQuote();
                String s=String.valueOf(d).replaceAll("0+?$", "").replaceAll("[.]$", "");//去掉多余的0
                BigDecimal big = new BigDecimal(s);
                s=big.toPlainString();

                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","Quote");
                bd.putString("value",s);
                bd.putString("keydesc",getString(R.string.project_quote));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 17);
            }

            //项目模式
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_mode))){
                Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname","ProjectMode");
                bd.putString("ProjectMode",""+((ProjectInfo)getGroupInfo()).getProjectMode());
                bd.putString("keydesc",getString(R.string.project_mode));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 8);
            }
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_member))){
                Intent intent = new Intent(this, ProjectMemberActivity.class);
                intent.putExtra("ProjectId",getGroupInfo().getId());
                startActivity(intent);
            }


            // Opens the date picker on the stored warranty end date, or on today when none is
            // stored. The picked day goes through the shared calendar field and the listener.
            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_warranty_expiration_date))){
                Calendar c = Calendar.getInstance();
                // An empty display string from secondToDate is taken to mean no date is stored.
                if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getGuaranteeEndDate()))){
                    new DatePickerDialog(ProjectInfoActivity.this, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }else{
                    new DatePickerDialog(ProjectInfoActivity.this, listener, Utils.getYearFromSecond(groupInfo.getGuaranteeEndDate()), Utils.getMonthFromSecond(groupInfo.getGuaranteeEndDate()), Utils.getDayFromSecond(groupInfo.getGuaranteeEndDate())).show();
                }
            }

            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_start_date))){
                // Start and completion dates use a local final Calendar that both the initial
                // values and the callback share, so the shared calendar field stays reserved for
                // the warranty date.
                final Calendar c = Calendar.getInstance();
                if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getStartDate()))){
                    new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DATE, dayOfMonth);
                            saveProjectStartDate(c);
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }else{
                    new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DATE, dayOfMonth);
                            saveProjectStartDate(c);
                        }
                    }, Utils.getYearFromSecond(groupInfo.getStartDate()), Utils.getMonthFromSecond(groupInfo.getStartDate()), Utils.getDayFromSecond(groupInfo.getStartDate())).show();
                }
            }

            if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_completion_date))){
                final Calendar c = Calendar.getInstance();
                if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getCompletionDate()))){
                    new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DATE, dayOfMonth);
                            saveProjectCompletionDate(c);
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }else{
                    new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DATE, dayOfMonth);
                            saveProjectCompletionDate(c);
                        }
                    }, Utils.getYearFromSecond(groupInfo.getCompletionDate()), Utils.getMonthFromSecond(groupInfo.getCompletionDate()), Utils.getDayFromSecond(groupInfo.getCompletionDate())).show();
                }
            }

        }
    }

    /**
     * Shows a company's page, using the locally known company when there is one and otherwise
     * querying the backend; both paths end in onGetCompanyInfoSuccess.
     */
    private void showCompanyInfo(String companyId) {
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if(companyInfo!=null){
            onGetCompanyInfoSuccess(companyInfo);
        }
        else
        {
            // The backend query is a condition string built from the id, e.g. companyId "c9" gives
            // "id='c9'".
            getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"id='"+companyId+"'");
        }
    }

    /** The company's page, for one of the user's companies or one the backend found by its id. */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        Intent intent = new Intent(this,CompanyInfoActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("companyInfo",companyInfo);
        bundle.putString("commit","message");
        // The receiving screen is given the project id and the caller tag
        // "projectHomePageActivity" alongside the company.
        bundle.putString("projectId",groupInfo.getId());
        bundle.putString("activity","projectHomePageActivity");
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }

    /**
     * Opens CompanyActivity in commit mode so the manager can attach an uncommitted project to a
     * company. For any other user, or a committed project, it does nothing.
     */
    private void commitProjectLibrary(String projectId){
        if(((ProjectInfo)getGroupInfo()).getIsCorporationProject()== Constant.PROJECT_NO_COMMIT_STATE_NUMBER
                &&GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())) {
            Intent intent = new Intent(this, CompanyActivity.class);
            intent.putExtra("commit", "commit");
            intent.putExtra("projectId",projectId);
            intent.putExtra("activity","projectInfoActivity");
            startActivity(intent);
        }
    }

    /**
     * Long-pressing the address row copies its display text (city plus address) to the clipboard;
     * every other row ignores long presses.
     */
    @Override
    public void onGroupInfoItemLongClick(int position) {
        String address=getString(R.string.project_address);
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(address)){
            copyText(((HashMap<String,String>)getMaps().get(position)).get(address));
        }
    }

    /**
     * Puts the text on the system clipboard as plain text with no label, then confirms with a
     * toast.
     */
    private  void copyText(String copiedText){
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, copiedText));
        Toast.makeText(this,R.string.address_copied,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the visibility choice using the token and user id stored in UserProfileManager, with
     * "" as the default when either is missing.
     */
    private void ChangeState(int type){
        String token = (String) UserProfileManager.getInstance().getData("Token","");
        String userId= (String) UserProfileManager.getInstance().getData("Id","");
        modifyAttentionPresenter.setProjectAttention(token,userId,groupInfo.getId(),type);
    }

    /**
     * Returns the name of the projectModels entry whose value equals model, or "" when there is
     * none.
     */
    private String getProjectModel(int model){
        for (Dictionary do0 : GlobalData.getInstace().projectModels) {
            if(model == do0.getValue()){
                return  do0.getName();
            }
        }
        return "";
    }

    /**
     * Returns the name of the projectTypes entry whose value equals type, or "" when there is
     * none.
     */
    private String getProjectType(int type){
        for (Dictionary do0 : GlobalData.getInstace().projectTypes) {
            if(type == do0.getValue()){
                return  do0.getName();
            }
        }
        return "";
    }

    /**
     * Starts assigning one role. Privileged users go to SelectProjectMemberActivity with the
     * current holder preselected; the result is handled by request code type in onActivityResult.
     * Other users only get the current holder's card. Dialogs explain the cases where selection
     * cannot start.
     */
    public void setProjectMemeber(int type) {
        groupInfo = (ProjectInfo)getGroupInfo();
        // Selection is refused when the user has no friends in GlobalData; in that case the
        // project's existence is not checked.
        if(GlobalData.getInstace().friendInfos.size()==0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_friends);
            return;
        }

        if (groupInfo != null){
            // With no sub-projects there are no members to pick from, so a tip is shown instead.
            if(groupInfo.subProjectInfos.size()==0)
            {
                OnProjectMemeberSelectTips(R.string.set_pm_no_subprojectinfos);
                return;
            }
            groupInfo = (ProjectInfo)getGroupInfo();
            // Privilege means being the project's manager, or holding at least MEMBERTYPE_MANAGER
            // in the sub-project whose inner code is "1". The same check is repeated in onClick
            // and onLongClick.
            boolean isCreater = GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId());
            SubProjectInfo ownerProjectInfo=null;
            // Only the first sub-project with inner code "1" is used; when none exists the lookup
            // below runs with a null group.
            for (SubProjectInfo subProjectInfo : groupInfo.subProjectInfos) {
                if(subProjectInfo.getInnerCode().equals("1")){
                    ownerProjectInfo=subProjectInfo;
                    break;
                }
            }
            // Looks up the current user's own member record in that sub-project to read their
            // member type.
            MemberInfo loginUser = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
            // A member of manager type or higher gains the same rights as the project manager.
            if(loginUser!=null&&loginUser.getMemberType()>= Constant.MEMBERTYPE_MANAGER) isCreater = true;

            List<MemberInfo> selectMemberInfos = new ArrayList<>();
            ProjectParams projectParams = null;
            // Params is parsed the same way as in setupMemberData: all "@@" removed, Gson only
            // when something is left.
            String params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@","");
            if (!params.isEmpty()){
                projectParams = new Gson().fromJson(params, ProjectParams.class);
            }
            if (projectParams != null){
                // Only the branch matching type acts. Its member becomes the single preselected
                // entry for privileged users; for other users it opens that member's card and
                // returns.
                if (type == OWNER && !RUtils.isEmpty(projectParams.getOnwer())) {
                    MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), groupInfo);
                    if(owner != null) {
                        // Non-privileged users are shown the member's card instead of the picker.
                        if(!isCreater) {
                            toMemberCard(owner);
                            return;
                        }
                        // clear keeps at most one preselected member, even though only one branch
                        // can match.
                        selectMemberInfos.clear();
                        selectMemberInfos.add(owner);
                    }
                }


                if (type == DESIGNER && !RUtils.isEmpty(projectParams.getAnteroom())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), groupInfo);
                    if(designer != null){
                        if(!isCreater) {
                            toMemberCard(designer);
                            return;
                        }
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }

                if (type == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), groupInfo);
                    if(designer != null){
                        if(!isCreater) {
                            toMemberCard(designer);
                            return;
                        }
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }

                if (type == CAPTION && !RUtils.isEmpty(projectParams.getCustomerService())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), groupInfo);
                    if(designer != null){
                        if(!isCreater) {
                            toMemberCard(designer);
                            return;
                        }
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }

                if (type == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervision())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), groupInfo);
                    if(designer != null){
                        if(!isCreater) {
                            toMemberCard(designer);
                            return;
                        }
                        selectMemberInfos.clear();
                        selectMemberInfos.add(designer);
                    }
                }
            }
            else if(!isCreater)
            {
                // With no Params at all, a non-privileged user gets neither a card nor the picker.
                return;
            }

            // Privileged users reach this point whether or not the role is assigned;
            // selectedMembers is empty when it is unassigned.
            Intent intent = new Intent(this, SelectProjectMemberActivity.class);
            // Lists are sent as Serializable extras, so their elements must be Serializable.
            intent.putExtra("selectedMembers",(Serializable) selectMemberInfos);
            // The candidates are every distinct project member from getMembersByRole.
            intent.putExtra("all_permission_Members",(Serializable) getMembersByRole(type));
            intent.putExtra("projectInfo",groupInfo);
            // The role constant is the request code, so onActivityResult's second switch writes
            // the pick into the matching Params field.
            startActivityForResult(intent,type);
        }


    }

    /**
     * Opens a member's card. Members of type MEMBERTYPE_UNREGISTER get the unregistered-member
     * screen with their remark name and phone number; all others get FriendInfoActivity.
     */
    public void toMemberCard(MemberInfo memberInfo){
        // The two screens read different extras: "bundle" with "memberInfo" here, and "bd" with
        // "friendInfo" below.
        if(memberInfo.getMemberType()== Constant.MEMBERTYPE_UNREGISTER){
            Intent intent=new Intent(this,NoRegisterMemberActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("memberInfo",memberInfo);
            bundle.putString("remarkName",memberInfo.getRemarkName());
            bundle.putString("mobilePhone",memberInfo.getMobilePhone());
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo",memberInfo);
            intent.putExtra("bd",bd);
            startActivity(intent);
        }
    }

    /**
     * Collects each distinct member across all sub-projects, keeping the first record for each
     * user id in sub-project then member order. The check is linear per member, so the cost grows
     * with members squared.
     */
    public List<MemberInfo> getMembersByRole(int role){
        List<MemberInfo> members=new ArrayList<>();
        for(SubProjectInfo subProjectInfo:((ProjectInfo)getGroupInfo()).subProjectInfos){
            // members is a list of UserInfo and is cast through a raw ArrayList; a non-MemberInfo
            // element would throw ClassCastException when the loop assigns it.
            for(MemberInfo memberinfo:(ArrayList<MemberInfo>)(ArrayList)subProjectInfo.members){
                if(!IsContainMember(memberinfo.getUserId(),members))
                    members.add(memberinfo);
            }
        }
        return members;
    }

    /**
     * Reports whether a member with the given user id is already listed; getUserId() must be
     * non-null for each listed member.
     */
    public boolean IsContainMember(String userId,List<MemberInfo> members)
    {
        for(MemberInfo memberInfo:members)
        {
            if(memberInfo.getUserId().equals(userId))
                return true;
        }
        return  false;
    }

    /**
     * Handles the role tiles and the "more members" row after the base class's click handling. The
     * check for the project's sub-projects runs before the switch, so the project must be loaded
     * for any click here.
     */
    @Override
    public void onClick(View v){
        super.onClick(v);
        groupInfo = (ProjectInfo)getGroupInfo();
        // Same privilege rule as in setProjectMemeber: the project manager, or a member of manager
        // type or higher in the inner-code-"1" sub-project.
        boolean isCreater = GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo=null;
        for (SubProjectInfo subProjectInfo : groupInfo.subProjectInfos) {
            if(subProjectInfo.getInnerCode().equals("1")){
                ownerProjectInfo=subProjectInfo;
                break;
            }
        }
        // ownerProjectInfo is null when no sub-project has inner code "1".
        MemberInfo loginUser = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if(loginUser!=null&&loginUser.getMemberType()>= Constant.MEMBERTYPE_MANAGER) isCreater = true;
        switch (v.getId()){
            case R.id.rlt_project_owner:
                // The tile's own label is the state: an unSetting label means unassigned.
                // Privileged users then pick a member, others get a tip to contact the manager. An
                // assigned tile shows the member's card.
                if (owner_name.getText().equals(getString(R.string.unSetting))&&isCreater) {
                    setProjectMemeber(OWNER);
                }else if (owner_name.getText().equals(getString(R.string.unSetting))&&!isCreater){
                    OnProjectMemeberTips(OWNER);
                }else{
                    showMemberInfo(OWNER);
                }
                break;

            case R.id.rlt_project_designer:
                if (designer_name.getText().equals(getString(R.string.unSetting))&&isCreater) {
                    setProjectMemeber(DESIGNER);
                }else if (designer_name.getText().equals(getString(R.string.unSetting))&&!isCreater){
                    OnProjectMemeberTips(DESIGNER);
                }else{
                    showMemberInfo(DESIGNER);
                }
                break;

            case R.id.rlt_project_manager:
                if (project_manager_name.getText().equals(getString(R.string.unSetting))&&isCreater) {
                    setProjectMemeber(PROEJCT_MANAGER);
                }else if (project_manager_name.getText().equals(getString(R.string.unSetting))&&!isCreater){
                    OnProjectMemeberTips(PROEJCT_MANAGER);
                }else{
                    showMemberInfo(PROEJCT_MANAGER);
                }
                break;
            case R.id.rlt_project_caption:
                if (caption_name.getText().equals(getString(R.string.unSetting))&&isCreater) {
                    setProjectMemeber(CAPTION);
                }else if (caption_name.getText().equals(getString(R.string.unSetting))&&!isCreater){
                    OnProjectMemeberTips(CAPTION);
                }else{
                    showMemberInfo(CAPTION);
                }
                break;
            case R.id.rlt_project_supervision:
                if (supervision_name.getText().equals(getString(R.string.unSetting))&&isCreater) {
                    setProjectMemeber(SUPERVISION);
                }else if (supervision_name.getText().equals(getString(R.string.unSetting))&&!isCreater){
                    OnProjectMemeberTips(SUPERVISION);
                }else{
                    showMemberInfo(SUPERVISION);
                }
                break;

            // Opens the full member list for this project.
            case R.id.rlt_project_more:
                Intent intent = new Intent(this, ProjectMemberActivity.class);
                intent.putExtra("ProjectId",getGroupInfo().getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a tip telling the user to contact the manager to set a role. The role's localized name
     * replaces the "@@" placeholder in the contact_manager string; an unknown type leaves it
     * empty.
     */
    private void OnProjectMemeberTips(int type){
        String Type1 = "";
        if(type ==OWNER) {
            Type1 = getString(R.string.owner);
        }
        if(type ==DESIGNER) {
            Type1 = getString(R.string.designer);
        }
        if(type ==PROEJCT_MANAGER) {
            Type1 = getString(R.string.project_manager_member_type);
        }
        if(type ==CAPTION) {
            Type1 = getString(R.string.customerservice_member_type);
        }
        if (type == SUPERVISION) {
            Type1 = getString(R.string.supervision_type);
        }

        // Every "@@" in the template is replaced, not only the first.
        String messageTip = getString(R.string.contact_manager).replace("@@", Type1);
        AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips))
                .setMessage(messageTip).setNeutralButton(R.string.alarm_know, null).create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();

    }

    /**
     * Shows a one-button tip dialog with the given string resource as its message.
     */
    private void OnProjectMemeberSelectTips(int Res) {
        AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips))
                .setMessage(Res).setNeutralButton(R.string.alarm_know, null).create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    /**
     * Opens the card of the member holding a role. Nothing happens when Params is empty, the role
     * is unset or its member is no longer in the project.
     */
    private void showMemberInfo(int type){
        groupInfo = (ProjectInfo)getGroupInfo();
        ProjectParams projectParams = null;
        String params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@","");
        if (!params.isEmpty()){
            projectParams = new Gson().fromJson(params, ProjectParams.class);
        }
        // Each role branch returns after opening a card; the last branch has no return because
        // nothing follows it.
        if (projectParams != null){
            if (type == OWNER && !RUtils.isEmpty(projectParams.getOnwer())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(), groupInfo);
                if(owner != null) {
                    toMemberCard(owner);
                    return;
                }

            }
            if (type == DESIGNER && !RUtils.isEmpty(projectParams.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), groupInfo);
                if(designer != null){
                    toMemberCard(designer);
                    return;
                }
            }
            if (type == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), groupInfo);
                if(designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if (type == CAPTION && !RUtils.isEmpty(projectParams.getCustomerService())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), groupInfo);
                if(designer != null){
                    toMemberCard(designer);
                    return;
                }
            }
            if (type == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervision(), groupInfo);
                if(designer != null){
                    toMemberCard(designer);
                }
            }
        }
    }

    /**
     * Sets up the group chat button, which ends hidden whether or not the user is a member.
     */
    @Override
    protected void setActionButton() {
        btn_groupinfo_action.setText(R.string.initiate_groupchat);
        if(getMe()==null) {
            btn_groupinfo_action.setVisibility(View.GONE);
        }
        // This hide runs unconditionally, so the button is hidden even when getMe() is non-null.
        btn_groupinfo_action.setVisibility(View.GONE);
    }

    /**
     * Opens the project's group chat using the group's chat id and name.
     */
    @Override
    protected void memberActon() {
        Intent intent = new Intent(this,ChatNewActivity.class);
        // CLEAR_TOP brings an existing chat screen forward and closes any screens above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType",ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID",getGroupInfo().getTXGroupId());
        intent.putExtra("groupName",getGroupInfo().getName());
        startActivity(intent);
    }

    @Override
    public void addMember(String token, String userId, GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> memberInfos) {

    }


    /**
     * Refreshes the grid and rows after members change and tells global listeners that projects
     * changed. The adapter is set again so the list redraws with the new rows.
     */
    @Override
    public void onAddMemberSuccess(GroupInfo groupInfoData){
        groupMemberGridAdapter.notifyDataSetChanged();
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onRemoveMemberSuccess(){
        groupMemberGridAdapter.notifyDataSetChanged();
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    /**
     * After leaving, the project is removed from GlobalData and delete listeners run for both the
     * project and its group, followed by the project-change listeners; this screen then closes.
     */
    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        // The global copy is looked up by id because the argument may be a different object from
        // the one in projectInfos.
        GroupInfo groupInfo1 = GlobalData.getInstace().getProject(groupInfo.getId());
        if(groupInfo1 != null){
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        }

        // This check comes after groupInfo.getId() has already been called above, so a null
        // argument throws before reaching it.
        if(groupInfo != null){
            GlobalHelper.getInstance().executeDeleteProjectListener(groupInfo.getId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(groupInfo.getId());
        }

        GlobalHelper.getInstance().executeProjectChangeListener();
        // finish() runs even though this screen's own delete listener may already have called it
        // for the same id.
        finish();
    }

    @Override
    public void onSendVerifyApplySuccess() {

    }

    /**
     * Reloads the project from GlobalData when this group changes, or when no group is set yet. A
     * project no longer known closes the screen; otherwise the title, base data and role tiles are
     * refreshed.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId){
        // Changes to other groups are ignored, and groupId must be non-null.
        if(getGroupInfo() == null || groupId.equals(getGroupInfo().getId())) {
            ProjectInfo groupInfo = GlobalData.getInstace().getProject(groupId);
            setGroupInfo(groupInfo);
            if(groupInfo == null){
                finish();
            }else{
                setText_Title(getGroupInfo().getName());
                setupGroupData();
                setupMemberData();
            }
        }
    }

    /**
     * Turns a finished editor's result into a server update. The first switch handles field edits
     * 2–20, the second handles role picks 101–105. Each path stores modifyRequestCode and
     * modifyValue for onModifyProjectSuccess. Cancelled editors change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are applied; on other results data may be null and is never read.
        if(resultCode == RESULT_OK){
            // Set before the switches so role codes 101–105, which have no assignment of their
            // own, still reach onModifyProjectSuccess.
            modifyRequestCode = requestCode;
            switch (requestCode) {
                case 2:
                    modifyRequestCode = 2;
                    modifyValue = data.getStringExtra("value");
                    JSONObject nameObj = new JSONObject();
                    try {
                        nameObj.put("Id", getGroupInfo().getId());
                        nameObj.put("Name", modifyValue);
                        // Client projects ask the server to log the change through IsCreateLog;
                        // every edit below repeats this.
                        if(groupInfo instanceof ClientProjectInfo){
                            nameObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The patch carries only the id and the changed field.
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), nameObj);

                    break;
                case 3:
                    modifyRequestCode = 3;
                    modifyValue = data.getStringExtra("value");
                    JSONObject ownerObj = new JSONObject();
                    try {
                        ownerObj.put("Id", getGroupInfo().getId());
                        ownerObj.put("Code", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            ownerObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), ownerObj);

                    break;
                // The address edit returns three values, kept in fields so the success callback
                // can apply all three.
                case 4:
                    modifyRequestCode = 4;
                    cityName = data.getStringExtra("CityName");
                    cityCode = data.getStringExtra("CityCode");
                    address = data.getStringExtra("Address");

                    JSONObject addressObj = new JSONObject();
                    try {
                        addressObj.put("Id", getGroupInfo().getId());
                        addressObj.put("Address", address);
                        addressObj.put("CityName",cityName);
                        addressObj.put("CityCode",cityCode);
                        if(groupInfo instanceof ClientProjectInfo){
                            addressObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), addressObj);

                    break;
                case 5:
                    modifyRequestCode = 5;
                    modifyValue = data.getStringExtra("ProjectStyle");
                    JSONObject styleObj = new JSONObject();
                    try {
                        styleObj.put("Id", getGroupInfo().getId());
                        styleObj.put("ProjectStyle", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            styleObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), styleObj);

                    break;
                case 6:
                    modifyRequestCode = 6;
                    modifyValue = data.getStringExtra("ProjectType");
                    JSONObject typeObj = new JSONObject();
                    try {
                        typeObj.put("Id", getGroupInfo().getId());
                        typeObj.put("ProjectType", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            typeObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), typeObj);

                    break;
                case 7:
                    modifyRequestCode = 7;
                    modifyValue = data.getStringExtra("value");
                    JSONObject areaObj = new JSONObject();
                    try {
                        areaObj.put("Id", getGroupInfo().getId());
                        areaObj.put("ProjectArea", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            areaObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), areaObj);

                    break;
                case 8:
                    modifyRequestCode = 8;
                    modifyValue = data.getStringExtra("ProjectMode");
                    JSONObject modelObj = new JSONObject();
                    try {
                        modelObj.put("Id", getGroupInfo().getId());
                        // The mode picker returns a decimal string; it is sent as an int and
                        // parsed again when the update succeeds.
                        modelObj.put("ProjectMode", Integer.parseInt(modifyValue));
                        if(groupInfo instanceof ClientProjectInfo){
                            modelObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), modelObj);

                    break;
                case 9:
                    modifyRequestCode = 9;
                    modifyValue = data.getStringExtra("value");
                    JSONObject blankObj = new JSONObject();
                    try {
                        blankObj.put("Id", getGroupInfo().getId());
                        blankObj.put("Owner", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            blankObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), blankObj);

                    break;
                case 10:
                    modifyRequestCode = 10;
                    modifyValue = data.getStringExtra("value");
                    JSONObject introductObj = new JSONObject();
                    try {
                        introductObj.put("Id", getGroupInfo().getId());
                        introductObj.put("Introduction", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            introductObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), introductObj);

                    break;
                case 17:
                    modifyRequestCode = 17;
                    modifyValue = data.getStringExtra("value");
                    JSONObject emailObj = new JSONObject();
                    try {
                        emailObj.put("Id", getGroupInfo().getId());
                        // The entered quote is rounded to two decimals in US format before
                        // sending, e.g. "8.456" → "8.46" → 8.46. onModifyProjectSuccess repeats
                        // the same rounding so the local value matches what was sent.
                        Double d= Double.valueOf(modifyValue);// 字符串转double类型
                        String s=String.format(Locale.US, "%.2f", d);
                        double f =Double.parseDouble(s) ;
                        emailObj.put("Quote", f);
                        if(groupInfo instanceof ClientProjectInfo){
                            emailObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), emailObj);

                    break;
                case 11:
                    // Request 11 comes from TransferProjectActivity; the chosen user is confirmed
                    // in a dialog before anything is sent.
                    FriendInfo memberInfo = (FriendInfo)data.getSerializableExtra(selectAdmin);
                    transferProject(memberInfo);
                    break;
                case 13:
                    modifyRequestCode = 13;
                    modifyValue = data.getStringExtra("State");
                    JSONObject stateObj = new JSONObject();
                    try {
                        stateObj.put("Id", getGroupInfo().getId());
                        // The state is sent as an int parsed from the picker's string.
                        stateObj.put("State", Integer.parseInt(modifyValue));
                        if(groupInfo instanceof ClientProjectInfo){
                            stateObj.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), stateObj);

                    break;
                case 18:
                    modifyRequestCode = 18;
                    modifyValue = data.getStringExtra("value");
                    JSONObject TextField1 = new JSONObject();
                    try {
                        TextField1.put("Id", getGroupInfo().getId());
                        TextField1.put("TextField1", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            TextField1.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), TextField1);

                    break;
                case 19:
                    modifyRequestCode = 19;
                    modifyValue = data.getStringExtra("value");
                    JSONObject IntFiled1 = new JSONObject();
                    try {
                        IntFiled1.put("Id", getGroupInfo().getId());
                        IntFiled1.put("IntFiled1", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            IntFiled1.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), IntFiled1);

                    break;
                case 20:
                    modifyRequestCode = 20;
                    modifyValue = data.getStringExtra("value");
                    JSONObject IntFiled2 = new JSONObject();
                    try {
                        IntFiled2.put("Id", getGroupInfo().getId());
                        IntFiled2.put("IntFiled2", modifyValue);
                        if(groupInfo instanceof ClientProjectInfo){
                            IntFiled2.put("IsCreateLog",true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), IntFiled2);

                    break;
            }

            // Role picks: the current Params is parsed (or a new ProjectParams is used when it is
            // empty), the chosen role is set to the first selected contact id and the whole object
            // is written back.
            List<FriendInfo> selectMembers;
            ProjectParams projectParams;
            switch (requestCode){
                case OWNER:
                    selectMembers=(List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    // The same "@@" removal as elsewhere, read from the project at result time so
                    // roles set by other edits are kept.
                    String params0 = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson0 = new Gson();
                    if (!params0.isEmpty()){
                        projectParams = gson0.fromJson(params0, ProjectParams.class);
                    }else{
                        // An empty Params starts from a fresh ProjectParams, so only the chosen
                        // role is set.
                        projectParams = new ProjectParams();
                    }

                    // Only the first selected member is used; the list must be non-empty, or
                    // get(0) throws.
                    projectParams.setOnwer(selectMembers.get(0).getContactId());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id",getGroupInfo().getId());
                        // Writes the stored form back as "@@" followed by Gson's JSON, e.g.
                        // "@@{...}", and keeps it in modifyValue so the success callback can store
                        // it locally.
                        modifyValue = "@@"+gson0.toJson(projectParams);
                        jsonObject.put("Params",modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The presenter is sent the full Params string, so the server replaces all
                    // roles at once.
                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);

                    break;
                case DESIGNER:
                    selectMembers=(List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    String params1 = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson1 = new Gson();
                    if (!params1.isEmpty()){
                        projectParams = gson1.fromJson(params1, ProjectParams.class);
                    }else{
                        projectParams = new ProjectParams();
                    }

                    projectParams.setAnteroom(selectMembers.get(0).getContactId());
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("Id",getGroupInfo().getId());
                        modifyValue = "@@"+gson1.toJson(projectParams);
                        jsonObject2.put("Params",modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject2);
                    break;
                case PROEJCT_MANAGER:
                    selectMembers=(List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    String params2 = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson2 = new Gson();
                    if (!params2.isEmpty()){
                        projectParams = gson2.fromJson(params2, ProjectParams.class);
                    }else{
                        projectParams = new ProjectParams();
                    }

                    projectParams.setProjectManager(selectMembers.get(0).getContactId());
                    JSONObject jsonObject3 = new JSONObject();
                    try {
                        jsonObject3.put("Id",getGroupInfo().getId());
                        modifyValue = "@@"+gson2.toJson(projectParams);
                        jsonObject3.put("Params",modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject3);
                    break;
                case CAPTION:
                    selectMembers=(List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    String params3 = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson3 = new Gson();
                    if (!params3.isEmpty()){
                        projectParams = gson3.fromJson(params3, ProjectParams.class);
                    }else{
                        projectParams = new ProjectParams();
                    }

                    projectParams.setCustomerService(selectMembers.get(0).getContactId());
                    JSONObject jsonObject4 = new JSONObject();
                    try {
                        jsonObject4.put("Id",getGroupInfo().getId());
                        modifyValue = "@@"+gson3.toJson(projectParams);
                        jsonObject4.put("Params",modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject4);
                    break;
                case SUPERVISION:
                    selectMembers=(List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                    String params4 = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson4 = new Gson();
                    if (!params4.isEmpty()){
                        projectParams = gson4.fromJson(params4, ProjectParams.class);
                    }else{
                        projectParams = new ProjectParams();
                    }

                    projectParams.setSupervision(selectMembers.get(0).getContactId());
                    JSONObject jsonObject5 = new JSONObject();
                    try {
                        jsonObject5.put("Id",getGroupInfo().getId());
                        modifyValue = "@@"+gson4.toJson(projectParams);
                        jsonObject5.put("Params",modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject5);
                    break;
            }
        }
    }

    private void saveProjectCompletionDate(Calendar c){
        // The local model receives the same prefixed string on success.
        modifyValue = "@Date@"+c.getTimeInMillis();
        modifyRequestCode = 16;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("CompletionDate", modifyValue);
            if(groupInfo instanceof ClientProjectInfo){
                jsonObject.put("IsCreateLog",true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
    }

    private void saveProjectStartDate(Calendar c){
        modifyValue ="@Date@"+c.getTimeInMillis();
        modifyRequestCode = 15;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("StartDate", modifyValue);
            if(groupInfo instanceof ClientProjectInfo){
                jsonObject.put("IsCreateLog",true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
    }

    private void saveProjectGuaranteeEndDate(){
        // calendar must have been set by the listener just before this runs.
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 14;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("GuaranteeEndDate", modifyValue);
            if(groupInfo instanceof ClientProjectInfo){
                jsonObject.put("IsCreateLog",true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
    }

    /**
     * Applies the last confirmed edit locally. It reads modifyRequestCode and modifyValue, updates
     * both this screen's ProjectInfo and the GlobalData copy, then rebuilds the rows and notifies
     * project-change listeners. A new edit started before the reply would overwrite those two
     * fields first.
     */
    @Override
    public void onModifyProjectSuccess() {
        // The GlobalData copy is updated separately because it may be a different object from
        // getGroupInfo(); it must exist, or the setters below throw.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        if(modifyRequestCode == 2){
            getGroupInfo().setName(modifyValue);
            projectInfo.setName(modifyValue);
            setText_Title(modifyValue);
        }
        if(modifyRequestCode == 3){
            ((ProjectInfo)getGroupInfo()).setCode(modifyValue);
            projectInfo.setCode(modifyValue);
        }
        // The address fields saved in onActivityResult are applied to both copies.
        if(modifyRequestCode == 4){

            ((ProjectInfo)getGroupInfo()).setCityName(cityName);
            ((ProjectInfo)getGroupInfo()).setCityCode(cityCode);
            ((ProjectInfo)getGroupInfo()).setAddress(address);
            projectInfo.setAddress(address);
            projectInfo.setCityCode(cityCode);
            projectInfo.setCityName(cityName);
        }
        if(modifyRequestCode == 9){
            ((ProjectInfo)getGroupInfo()).setOwner(modifyValue);
            projectInfo.setOwner(modifyValue);
        }
        if(modifyRequestCode == 7){
            ((ProjectInfo)getGroupInfo()).setProjectArea(modifyValue);
            projectInfo.setProjectArea(modifyValue);
        }
        // The quote string is rounded again the same way as when it was sent, so both copies hold
        // the two-decimal value.
        if(modifyRequestCode == 17){
            Double d= Double.valueOf(modifyValue);// 字符串转double类型
            String s=String.format(Locale.US, "%.2f", d);
            double f =Double.parseDouble(s) ;
            ((ProjectInfo)getGroupInfo()).setQuote(f);
            projectInfo.setQuote(f);
        }
        if(modifyRequestCode == 10){
            ((ProjectInfo)getGroupInfo()).setIntroduction(modifyValue);
            projectInfo.setIntroduction(modifyValue);
        }
        if(modifyRequestCode == 5){
            ((ProjectInfo)getGroupInfo()).setProjectStyle(modifyValue);
            projectInfo.setProjectStyle(modifyValue);
        }
        if(modifyRequestCode == 6){
            ((ProjectInfo)getGroupInfo()).setProjectType(modifyValue);
            projectInfo.setProjectType(modifyValue);
        }
        // Mode and state are stored as ints and parsed from the string that was sent.
        if(modifyRequestCode == 8){
            ((ProjectInfo)getGroupInfo()).setProjectMode(Integer.parseInt(modifyValue));
            projectInfo.setProjectMode(Integer.parseInt(modifyValue));
        }
        if(modifyRequestCode == 13){
            ((ProjectInfo)getGroupInfo()).setState(Integer.parseInt(modifyValue));
            projectInfo.setState(Integer.parseInt(modifyValue));
        }
        if(modifyRequestCode == 15){
            ((ProjectInfo)getGroupInfo()).setStartDate(modifyValue);
            projectInfo.setStartDate(modifyValue);
        }
        if(modifyRequestCode == 16){
            ((ProjectInfo)getGroupInfo()).setCompletionDate(modifyValue);
            projectInfo.setCompletionDate(modifyValue);
        }
        if(modifyRequestCode == 18){
            ((ProjectInfo)getGroupInfo()).setTextField1(modifyValue);
            projectInfo.setTextField1(modifyValue);
        }
        if(modifyRequestCode == 19){
            // An empty entry is stored as 0 rather than parsed.
            if(RUtils.isEmpty(modifyValue))
            {
                ((ProjectInfo)getGroupInfo()).setIntFiled1(0);
            }
            else {
                ((ProjectInfo) getGroupInfo()).setIntFiled1(Integer.parseInt(modifyValue));
            }
        }
        if(modifyRequestCode == 20){
            if(RUtils.isEmpty(modifyValue))
            {
                ((ProjectInfo)getGroupInfo()).setIntFiled2(0);
            }
            else {
                ((ProjectInfo) getGroupInfo()).setIntFiled2(Integer.parseInt(modifyValue));
            }
        }

        // Role changes store the new Params string, redraw the tiles, and ask RMessageService to
        // refresh this project by id.
        switch (modifyRequestCode){
            case OWNER:
            case DESIGNER:
            case PROEJCT_MANAGER:
            case CAPTION:
            case SUPERVISION:
                ((ProjectInfo)getGroupInfo()).setParams(modifyValue);
                // setupMemberData reads Params back from getGroupInfo(), so the tiles show the new
                // holder right away.
                setupMemberData();
                RMessageService.getInstance().updateSingleProject(projectInfo.getId());
                break;

        }

        // Every successful edit ends by rebuilding the rows and notifying project-change
        // listeners.
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onCreateProjectSuccess() {

    }

    /**
     * After a transfer, the project is reloaded from GlobalData and the base data is set up again,
     * which also re-evaluates the manager-only controls.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {
        showToast(getString(R.string.transfer_project_success));
        ProjectInfo groupInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        setGroupInfo(groupInfo);
        setText_Title(getGroupInfo().getName());
        setupGroupData();
    }

    /**
     * Shows the action sheet behind the more button. Its first item has the bottom button's text:
     * the manager gets transfer, which opens TransferProjectActivity with request code 11; others
     * leave the project. Only the manager of an uncommitted project also gets the commit item.
     */
    @Override
    public void more(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(apply_add_btn.getText().toString(), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The manager check runs when the item is tapped, not when the
                                // sheet is built.
                                if(GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())){
                                    Intent intent = new Intent(ProjectInfoActivity.this, TransferProjectActivity.class);
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("group",getGroupInfo());
                                    intent.putExtra("bd", bd);
                                    startActivityForResult(intent, 11);
                                }else{
                                    quitGroup();
                                }

                            }
                        });
        // Uses the groupInfo field, which must already be loaded.
        if (groupInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER
                && GlobalData.getInstace().user.getId().equals(((ProjectInfo) getGroupInfo()).getManagerUserId())) {
            actionSheetDialog.addSheetItem(getString(R.string.commit_project), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            commitProjectLibrary(groupInfo.getId());
                        }
                    });
        }

        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }


    /**
     * Passes through to the base class.
     */
    @Override
    public MemberInfo getMe(){
        return super.getMe();
    }

    /**
     * Returns the first member across sub-projects whose user id equals CreatePersonId, or null.
     * Every member must be a MemberInfo for the cast to succeed.
     */
    @Override
    public MemberInfo getCreater(){
        MemberInfo memberInfo = null;
        ProjectInfo projectInfo = (ProjectInfo)getGroupInfo();
        // The outer break stops the search once the inner loop finds a match.
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            for(UserInfo userInfo : subProjectInfo.members){
                MemberInfo memberInfo0 = (MemberInfo) userInfo;
                if(memberInfo0.getUserId().equals(projectInfo.getCreatePersonId())){
                    memberInfo = memberInfo0;
                    break;
                }
            }
            if(memberInfo != null) break;
        }
        return memberInfo;
    }

    /**
     * Returns the first member across sub-projects whose user id equals ManagerUserId, or null; it
     * searches the same way as getCreater.
     */
    public MemberInfo getManager(){
        MemberInfo memberInfo = null;
        ProjectInfo projectInfo = (ProjectInfo)getGroupInfo();
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            for(UserInfo userInfo : subProjectInfo.members){
                MemberInfo memberInfo0 = (MemberInfo) userInfo;
                if(memberInfo0.getUserId().equals(projectInfo.getManagerUserId())){
                    memberInfo = memberInfo0;
                    break;
                }
            }
            if(memberInfo != null) break;
        }
        return memberInfo;
    }

    /**
     * Visibility was set to shown: attention 1 is stored on both copies, then the rows are rebuilt
     * and listeners notified.
     */
    @Override
    public void onAttentionProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo)getGroupInfo()).setAttention(1);
        projectInfo.setAttention(1);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    /**
     * Visibility was set to hidden: attention 0 is stored on both copies, then the rows are
     * rebuilt and listeners notified.
     */
    @Override
    public void onHideProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo)getGroupInfo()).setAttention(0);
        projectInfo.setAttention(0);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyProjectTopSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> managerUserInfo) {

    }

    /**
     * Closes this screen when the deleted project is the one shown.
     */
    @Override
    public void onDeleteProjectListener(String projectId) {
        if(getGroupInfo() != null && getGroupInfo().getId().equals(projectId)){
            finish();
        }
    }

    @Override
    public void onDeleteGlobalGroupListener(String groupId) {
        if(getGroupInfo() != null&&getGroupInfo().getId().equals(groupId)){
            finish();
        }
    }


    /**
     * Long press lets a privileged user reassign a role that already has a holder. Unassigned
     * tiles are consumed without action because a normal click already opens the picker for them.
     * Returning false for other users lets the press fall through as a normal click.
     */
    @Override
    public boolean onLongClick(View v) {
        groupInfo = (ProjectInfo)getGroupInfo();
        // Same privilege rule as onClick and setProjectMemeber.
        boolean isCreater = GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo=null;
        for (SubProjectInfo subProjectInfo : groupInfo.subProjectInfos) {
            if(subProjectInfo.getInnerCode().equals("1")){
                ownerProjectInfo=subProjectInfo;
                break;
            }
        }
        MemberInfo loginUser = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if(loginUser!=null&&loginUser.getMemberType()>= Constant.MEMBERTYPE_MANAGER) isCreater = true;
        if(isCreater){
            switch (v.getId()){
                case R.id.rlt_project_owner:
                    // An unset tile consumes the press and does nothing.
                    if(owner_name.getText().equals(getString(R.string.unSetting)))
                        return true;
                    setProjectMemeber(OWNER);
                    break;
                case R.id.rlt_project_designer:
                    if(designer_name.getText().equals(getString(R.string.unSetting)))
                        return true;
                    setProjectMemeber(DESIGNER);
                    break;
                case R.id.rlt_project_manager:
                    if(project_manager_name.getText().equals(getString(R.string.unSetting)))
                        return true;
                    setProjectMemeber(PROEJCT_MANAGER);
                    break;
                case R.id.rlt_project_caption:
                    if(caption_name.getText().equals(getString(R.string.unSetting)))
                        return true;
                    setProjectMemeber(CAPTION);
                    break;
                case R.id.rlt_project_supervision:
                    if(supervision_name.getText().equals(getString(R.string.unSetting)))
                        return true;
                    setProjectMemeber(SUPERVISION);
                    break;
                default:
                    break;
            }
            // Every press by a privileged user is consumed, including on views not listed.
            return true;
        }
        // Non-privileged users' long presses are not consumed.
        return false;
    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    /**
     * Routes a fetched profile to the creator or manager by id; one reply can fill both when they
     * are the same user. Then it rebuilds the rows. Because the field is now non-null,
     * setGroupInfoData does not request it again.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        String replyUserId = userInfo.getId();
        // The id match is tried first because both requests may be pending and userInfoType only
        // remembers the last one.
        if(groupInfo != null && replyUserId != null
                && (replyUserId.equals(groupInfo.getCreatePersonId()) || replyUserId.equals(groupInfo.getManagerUserId()))){
            if(replyUserId.equals(groupInfo.getCreatePersonId())){
                creater = userInfo;
            }
            if(replyUserId.equals(groupInfo.getManagerUserId())){
                manager = userInfo;
            }
        }else if(userInfoType == 1){
            // No id matched, so the reply is assigned by the type of the last request.
            creater = userInfo;
        }else if(userInfoType == 2){
            manager = userInfo;
        }
        // The rows are rebuilt so the creator and manager names show the fetched profile.
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo profileInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo>invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }
}
