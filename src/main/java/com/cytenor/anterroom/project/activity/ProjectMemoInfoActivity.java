/*
 * Displays one project memo in detail and lets the current user like it, comment on or reply to
 * it, confirm receipt of it, edit or delete it, and open related screens such as the project page,
 * group chat, signer lists and file previews. The memo arrives in the "memoinfo" extra; setupView
 * asks a presenter for the full record (from the local cache when the memo was never submitted,
 * otherwise with the user's token), and setupData repaints every view from whatever
 * projectMemoInfo currently holds. Each later change (a fetched record, a like or comment, a
 * deleted post, a sign or cancel, an edited or newly created memo) updates projectMemoInfo and
 * re-runs setupData, so that method is the one place where the screen is derived from the memo.
 * The activity is the view for the memo, sign, post and user-info presenters, and several of those
 * callbacks are left empty here. needRefreash records any change, and the overridden finish turns
 * it into a first-page refresh flag and a RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most of its views, dispatching on view id in onClick, and
 * receives the bottom input bar's sends through SendMsgListener; the presenter callbacks below are
 * what turn server results into screen updates.
 */
public class ProjectMemoInfoActivity extends MyBaseActivity implements View.OnClickListener, ProjectMemoView, ProjectSignView, ProjectPostView, SendMsgListener, MainView {
    private View mBackLlt;
    private ImageView mMemoInfoHeadImage, mMemoInfoCallImage;
    private ImageView mEditMemoImage;
    private TextView mMemoCreater, mMemoCreateTime;
    public TextView tv_thumbdown_content;// 点踩
    public TextView tv_like_title;// 点赞
    public TextView tv_post_title;// 评论

    public TextView tv_thumb_content;// 赞

    /**
     * Its touch listener, set in setupClick, hides the comment input bar when a press lands
     * outside it.
     */
    public MyRelativeLayout rlt_main;
    public BottomExpressionInputLayout bar_bottom;
    public LinearLayout llt_edit_post;
    public ImageView btn_like, btn_post;
    public MyListView lv_posts;
    /**
     * Shares the memo's postInfos list, so adding or removing posts in projectMemoInfo and calling
     * notifyDataSetChanged is enough to refresh the comments list.
     */
    public ProjectPostAdapter postAdapter;
    /**
     * Filled by GetDesc and showNoBrowseList with the full path of the memo's first image file, or
     * with the "ProjectMemo" app logo image when the memo has no image.
     */
    public String shareImage = "";
    /**
     * JSON message text built by GetDesc, with a "Code" of 2 and the reminder payload under
     * "Data".
     */
    private String Desc;
    /**
     * Resolved by GetPhoneNumber; an empty value hides the call icon in setupData.
     */
    private String phoneNumber = "";
    private FrameLayout flt_file;
    private Button btn_edit;
    private TextView tv_memoinfo_title;
    private TextView tv_memo_title, tv_memo_content;
    private TextView tv_selected_project, tv_memoinfo_delete_action;
    private MyGridView gv_memo_files;

    private RelativeLayout rlt_edit_memo_select_signers;
    private RelativeLayout rlt_edit_memo_signlist;
    private RelativeLayout rlt_edit_memo_loglist;
    private RelativeLayout rlt_edit_memo_browselist, rlt_edit_memo_no_browselist;

    private RelativeLayout rlt_memo_finish_action;
    private TextView tv_memo_state_desc;
    private Switch switch_memo_state;

    private ProjectInfo projectInfo;
    private SubProjectInfo selectedProjectGroup;
    /**
     * The four white and black lists are rebuilt from the memo's authorityInfos in setupData,
     * shown by updatePermission and handed to the edit screen by OnEditMemo.
     */
    private ArrayList<MemberInfo> whiteMemberList;// 可以看到某项内容的白名单
    private ArrayList<SubProjectInfo> whiteProjectList;// 可以看到某项内容的白名单
    private ArrayList<MemberInfo> blackMemberlist;// 不可看到某项内容的黑名单
    private ArrayList<SubProjectInfo> blackProjectlist;// 不可看到某项内容的黑名单
    /**
     * Rebuilt by updateSingers from the sign infos matched against the memo's project group, then
     * passed to the edit screen.
     */
    private ArrayList<MemberInfo> selectedMembers;
    /**
     * The same list instance is handed to the grid adapter, so setupData clears and refills it
     * instead of replacing it.
     */
    private List<ProjectFileInfo> projectFileInfos;
    private TextView project_period;
    private TextView memo_permision, memo_signers;
    private TextView tv_selected_projectgroup;
    private TextView tv_memo_signs, tv_memo_browses;
    private TextView tv_memo_no_browses;// 未读的
    private ImageServicePathGridAdapter imageServicePathGridAdapter;

    /**
     * Stays -1 until setupData copies the memo's read authority; updatePermission maps 1 to the
     * public text, 2 to the private text, 3 to the whitelist names and 4 to the blacklist names.
     */
    private int Authority = -1;
    /**
     * Set by updateSingers when the current user's sign record has sign state 1.
     */
    private boolean signed = false;// 本人是否签名
    /**
     * Set by GetSignState to true when any sign record has state 1; while true the creator loses
     * the edit icon and the edit item in the action sheet.
     */
    private boolean isConfirm = false;// 是否已有人签收
    /**
     * Decides whether leaving the screen asks for a confirmation first; set by updateSingers and
     * by the sign and cancel callbacks.
     */
    private boolean meIsConfirm = false;// 本人是否已确认
    /**
     * The current user's own signed record, stored by updateSingers; unSignAction needs its id to
     * cancel the signature.
     */
    private ProjectSignInfo projectSignInfo;
    private LinearLayout llt_post_bg;

    /**
     * Set before each post request so the create and delete callbacks know what to change: 1 is a
     * like, 3 a thumb-down, and any other value (2 here) a comment or reply in postInfos.
     */
    public int postClickType = 1;
    /**
     * Sent with every new post: "-1" for a top-level comment, otherwise the id of the post being
     * replied to.
     */
    public String replyId = "";// -1代表不是回复
    /**
     * The post last tapped in the comments list; it is the target of a delete and the source of a
     * reply's id and hint.
     */
    private ProjectPostInfo deletePostInfo;

    /**
     * Raised by every successful change, so finish can signal the first page and the calling
     * screen to reload.
     */
    private boolean needRefreash = false;
    /**
     * Filled by setupRemindMessage and used as the "Abstract" in GetDesc; it stays null until
     * setupRemindMessage runs.
     */
    private String unread_remind_message;

    /**
     * Share API handle created once in onCreate and passed to RUtils.shareWX.
     */
    private IWXAPI wxapi;

    private ProjectMemoPresenter projectMemoPresenter;
    private ProjectSignPresenter projectSignPresenter;
    public ProjectPostPresenter postPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private ProjectMemoInfo projectMemoInfo;
    /**
     * Request codes checked in onActivityResult; the create-memo flow uses the literal 10101
     * instead of a constant.
     */
    private static final int EDIT_MEMOINFO = 10001;
    private static final int SIGN = 10002;

    /**
     * Extra keys read by the preview screen started from the file grid.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String CURREMT_POSITION = "current_position";
    public static final String NO_EDIT = "no_edit";
    /**
     * Set by the back-confirmation dialog so that a successful sign closes the screen.
     */
    private boolean isBack = false;// 确认签收后是否直接返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_memo_info);

        initWX();

        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    @Override
    protected void onResume() {
        // The flag lives in GlobalData and is set by other screens; it is cleared right after the
        // refresh so the file grid is redrawn once per request.
        if (GlobalData.getInstace().videoNeedFresh) {
            imageServicePathGridAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    private void setupIntent() {
        // May be null when the extra is absent; the project check below only runs when it is
        // present.
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");

        // Each presenter takes this activity as its view, so its results come back through the
        // callback methods further down.
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        postPresenter = new ProjectPostPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    private void setupView() {
        llt_post_bg = (LinearLayout) findViewById(R.id.llt_post_bg);
        mBackLlt = findViewById(R.id.llt_back);
        mMemoInfoHeadImage = (ImageView) findViewById(R.id.memo_info_head_icon);
        mEditMemoImage = (ImageView) findViewById(R.id.edit_memo_info_image);
        mMemoInfoCallImage = (ImageView) findViewById(R.id.memo_info_call_image);
        mMemoCreater = (TextView) findViewById(R.id.memo_creater);
        mMemoCreateTime = (TextView) findViewById(R.id.memo_create_time);

        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        tv_thumbdown_content = (TextView) findViewById(R.id.tv_thumbdown_content);
        tv_like_title = (TextView) findViewById(R.id.tv_like_title);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);

        tv_thumb_content = (TextView) findViewById(R.id.tv_thumb_content);
        btn_like = (ImageView) findViewById(R.id.btn_like);
        btn_post = (ImageView) findViewById(R.id.btn_post);
        lv_posts = (MyListView) findViewById(R.id.lv_posts);
        llt_edit_post = (LinearLayout) findViewById(R.id.llt_edit_post);

        rlt_memo_finish_action = (RelativeLayout) findViewById(R.id.rlt_memo_finish_action);
        tv_memo_state_desc = (TextView) findViewById(R.id.tv_memo_state_desc);
        switch_memo_state = (Switch) findViewById(R.id.switch_memo_state);
        flt_file = (FrameLayout) findViewById(R.id.flt_file);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        tv_memoinfo_title = (TextView) findViewById(R.id.tv_memoinfo_title);
        tv_memo_title = (TextView) findViewById(R.id.et_memo_title);
        tv_memo_content = (TextView) findViewById(R.id.et_memo_content);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);

        project_period = (TextView) findViewById(R.id.project_period);
        memo_permision = (TextView) findViewById(R.id.memo_permision);
        memo_signers = (TextView) findViewById(R.id.memo_signers);
        tv_selected_projectgroup = (TextView) findViewById(R.id.tv_selected_projectgroup);
        tv_memo_signs = (TextView) findViewById(R.id.tv_memo_signs);
        tv_memo_browses = (TextView) findViewById(R.id.tv_memo_browses);
        tv_memo_no_browses = (TextView) findViewById(R.id.tv_memo_no_browses);
        tv_memoinfo_delete_action = (TextView) findViewById(R.id.tv_memoinfo_delete_action);
        gv_memo_files = (MyGridView) findViewById(R.id.gv_memo_files);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        rlt_edit_memo_signlist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_signlist);
        rlt_edit_memo_loglist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_loglist);

        rlt_edit_memo_browselist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_browselist);
        rlt_edit_memo_no_browselist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_no_browselist);

        // The grid adapter holds a reference to projectFileInfos itself, so later clear and addAll
        // calls on that list are what change the grid.
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, false);
        projectFileInfos = new ArrayList<>();
        imageServicePathGridAdapter.setImagePaths((ArrayList) projectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);

        postAdapter = new ProjectPostAdapter(this);
        // Binds the comments list to the incoming memo's posts so they show before the full record
        // arrives.
        postAdapter.setPostInfos(projectMemoInfo.postInfos);
        lv_posts.setAdapter(postAdapter);

        // The memo's project must be one of the user's projects held in GlobalData; otherwise the
        // user sees a toast, the screen finishes and the return skips the fetch.
        if (projectMemoInfo != null) {
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (projectInfo == null) {
                showToast(getString(R.string.not_in_this_project));
                finish();
                return;
            }
        }


        if (projectInfo != null) {
            // A memo saved locally but never submitted is read back from the local cache by
            // project and memo id; any other memo is fetched from the server with the user's token
            // and id.
            if (projectMemoInfo.isLocalCacheUnSubmit()) {
                projectMemoPresenter.getLocalProjectMemoInfo(projectMemoInfo.getProjectId(), projectMemoInfo.getId());
            } else {
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getId());
            }
        }
    }

    /**
     * Resolves the creator's phone number from the project member data: the mobile phone wins,
     * then a "Phone" key inside the member's params JSON. Example: an empty mobile and params
     * {"Phone":"555"} give "555". If the creator is not found in the project, phoneNumber keeps
     * its previous value.
     */
    private void GetPhoneNumber() {
        String phone = "";
        String params_phone = "";

        String ID = projectMemoInfo.getCreatePersonId();
        MemberInfo userInfo = GlobalData.getInstace().getUserFromGroupByUserId(ID, projectInfo);
        if (userInfo != null) {
            phone = userInfo.getMobilePhone();

            if (!RUtils.isEmpty(userInfo.getParams())) {
                try {
                    // Every "@@" is removed before parsing; params that still are not valid JSON
                    // only print a stack trace and leave params_phone empty.
                    JSONObject jsonObject = new JSONObject(userInfo.getParams().replace("@@", ""));
                    if (jsonObject.has("Phone")) {
                        params_phone = jsonObject.getString("Phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Priority is mobile phone, then params phone, then empty, so a stale number from an
            // earlier call is cleared when neither is present.
            if (!RUtils.isEmpty(phone)) {
                phoneNumber = phone;
            } else if (!RUtils.isEmpty(params_phone)) {
                phoneNumber = params_phone;
            } else if (RUtils.isEmpty(phone) && RUtils.isEmpty(params_phone)) {
                phoneNumber = "";
            }
        }
    }

    /**
     * Repaints the whole screen from projectMemoInfo and runs again after every fetch, edit and
     * post change, so each step has to survive repeated calls: the permission lists and the file
     * list are cleared before refilling, and most visibilities are set in both directions.
     */
    private void setupData() {
        // Both run first because the call icon needs phoneNumber and the edit icon needs
        // isConfirm.
        GetPhoneNumber();
        GetSignState();

        // The call icon is hidden when there is no number to dial or when the creator is the
        // current user.
        if (RUtils.isEmpty(phoneNumber) || projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
            mMemoInfoCallImage.setVisibility(View.GONE);
        } else {
            mMemoInfoCallImage.setVisibility(View.VISIBLE);
        }
        RUtils.setSmallHead(mMemoInfoHeadImage, projectMemoInfo.getFaceImage());

        // Only the creator sees the edit icon, and only while nobody has signed the memo.
        if (projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()) && !isConfirm) {
            mEditMemoImage.setVisibility(View.VISIBLE);
        } else {
            mEditMemoImage.setVisibility(View.GONE);
        }

        // An empty ThumbId means the current user has not liked the memo; a non-empty one is the
        // id of their like post, which a second tap deletes.
        if (projectMemoInfo.getThumbId().equals("")) {
            btn_like.setImageResource(R.mipmap.good);
            tv_like_title.setText(getString(R.string.good));
        } else {
            btn_like.setImageResource(R.mipmap.good_pressed);
            tv_like_title.setText(getString(R.string.edit_cancellike));
        }

        // With no sign records, both signer rows are hidden; nothing here shows them again.
        if (projectMemoInfo.signInfos.size() == 0) {
            rlt_edit_memo_select_signers.setVisibility(View.GONE);
            rlt_edit_memo_signlist.setVisibility(View.GONE);
        }

        // Rebound because projectMemoInfo may be a new object after a fetch or an edit, and the
        // adapter would otherwise keep showing the old list.
        postAdapter.setPostInfos(projectMemoInfo.postInfos);
        postAdapter.notifyDataSetChanged();

        // showOrHidePostBg reads the visibility of the like, thumb-down and comment views, so it
        // must run after updateThumbList has set them.
        updateThumbList();
        showOrHidePostBg();

        project_period.setText(projectMemoInfo.getProjectPhaseName());
        mMemoCreater.setText(projectMemoInfo.getRemarkName());

        String time = projectMemoInfo.getCreateDate();
        if (!RUtils.isEmpty(time)) {
            // The stored date is converted by Utils.secondToDateTime before display; an empty date
            // leaves the previous text in place.
            time = Utils.secondToDateTime(time);
            mMemoCreateTime.setText(time);
        }
        // Captured before the lists are built because it chooses between the whitelist and
        // blacklist branches below and drives updatePermission.
        Authority = projectMemoInfo.getReadAuthority();

        // The project is looked up again for the current memo's project id, which may have changed
        // after an edit; if the user no longer belongs to it, the screen finishes and no other
        // view is updated.
        projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
        if (projectInfo == null) {
            showToast(getString(R.string.not_in_this_project));
            finish();
        } else {
            // -------------------------------可以看到编辑按钮
            btn_edit.setVisibility(View.VISIBLE);
            // In a client project the edit button is shown only to users who belong to one of the
            // project's client groups; in other projects it stays visible.
            if (projectInfo instanceof ClientProjectInfo) {
                boolean isMemberInClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                if (isMemberInClientProjectGroup) {
                    btn_edit.setVisibility(View.VISIBLE);
                } else {
                    btn_edit.setVisibility(View.GONE);
                }
            }

            // -----------------------------------------
            // 备忘录标题
            if (RUtils.isEmpty(projectMemoInfo.getTitle())) {
                // With no title, a shortened form of the memo body made by RUtils.subTitle stands
                // in as the title.
                tv_memo_title.setText(EmojiUtil.getInstace().getSpannableString(ProjectMemoInfoActivity.this, RUtils.subTitle(projectMemoInfo.getMem()), true));
            } else {
                tv_memo_title.setText(EmojiUtil.getInstace().getSpannableString(ProjectMemoInfoActivity.this, projectMemoInfo.getTitle(), true));
            }

            // 备忘录内容
            tv_memo_content.setText(EmojiUtil.getInstace().getSpannableString(ProjectMemoInfoActivity.this, projectMemoInfo.getMem(), true));
            // 选中的工程
            if (projectInfo != null) {
                RUtils.setTextView(tv_selected_project, projectInfo.getName(), 10);
            }
            // 非创建者或状态为2时隐藏删除
            if (!projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                tv_memoinfo_delete_action.setVisibility(View.GONE);
            } else {
                if (projectMemoInfo.getState() == 2) {
                    tv_memoinfo_delete_action.setVisibility(View.GONE);
                }
            }
            // 工程期间
            if (projectInfo != null) {
                project_period.setText(RUtils.filerEmpty(projectMemoInfo.getProjectPhaseName()));
            }

            // 选中的分组
            if (projectInfo != null) {
                // getSelectProjectGroup leaves the previous selectedProjectGroup in place when the
                // id is empty or matches no group, so the group label also keeps its old text.
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
                if (selectedProjectGroup != null) {
                    tv_selected_projectgroup.setText(selectedProjectGroup.getName());
                }
            }

            // 文件信息
            projectFileInfos.clear();
            projectFileInfos.addAll(projectMemoInfo.fileInfos);
            gv_memo_files.setAdapter(imageServicePathGridAdapter);

            // The file frame is shown only when the memo carries at least one file.
            if (projectFileInfos.size() == 0) {// 如果有图片那么要显示
                flt_file.setVisibility(View.GONE);
            } else {
                flt_file.setVisibility(View.VISIBLE);
            }

            // 白名单
            if (Authority == 3) {
                // 成员列表
                if (whiteMemberList == null) {// 只显示可见
                    whiteMemberList = new ArrayList<MemberInfo>();
                }
                whiteMemberList.clear();

                // 项目分组列表
                if (whiteProjectList == null) {// 显示可见
                    whiteProjectList = new ArrayList<SubProjectInfo>();
                }
                whiteProjectList.clear();

                if (projectMemoInfo.authorityInfos != null && projectInfo != null) {
                    for (ProjectAuthorityInfo authorityInfo : projectMemoInfo.authorityInfos) {
                        // Item type 1 is a member, rebuilt from just its id and remark name; type
                        // 2 is a project group, found by id in the current project, and an id that
                        // matches no group is dropped.
                        if (authorityInfo.getItemType() == 1)// 成员
                        {
                            // Only the user id and remark name are filled in, which is all
                            // updatePermission and the edit screen read from these entries here.
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(authorityInfo.getItemId());
                            memberInfo.setRemarkName(authorityInfo.getRemarkName());

                            whiteMemberList.add(memberInfo);
                        } else if (authorityInfo.getItemType() == 2) {
                            // Linear search over the project's groups that stops at the first
                            // matching id.
                            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                                if (subProjectInfo.getId().equals(authorityInfo.getItemId())) {
                                    whiteProjectList.add(subProjectInfo);
                                    break;
                                }
                            }
                        }
                    }
                }

            } else// 黑名单
            {
                // 不可见成员列表
                if (blackMemberlist == null) {
                    blackMemberlist = new ArrayList<MemberInfo>();
                }

                blackMemberlist.clear();


                // 不可见项目分组列表
                if (blackProjectlist == null) {
                    blackProjectlist = new ArrayList<SubProjectInfo>();
                }

                blackProjectlist.clear();


                if (projectMemoInfo.authorityInfos != null && projectInfo != null) {
                    for (ProjectAuthorityInfo authorityInfo : projectMemoInfo.authorityInfos) {
                        // Mirrors the whitelist branch: type 1 entries become partial MemberInfo
                        // objects and type 2 entries resolve to the project's groups.
                        if (authorityInfo.getItemType() == 1)// 成员，不可见
                        {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(authorityInfo.getItemId());
                            memberInfo.setRemarkName(authorityInfo.getRemarkName());

                            blackMemberlist.add(memberInfo);
                        } else if (authorityInfo.getItemType() == 2) {
                            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                                if (subProjectInfo.getId().equals(authorityInfo.getItemId())) {
                                    blackProjectlist.add(subProjectInfo);
                                    break;
                                }
                            }
                        }
                    }
                }

            }

            // These read the lists and selectedProjectGroup built above, so they must run after
            // them; updateSingers also sets the switch state that onBackPressed checks.
            updatePermission();
            updateSingers();
            updateSigneds();
            updateBrowses();
            updateNoBrowses();
        }
    }

    /**
     * Shows the container only when at least one child is visible. Example: likes hidden,
     * thumb-downs hidden, comments visible gives a visible background, and all three hidden gives
     * a hidden one.
     */
    public void showOrHidePostBg() {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if (llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Builds the like line as an icon followed by comma-separated names, for example thumbInfos A
     * and B give "[icon] A,B"; the thumb-down line is built the same way. Liked entries with no
     * remark name are removed first, and thumb-down entries are not filtered.
     */
    public void updateThumbList() {
        clearThumbInfos();

        tv_thumb_content.setText("");
        // The icon span is appended with an empty name so that the names appended in the loop
        // below follow it directly.
        if (projectMemoInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }

        tv_thumbdown_content.setText("");
        if (projectMemoInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }


        // The comments list visibility is decided here as well, so setupData relies on this call
        // for it.
        if (projectMemoInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }

        for (int i = 0; i < projectMemoInfo.thumbInfos.size(); i++) {
            if (i > 0) {
                tv_thumb_content.append(",");
            }

            // A comma goes before every name except the first, and each name is colored through a
            // font tag parsed by Html.fromHtml.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + projectMemoInfo.thumbInfos.get(i).getRemarkName() + "</font>"));
        }

        for (int i = 0; i < projectMemoInfo.thumbDownInfos.size(); i++) {
            if (i > 0) {
                tv_thumbdown_content.append(",");
            }

            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + projectMemoInfo.thumbDownInfos.get(i).getRemarkName() + "</font>"));
        }

    }

    /**
     * Entries are gathered first and removed with removeAll afterwards, because removing from the
     * list inside its own for-each loop would throw ConcurrentModificationException.
     */
    public void clearThumbInfos() {
        List<ProjectPostInfo> unUseInfos = new ArrayList<>();

        for (ProjectPostInfo postInfo : projectMemoInfo.thumbInfos) {
            if (RUtils.isEmpty(postInfo.getRemarkName())) {
                unUseInfos.add(postInfo);
            }
        }

        projectMemoInfo.thumbInfos.removeAll(unUseInfos);
    }

    /**
     * Returns "[] " plus the name with an image span covering the two bracket characters, so the
     * brackets show as a 50 by 50 icon. postType 1 uses the like icon and 3 the thumb-down icon.
     * Example: getThumbImage("", 1) gives the like icon followed by a space.
     */
    public SpannableString getThumbImage(String remarkname, int postType) {
        Drawable drawable = null;
        if (postType == 1) {
            drawable = getResources().getDrawable(R.mipmap.good_thumb);
        } else if (postType == 3) {
            drawable = getResources().getDrawable(R.mipmap.bad);
        }

        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] " + remarkname);
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sets selectedProjectGroup to the first project group whose id matches; with no project, an
     * empty id or no match, the field is left unchanged.
     */
    public void getSelectProjectGroup(String projectGroupId) {
        if (projectInfo != null && !RUtils.isEmpty(projectGroupId)) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if (subProjectInfo.getId().equals(projectGroupId)) {
                    this.selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }

    /**
     * Joins the remark names of records with sign state 1, adding a comma only once the text is
     * non-empty. Example: states 1, 0, 1 for A, B, C give "A,C".
     */
    private void updateSigneds() {
        String signeds = "";
        for (int i = 0; i < projectMemoInfo.signInfos.size(); i++) {
            ProjectSignInfo projectSignInfo = projectMemoInfo.signInfos.get(i);
            if (projectSignInfo.getSignState() == 1)// 签署
            {
                if (!signeds.equals("")) {
                    signeds += ",";
                }

                signeds += projectSignInfo.getRemarkName();
            }
        }

        tv_memo_signs.setText(signeds);

    }

    /**
     * Joins the remark names of every browse record in order with commas; an empty list clears the
     * text.
     */
    private void updateBrowses() {
        String browses = "";

        for (int i = 0; i < projectMemoInfo.browseInfos.size(); i++) {
            ProjectLogInfo browseInfo = projectMemoInfo.browseInfos.get(i);
            if (i > 0) {
                browses += ",";
            }

            browses += browseInfo.getRemarkName();

        }

        tv_memo_browses.setText(browses);

    }

    /**
     * Entries with an empty user id are skipped, and the trailing comma is cut off. Example: A, an
     * entry without an id, and C give "A,C". With no usable entries, the view keeps whatever text
     * it already had.
     */
    private void updateNoBrowses() {
        String noBrowses = "";
        int no_browse_count = projectMemoInfo.unReadInfos.size();
        if (no_browse_count > 0) {
            for (int i = 0; i < no_browse_count; i++) {
                if (!RUtils.isEmpty(projectMemoInfo.unReadInfos.get(i).getUserId())) {
                    ProjectUnReadInfo unreadInfo = projectMemoInfo.unReadInfos.get(i);

                    noBrowses += unreadInfo.getRemarkName() + ",";
                }
            }

            if (!RUtils.isEmpty(noBrowses)) {
                tv_memo_no_browses.setText(noBrowses.substring(0, noBrowses.length() - 1));
            }
        }

    }

    /**
     * Wires every listener once; handlers read projectMemoInfo when they run, so they see the memo
     * as it is after later refreshes.
     */
    private void setupClick() {
        mBackLlt.setOnClickListener(this);
        mMemoInfoHeadImage.setOnClickListener(this);
        mEditMemoImage.setOnClickListener(this);
        mMemoInfoCallImage.setOnClickListener(this);
        rlt_main.setListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action 0 is MotionEvent.ACTION_DOWN; returning false lets the touch continue to
                // the views underneath.
                if (event.getAction() == 0) {
                    if (RUtils.outSideView(event, bar_bottom)) {
                        if (bar_bottom.isShown()) {
                            hideMsgIputKeyboard();
                            hideInputPostView();
                        }
                    }
                }

                return false;
            }
        });

        bar_bottom.setSendMsgListener(this);

        btn_like.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        tv_like_title.setOnClickListener(this);
        tv_post_title.setOnClickListener(this);

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In client projects, users outside the client groups cannot delete or reply to
                // posts.
                if (projectInfo instanceof ClientProjectInfo) {
                    boolean isMemberInClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                    if (!isMemberInClientProjectGroup) {
                        return;
                    }
                }

                // The user's own post opens a delete confirmation; anyone else's post starts a
                // reply to it. postClickType 2 makes onDeletePostSuccess remove deletePostInfo
                // from postInfos.
                deletePostInfo = projectMemoInfo.postInfos.get(position);
                if (deletePostInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    Dialog dialog = new AlertDialog.Builder(ProjectMemoInfoActivity.this)
                            .setTitle(R.string.warm_tips).setMessage(R.string.confirm_delete)
                            .setNegativeButton(R.string.comfirm,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            postClickType = 2;

                                            postPresenter.deletePost(deletePostInfo.getProjectId(), deletePostInfo.getId());
                                        }
                                    })
                            .setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }

                                    }).create();

                    dialog.show();
                } else {
                    // The reply targets this post's id, and the hint shows the reply label
                    // followed by the author's remark name.
                    replyId = deletePostInfo.getId();

                    postClickType = 2;
                    showInputPostView(getString(R.string.edit_reply) + deletePostInfo.getRemarkName() + "：");
                }
            }
        });

        switch_memo_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic changes turn the switch off with setEnabled(false) around
                // setChecked, so this guard ignores them; user toggles reach the sign logic, and
                // every revert is done the same way so it does not fire again.
                if (switch_memo_state.isEnabled()) {
                    if (AbAppUtil.isNetworkAvailable(getApplicationContext())) {
                        // A memo that exists only in the local cache cannot be signed, so the
                        // toggle is quietly reverted.
                        if (projectMemoInfo.isLocalCacheUnSubmit()) {
                            switch_memo_state.setEnabled(false);
                            switch_memo_state.setChecked(!isChecked);
                            switch_memo_state.setEnabled(true);
                        } else {
                            // The label changes at once, before the server answers; the refetch
                            // after a successful sign or cancel runs setupData, which sets the
                            // switch and label again from the server data.
                            if (isChecked) {
                                signAction();

                                tv_memo_state_desc.setText(R.string.confirmed);
                                tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));

                            } else {
                                unSignAction();

                                tv_memo_state_desc.setText(R.string.need_confirm);
                                tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
                            }
                        }
                    } else {
                        // Without a network connection the user gets a toast and the toggle is
                        // reverted.
                        showToast(getString(R.string.net_tip));
                        switch_memo_state.setEnabled(false);
                        switch_memo_state.setChecked(!isChecked);
                        switch_memo_state.setEnabled(true);
                    }
                }
            }
        });

        tv_memoinfo_delete_action.setOnClickListener(this);

        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_signlist.setOnClickListener(this);
        rlt_edit_memo_loglist.setOnClickListener(this);

        rlt_edit_memo_browselist.setOnClickListener(this);
        rlt_edit_memo_no_browselist.setOnClickListener(this);

        tv_selected_project.setOnClickListener(this);
        tv_selected_projectgroup.setOnClickListener(this);

        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Images and videos open the preview screen with the full file list, the tapped
                // position, editing turned off and the memo body cut by RUtils.subTitle with a
                // limit of 800; any other file type only shows a toast.
                ProjectFileInfo fileInfo = projectFileInfos.get(position);
                String fileExt = fileInfo.getFileExt();
                String createid = projectMemoInfo.getCreatePersonId();
                if (RUtils.isImage(fileExt) || RUtils.isVideo(fileExt)) {
                    Intent intent = new Intent(ProjectMemoInfoActivity.this, PhotoServicePreviewActivity.class);
                    intent.putExtra(PHOTO_LIST, (Serializable) projectFileInfos);
                    intent.putExtra(CURREMT_POSITION, position);
                    intent.putExtra(NO_EDIT, true);
                    intent.putExtra("ProjectId", projectMemoInfo.getProjectId());
                    intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(), 800));
                    intent.putExtra("CreatePersonId", createid);

                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds an action sheet with "edit memo", shown to the creator while no one has signed, and
     * "create memo", shown to everyone. GetSignState runs first so isConfirm reflects the latest
     * sign records.
     */
    public void eidt(View view) {
        GetSignState();

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);

        if (projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()) && !isConfirm) {
            actionSheetDialog.addSheetItem(getString(R.string.eidt_memo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                @Override
                public void onClick(int which) {
                    OnEditMemo();
                }
            });
        }


        actionSheetDialog.addSheetItem(getString(R.string.create_memo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ProjectMemoInfoActivity.this, EditMemoActivity.class);
                // Request code 10101 is handled in onActivityResult, which shows the newly created
                // memo when the result carries one.
                startActivityForResult(intent, 10101);

            }
        });


        // Cancelation is turned off while items are added and switched on again here, so the shown
        // sheet can be dismissed by touching outside or pressing back.
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }

    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    /**
     * Passes the desc text and share type straight to RUtils.shareWX with the handle created in
     * initWX.
     */
    public void shareWX(String desc, int shareType) {
        RUtils.shareWX(wxapi, desc, shareType);
    }

    /**
     * Assembles the reminder message and stores it in Desc: Title, an empty Url,
     * unread_remind_message as Abstract, shareImage as Image, and the memo's identifiers as
     * ModuleInfo, all wrapped as Data with Code 2. setupRemindMessage must run first or Abstract
     * holds null.
     */
    public void GetDesc() {
        shareImage = "";
        if (projectFileInfos != null && projectFileInfos.size() > 0) {
            for (ProjectFileInfo entity : projectFileInfos) {
                if (RUtils.isImage(entity.getFileExt())) {
                    shareImage = entity.getFullFilePath();
                    break;
                }
            }
        }

        if (RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }

        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId", projectMemoInfo.getId());
            moduleInfo.put("ProjectId", projectMemoInfo.getProjectId());
            moduleInfo.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            moduleInfo.put("SourceType", projectMemoInfo.getSourceType());
            moduleInfo.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject jsonObjectMsg = new JSONObject();
        JSONObject jsonObjectMsgData = new JSONObject();
        try {
            jsonObjectMsg.put("Title", getString(R.string.remind_read) + getString(R.string.memo));
            jsonObjectMsg.put("Url", "");
            jsonObjectMsg.put("Abstract", unread_remind_message);
            jsonObjectMsg.put("Image", shareImage);
            // ModuleInfo is embedded as a JSON string rather than a nested object, so the receiver
            // has to parse it a second time.
            jsonObjectMsg.put("ModuleInfo", moduleInfo.toString());
            jsonObjectMsgData.put("Data", jsonObjectMsg);
            jsonObjectMsgData.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Desc = jsonObjectMsgData.toString();
    }

    /**
     * The string resource must take three arguments in this order: the user's nickname, the memo
     * label and the memo title.
     */
    public void setupRemindMessage(int R_string_id) {
        unread_remind_message = getString(R_string_id);

        String SourceTypes = getString(R.string.memo);

        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), SourceTypes, projectMemoInfo.getTitle());
    }

    /**
     * Sends the memo, the permission lists (only when the project is known) and the matched
     * signers to the edit screen; the edited memo comes back under EDIT_MEMOINFO in
     * onActivityResult.
     */
    private void OnEditMemo() {
        Intent intent = new Intent(ProjectMemoInfoActivity.this, EditMemoActivity.class);
        intent.putExtra("memoinfo", projectMemoInfo);
        if (projectInfo != null) {
            intent.putExtra("whiteProjectlist", whiteProjectList);
            intent.putExtra("whiteMemberlist", whiteMemberList);
            intent.putExtra("blackMemberlist", blackMemberlist);
            intent.putExtra("blackProjectlist", blackProjectlist);
        }
        intent.putExtra("selectedMembers", selectedMembers);
        startActivityForResult(intent, EDIT_MEMOINFO);
    }

    /**
     * Turns Authority into the permission text. Example for 3: whitelist member A and group G give
     * "A,G", members first and groups after. For 4 the text is the permission_remove string
     * followed by the names in red; with empty blacklists the view keeps its previous text.
     */
    public void updatePermission() {
        if (Authority == -1) {
            memo_permision.setText("");
        } else if (Authority == 1) {
            memo_permision.setText(R.string.text_public);
        } else if (Authority == 2) {
            memo_permision.setText(R.string.text_private);
        } else if (Authority == 3)// 白名单
        {
            String projectNames = "";
            if (projectInfo != null) {
                // 项目名字要显示出来
                if (whiteMemberList != null && whiteMemberList.size() > 0) {
                    for (MemberInfo memberInfo : whiteMemberList) {
                        projectNames += memberInfo.getRemarkName() + ",";
                    }
                }

                if (whiteProjectList != null && whiteProjectList.size() > 0) {
                    for (SubProjectInfo subProjectInfo : whiteProjectList) {
                        projectNames += subProjectInfo.getName() + ",";
                    }
                }
            }

            // Cuts off the comma that the loops leave after the last name.
            if (projectNames.length() > 0) {
                projectNames = projectNames.substring(0, projectNames.length() - 1);
            }


            memo_permision.setText(projectNames);
        } else if (Authority == 4)// 黑名单
        {
            String projectNames = "";
            if (projectInfo != null) {
                // 项目名字要显示出来
                if (blackMemberlist != null && blackMemberlist.size() > 0) {
                    for (MemberInfo memberInfo : blackMemberlist) {
                        projectNames += memberInfo.getRemarkName() + ",";
                    }
                }

                if (blackProjectlist != null && blackProjectlist.size() > 0) {
                    for (SubProjectInfo subProjectInfo : blackProjectlist) {
                        projectNames += subProjectInfo.getName() + ",";
                    }
                }
            }

            if (projectNames.length() > 0) {
                projectNames = projectNames.substring(0, projectNames.length() - 1);

                // The prefix is written with setText and the red names are appended, so the prefix
                // keeps the default color.
                memo_permision.setText(getString(R.string.permission_remove) + " ");
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        projectNames);
                builder.setSpan(
                        new ForegroundColorSpan(Color.RED), 0,
                        projectNames.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                memo_permision.append(builder);
            }

        }
    }

    /**
     * isConfirm becomes true if any sign record has state 1, whoever signed it. The loop writes to
     * a local variable rather than the field signed, so the current user's state is left to
     * updateSingers.
     */
    public void GetSignState() {
        isConfirm = false;
        if (projectMemoInfo.signInfos.size() == 0) {
            isConfirm = false;
        }

        // 看当前签名情况
        boolean signed = false;

        for (ProjectSignInfo signInfo : projectMemoInfo.signInfos) {
            if (signInfo.getSignState() == 1) {
                signed = true;
            }
        }

        if (signed) {
            isConfirm = true;
        } else {
            isConfirm = false;
        }

    }

    /**
     * Matches each sign record to a member of the memo's project group and splits the names into
     * signed (blue) and unsigned (gray), shown as "A,C B". It also finds the current user's
     * record, which sets signed, projectSignInfo and the switch. Records whose user is not in the
     * group are ignored.
     */
    public void updateSingers() {
        // 看当前签名情况
        signed = false;
        boolean isMeSign = false;

        String signeds = "";
        String unsigneds = "";


        if (selectedMembers == null) {
            selectedMembers = new ArrayList<MemberInfo>();
        }

        selectedMembers.clear();

        if (projectInfo != null && selectedProjectGroup != null) {
            for (ProjectSignInfo signInfo : projectMemoInfo.signInfos) {
                // The group's members are cast through a raw ArrayList so they can be read as
                // MemberInfo.
                for (MemberInfo userInfo : (ArrayList<MemberInfo>) (ArrayList) selectedProjectGroup.members) {
                    if (signInfo.getUserId().equals(userInfo.getUserId())) {
                        selectedMembers.add(userInfo);
                        if (signInfo.getSignState() == 1)// 签署
                        {
                            signeds += userInfo.getRemarkName() + ",";
                        } else {
                            unsigneds += userInfo.getRemarkName() + ",";
                        }

                        if (signInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                            isMeSign = true;

                            if (signInfo.getSignState() == 1)// 签署
                            {
                                signed = true;

                                projectSignInfo = signInfo;
                            }
                        }
                        // Stops after the first member with this user id, so duplicate members are
                        // counted once.
                        break;
                    }
                }
            }
        }

        memo_signers.setText("");

        if (!signeds.equals("")) {
            signeds = signeds.substring(0, signeds.length() - 1);
            SpannableStringBuilder builder = new SpannableStringBuilder(signeds);
            builder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0,
                    signeds.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            memo_signers.setText(builder);
        }

        if (!unsigneds.equals("")) {
            unsigneds = unsigneds.substring(0, unsigneds.length() - 1);

            SpannableStringBuilder builder = new SpannableStringBuilder(unsigneds);
            builder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.normal_text_value)), 0,
                    unsigneds.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            if (signeds.length() > 0) {
                memo_signers.append(" ");
            }

            memo_signers.append(builder);
        }

        // The confirm switch and its label appear only when the current user is in the signer list
        // and the memo needs confirmation.
        if (isMeSign && projectMemoInfo.getIsNeedConfirm() == 1)// 我在签收列表里面才显示
        {
            rlt_memo_finish_action.setVisibility(View.GONE);
            switch_memo_state.setVisibility(View.VISIBLE);
            tv_memo_state_desc.setVisibility(View.VISIBLE);
        } else {
            rlt_memo_finish_action.setVisibility(View.GONE);
            switch_memo_state.setVisibility(View.GONE);
            tv_memo_state_desc.setVisibility(View.GONE);
        }

        if (projectMemoInfo.getIsNeedConfirm() != 1)// 不需要签收
        {
            rlt_memo_finish_action.setVisibility(View.GONE);
            switch_memo_state.setVisibility(View.GONE);
            tv_memo_state_desc.setVisibility(View.GONE);
        }

        // The sign list row is hidden here each time, whatever setupData decided.
        rlt_edit_memo_signlist.setVisibility(View.GONE);

        // 先禁用开关，避免程序设置状态时触发签收动作
        if (signed) {
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(true);
            switch_memo_state.setEnabled(true);

            // Mirrors the switch state, which the back key and the back button use to decide
            // whether to ask for confirmation before leaving.
            meIsConfirm = true;
            tv_memo_state_desc.setText(R.string.confirmed);
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));
        } else {
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(false);
            switch_memo_state.setEnabled(true);

            meIsConfirm = false;

            tv_memo_state_desc.setText(R.string.need_confirm);
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
        }

    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_back:
                // Leaving while the switch is shown and the user has not confirmed opens a dialog
                // that offers to confirm first.
                if (switch_memo_state.getVisibility() == View.VISIBLE && meIsConfirm == false) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.edit_memo_info_image:
                OnEditMemo();
                break;
            case R.id.tv_selected_project:
                showProjectInfo();
                break;
            case R.id.tv_selected_projectgroup:
                showProjectGroupChat();
                break;
            case R.id.rlt_edit_memo_select_signers:
                showSignList();
                break;
            case R.id.tv_post_title:
            case R.id.btn_post:
                // Users outside the client groups of a client project cannot comment.
                if (projectInfo instanceof ClientProjectInfo) {
                    boolean isMemberInClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                    if (!isMemberInClientProjectGroup) {
                        return;
                    }
                }

                // Clears any leftover input and marks the next post as a top-level comment before
                // opening the bar.
                bar_bottom.initMsgInputContent(null);
                postClickType = 2;
                replyId = "-1";
                showInputPostView(getString(R.string.edit_post));



                break;
            case R.id.tv_like_title:
            case R.id.btn_like:
                // Users outside the client groups of a client project cannot like.
                if (projectInfo instanceof ClientProjectInfo) {
                    boolean isMemberInClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                    if (!isMemberInClientProjectGroup) {
                        return;
                    }
                }

                // Toggles the like: with no thumb id a like post is created, otherwise the like
                // post with that id is deleted; postClickType 1 makes both callbacks update
                // thumbInfos and ThumbId.
                postClickType = 1;
                if (projectMemoInfo.getThumbId().equals("")) {
                    postPresenter.createLike(projectMemoInfo, postClickType);
                } else {
                    postPresenter.deletePost(projectMemoInfo.getProjectId(), projectMemoInfo.getThumbId());
                }

                break;


            case R.id.memo_info_head_icon:
                showUserInfo();
                break;

            case R.id.memo_info_call_image:
                playPhone(phoneNumber);
                break;
            case R.id.rlt_edit_memo_signlist:
                showSignList();
                break;
            case R.id.rlt_edit_memo_browselist:
                showBrowseList();
                break;
            case R.id.rlt_edit_memo_no_browselist:
                showNoBrowseList();
                break;
            case R.id.rlt_edit_memo_loglist:
                showLogList();
                break;
            case R.id.tv_memoinfo_delete_action:
                deleteAction();
                break;
        }
    }

    /**
     * The negative button leaves without confirming; the positive one starts a sign request and
     * sets isBack, so onCreateProjectSignSuccess closes the screen once the sign succeeds.
     */
    private void showConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips).setMessage(R.string.memo_need_confirm)
                .setNegativeButton(R.string.no_comfirm_back,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                signAction();
                                isBack = true;
                            }

                        })
                .setCancelable(true).create();
        alertDialog.show();
        // getButton returns the buttons only after the dialog has been created and shown, so their
        // colors are set after show.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
    }

    @Override
    public void onBackPressed() {
        // Same rule as the llt_back click, so the back key and the back button behave alike.
        if (switch_memo_state.getVisibility() == View.VISIBLE && meIsConfirm == false) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    // 群聊
    private void showProjectGroupChat() {
        // Opens the project group's chat; if no group is found, the chat screen starts without a
        // group id or name.
        Intent intent = new Intent(ProjectMemoInfoActivity.this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);


        if (projectInfo != null) {
            getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            if (selectedProjectGroup != null) {
                intent.putExtra("groupID", selectedProjectGroup.getTXGroupId());
                intent.putExtra("groupName", selectedProjectGroup.getName());
            }
        }

        startActivity(intent);
    }

    private void playPhone(String mobilePhoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobilePhoneNumber));
        startActivity(phoneIntent);
    }

    /**
     * A creator already in the local user cache opens the profile at once; otherwise the presenter
     * fetches the user and onGetUserInfoSuccess opens the same screen.
     */
    private void showUserInfo() {
        Intent intent = new Intent();
        String ID = projectMemoInfo.getCreatePersonId();
        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(ID);
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), ID);
        } else {
            intent.setClass(ProjectMemoInfoActivity.this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    // 项目主页
    private void showProjectInfo() {
        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        // setFlags sets CLEAR_TOP and addFlags adds SINGLE_TOP, so an existing project home page
        // in the task is reused and the screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ProjectId", projectInfo.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    // 签收列表
    private void showSignList() {
        // The sign records go to the list screen as an extra.
        Intent intent = new Intent(ProjectMemoInfoActivity.this, ProjectSignListActivity.class);
        intent.putExtra("signinfos", projectMemoInfo.signInfos);
        startActivity(intent);
    }

    // 谁看过列表
    public void showBrowseList() {
        // The browse records go to the list screen as an extra.
        Intent intent = new Intent(ProjectMemoInfoActivity.this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos", projectMemoInfo.browseInfos);
        startActivity(intent);
    }

    /**
     * Works out the share image and ModuleInfo the same way GetDesc does, then passes them as
     * separate extras together with the unread records, the project group, title, project name,
     * creator and source type to the unread list screen.
     */
    private void showNoBrowseList() {

        shareImage = "";
        if (projectFileInfos != null && projectFileInfos.size() > 0) {
            for (ProjectFileInfo entity : projectFileInfos) {
                if (RUtils.isImage(entity.getFileExt())) {
                    shareImage = entity.getFullFilePath();
                    break;
                }
            }
        }

        if (RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }

        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId", projectMemoInfo.getId());
            moduleInfo.put("ProjectId", projectMemoInfo.getProjectId());
            moduleInfo.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            moduleInfo.put("SourceType", projectMemoInfo.getSourceType());
            moduleInfo.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Intent intent = new Intent(ProjectMemoInfoActivity.this, ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos", projectMemoInfo.unReadInfos);
        intent.putExtra("project_group", selectedProjectGroup);
        intent.putExtra("Title", projectMemoInfo.getTitle());
        intent.putExtra("ProjectName", projectInfo.getName());
        intent.putExtra("Image", shareImage);
        intent.putExtra("ModuleInfo", moduleInfo.toString());
        intent.putExtra("Creater", projectMemoInfo.getCreatePersonId());
        intent.putExtra("SourceType", projectMemoInfo.getSourceType());


        startActivity(intent);
    }

    // 查看日志列表
    private void showLogList() {
        Intent intent = new Intent(ProjectMemoInfoActivity.this, ProjectLogListActivity.class);
        intent.putExtra("loginfos", projectMemoInfo.logInfos);
        startActivity(intent);
    }

    // 当前登录用户签收动作
    private void signAction() {
        // Signs as the current user with SourceType 1, the memo id and an empty sign content; the
        // result arrives in onCreateProjectSignSuccess.
        JSONObject param = new JSONObject();
        try {
            param.put("ProjectId", projectMemoInfo.getProjectId());
            param.put("SourceType", 1);
            param.put("SourceId", projectMemoInfo.getId());
            param.put("UserId", GlobalData.getInstace().user.getId());
            param.put("SignContent", "");
            param.put("RemarkName", GlobalData.getInstace().user.getRemarkName());

            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 取消签收
    private void unSignAction() {
        // Cancelling needs the current user's signed record found by updateSingers; without one
        // the call does nothing and the switch keeps the unchecked state set by the listener.
        if (projectSignInfo == null) {
            return;
        }
        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectSignInfo.getId());
    }

    // 删除备忘录项目动作
    private void deleteAction() {
        // A memo with any signatures cannot be deleted; otherwise a confirmation dialog asks
        // before the delete request goes out, and success is handled by
        // onDeleteProjectMemoSuccess.
        if (projectMemoInfo.getSignCount() > 0)// 有签收，不能删除
        {
            showToast(getString(R.string.no_delete_signed));
        } else {
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warm_tips).setMessage(R.string.confirm_delete)
                    .setNegativeButton(R.string.comfirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    projectMemoPresenter.deleteProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getId());
                                }
                            })
                    .setPositiveButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            }).create();

            dialog.setCanceledOnTouchOutside(true);


            dialog.show();
        }

    }

    /**
     * 创建备忘录成功
     *
     * @param projectMemoInfo 备忘录项目
     */
    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {


    }

    /**
     * 获取工程备忘录列表
     *
     * @param projectMemoInfos 备忘录列表
     */
    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {


    }

    /**
     * 获取备忘录详情成功
     *
     * @param projectMemoInfo 备忘录信息
     */
    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {
        // Replaces the shown memo with the fetched or locally updated one and repaints everything;
        // a null result only shows the network toast and keeps the current data.
        if (projectMemoInfo != null) {
            this.projectMemoInfo = projectMemoInfo;
            setupData();
        } else {

            showToast(getString(R.string.net_tip));
        }
    }

    /**
     * 删除备忘录成功
     */
    @Override
    public void onDeleteProjectMemoSuccess() {
        // Marks the change so the overridden finish reports it, then closes the screen.
        needRefreash = true;

        finish();
    }

    @Override
    public void finish() {
        // Every exit goes through here, so any change made on this screen sets the first-page
        // refresh flag and returns RESULT_OK to the caller.
        if (needRefreash) {
            GlobalData.getInstace().firstPageNeedFresh = true;

            setResult(RESULT_OK);
        }

        super.finish();
    }

    /**
     * 修改备忘录成功
     *
     * @param projectMemoInfo 备忘录信息
     */
    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {


    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    // 签收成功
    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo signInfo) {
        // Marks the user as confirmed and records the change, closes the screen when the sign came
        // from the back-confirmation dialog, and still refetches the memo so setupData shows the
        // new sign state.
        showToast(getString(R.string.confirm_success));
        meIsConfirm = true;

        needRefreash = true;

        if (isBack) {
            finish();
        }

        projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getId());
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {


    }

    @Override
    public void onCancelProjectSignSuccess() {
        // After a cancel, the memo is refetched so the switch, labels and signer list are rebuilt
        // from the server's records.
        needRefreash = true;
        showToast(getString(R.string.cancel_success));

        meIsConfirm = false;

        projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getId());
    }

    @Override
    public void onSetProjectSignRemindSuccess() {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results other than RESULT_OK are ignored. EDIT_MEMOINFO replaces the memo with the
        // edited one from the result; SIGN runs the sign-success path; 10101 shows the newly
        // created memo only when the result carries one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_MEMOINFO:
                    projectMemoInfo = (ProjectMemoInfo) data.getSerializableExtra("memoinfo");
                    needRefreash = true;
                    setupData();
                    break;

                case SIGN:
                    onCreateProjectSignSuccess(null);
                    break;

                case 10101:
                    needRefreash = true;

                    ProjectMemoInfo newProjectMemoInfo = null;
                    if (data != null) {
                        newProjectMemoInfo = (ProjectMemoInfo) data.getSerializableExtra("memoinfo");
                    }

                    if (newProjectMemoInfo != null) {
                        projectMemoInfo = newProjectMemoInfo;
                        setupData();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 评论成功
    @Override
    public void onCreatePostSuccess(ProjectPostInfo postInfo) {
        // Updates the in-memory memo by postClickType: 1 stores the like's id and adds it to
        // thumbInfos, 3 does the same for thumb-downs, and anything else appends to postInfos. It
        // then repaints through onGetProjectMemoInfoSuccess without a server round trip.
        needRefreash = true;

        hideInputPostView();

        if (postClickType == 1) {
            projectMemoInfo.setThumbId(postInfo.getId());

            projectMemoInfo.thumbInfos.add(postInfo);
        } else if (postClickType == 3) {
            projectMemoInfo.setThumbDownId(postInfo.getId());
            projectMemoInfo.thumbDownInfos.add(postInfo);
        } else {
            projectMemoInfo.postInfos.add(postInfo);
        }

        onGetProjectMemoInfoSuccess(projectMemoInfo);
    }

    public void showInputPostView(String hint) {
        // The bar is made visible before showInputPostView so that the hint and keyboard apply to
        // a shown view.
        bar_bottom.setVisibility(View.VISIBLE);

        bar_bottom.showInputPostView(hint);
    }

    public void hideInputPostView() {

        bar_bottom.setVisibility(View.GONE);
    }

    // 删除成功
    @Override
    public void onDeletePostSuccess() {
        // Removes the deleted item locally by postClickType: the like or thumb-down whose id
        // matches the stored id (with that id then cleared), or deletePostInfo from postInfos, and
        // repaints. Each loop breaks right after remove so the list is not iterated after being
        // changed.
        needRefreash = true;

        hideInputPostView();

        if (postClickType == 1) {
            for (ProjectPostInfo postInfo : projectMemoInfo.thumbInfos) {
                if (postInfo.getId().equals(projectMemoInfo.getThumbId())) {
                    projectMemoInfo.thumbInfos.remove(postInfo);
                    break;
                }
            }

            projectMemoInfo.setThumbId("");
        } else if (postClickType == 3) {
            for (ProjectPostInfo postInfo : projectMemoInfo.thumbDownInfos) {
                if (postInfo.getId().equals(projectMemoInfo.getThumbDownId())) {
                    projectMemoInfo.thumbDownInfos.remove(postInfo);
                    break;
                }
            }

            projectMemoInfo.setThumbDownId("");
        } else {
            if (deletePostInfo != null) {
                projectMemoInfo.postInfos.remove(deletePostInfo);
            }
        }

        onGetProjectMemoInfoSuccess(projectMemoInfo);
    }

    // 发送评论
    @Override
    public void sendMsgLisenter(String msg) {
        // Called by the bottom input bar with the typed text; replyId decides whether it posts a
        // top-level comment ("-1") or a reply, and onCreatePostSuccess handles the result.
        postPresenter.createPost(projectMemoInfo, replyId, msg);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // Completes showUserInfo for a creator missing from the local cache by opening the profile
        // with the fetched user.
        Intent intent = new Intent(ProjectMemoInfoActivity.this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
    }

    @Override
    public void GetProjectInfoSuccess() {
    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {
    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {
    }
}
