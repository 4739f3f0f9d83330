/*
 * Base screen for creating, editing and showing a project module record; subclasses supply the
 * layout, saving, local authority storage and the responsible and member views, while this class
 * handles the shared project, group, stage, permission, attachment, like and post controls.
 * onCreate lets the subclass set its layout, then setup creates the presenters, reads the LinkType
 * extra, finds views, prepares data and wires clicks, in that order. Pickers return through
 * onActivityResult and update shared fields such as selectedProjectInfo, selectedProjectGroup,
 * Authority, the white and black member lists and selectprojectPhase. Presenter callbacks such as
 * onModifySuccess and the post callbacks rewrite baseProjectModuleInfo and re-render it through
 * updateData. createSuite diffs the current selections against the stored module to build a JSON
 * submit suite. showType 5 switches click handling to a second table covering likes, posts,
 * profile, dialing and chat.
 */
package com.cytenor.anterroom.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.listener.GlidePauseOnScrollListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.loader.GlideImageLoader;
import com.cytenor.anterroom.project.presenter.DbSyncharonousDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract; each subclass provides setContentView, save, showData and the authority and view
 * hooks. It implements the presenter view interfaces so the presenters created in setupPresenter
 * report back here, and SendMsgListener so the bottom input bar delivers typed text to
 * sendMsgLisenter.
 */
public abstract class EditModuleActivity extends MyBaseActivity implements View.OnClickListener, ProjectModuleDataView,ProjectUploadFileView ,StageView,ProjectPostView ,SendMsgListener,DbSynchronousDataView,MainView{
    /**
     * Intent extra keys shared with the preview screen: the attachment list, the tapped position,
     * and a flag that is set only in showType 5.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String CURREMT_POSITION = "current_position";
    public static final String NO_EDIT = "no_edit";
    /**
     * Request codes for the picker screens. onActivityResult switches on them, so each must stay
     * distinct from the camera and gallery codes below.
     */
    public static final int SELECT_MEMBER = 2000;
    public static final int SELECT_PERMISSION = 2001;
    public static final int SELECT_PROJECT = 2002;
    public static final int SELECT_STAGE = 2003;
    public static final int SELECT_PROJECTGROUP = 2004;
    public static final int SELECT_PROJECTGROUP_MUST = 2005;
    public static final int SELECT_MEMBERS = 2006;

    /**
     * Request code for the system camera intent that startCamera launches.
     */
    public static final int FOR_START_CAMERA = 0x02;

    public TextView tv_project_select_arrow;
    public TextView tv_projectgroup_select_arrow;
    public TextView tv_permission_arrow;
    public TextView tv_project_period_arrow;
    public MyRelativeLayout rlt_main;
    public BaseProjectModuleInfo baseProjectModuleInfo;
    public BottomExpressionInputLayout bar_bottom;
    public GridView gv__module_files;
    public RelativeLayout rlt_edit_module_select_projectgroup;
    public RelativeLayout rlt_edit_module_select_project;
    public RelativeLayout rlt_edit_module_select_permision;
    public RelativeLayout rlt_edit_module_select_project_period;
    public RelativeLayout rlt_edit_module_loglist;
    public RelativeLayout rlt_edit_module_signlist;
    public RelativeLayout rlt_edit_module_unread_list;
    private TextView tv_module_unread;
    public TextView tv_selected_project;
    public TextView tv_selected_projectgroup;
    public RelativeLayout mSupervisionHeadRlt;
    public ImageView mSupervisionInfoHeadIcon;
    public ImageView mSupervisionCallImage;
    public TextView tv_selected_project_small;
    public TextView tv_selected_project_group_samll;
    public TextView tv_supervision_creater;
    public TextView tv_supervision_create_time;
    public ImageView mEditSupervisionImage;
    public TextView project_period;
    public TextView module_permision;
    public TextView tv_module_signs;
    public TextView tv_thumbdown_content;
    public TextView tv_like_title;
    public TextView tv_post_title;
    public TextView tv_thumb_content;
    public ImageView btn_like;
    public ImageView btn_post;
    public MyListView lv_posts;
    public Button btn_more;
    public Button btn_save;
    public LinearLayout llt_edit_post;
    private LinearLayout llt_post_bg;

    /**
     * MediaStore row the camera writes into. It is kept in a field because the capture result
     * arrives after startCamera has returned.
     */
    public Uri uri;
    /**
     * Gallery request codes. In this class only REQUEST_CODE_GALLERY is passed to the gallery
     * library, for both image and video picks.
     */
    public final int REQUEST_CODE_CAMERA = 1000;
    public final int REQUEST_CODE_GALLERY = 1001;
    public final int REQUEST_CODE_CROP = 1002;
    public final int REQUEST_CODE_EDIT = 1003;
    public final int REQUEST_CODE_PREVIEW = 1005;
    public FrameLayout flt_file;
    public ImageLoader imageLoader;
    public ImageServicePathGridAdapter imageServicePathGridAdapter;
    public ProjectPostAdapter postAdapter;
    public ArrayList<PhotoInfo> imagePaths;
    /**
     * A single builder is reused for every gallery launch; createFunctionConfig and
     * createFunctionConfigVideo reset its size limit and rebuild functionConfig each time.
     */
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    public FunctionConfig functionConfig;
    public PauseOnScrollListener pauseOnScrollListener = null;

    /**
     * Current project and group. Most pickers refuse to open until selectedProjectInfo is set, and
     * the permission picker also needs selectedProjectGroup.
     */
    public ProjectInfo selectedProjectInfo;
    public SubProjectInfo selectedProjectGroup;

    /**
     * Read permission mode. 1 and 2 show the public and private labels, 3 uses whiteMemberList, 4
     * uses blackMemberlist, and -1, the default when the permission picker returns no value, shows
     * an empty label. It resets to 1 whenever the project or the group changes.
     */
    public int Authority = 1;
    public ProjectPhaseInfo selectprojectPhase;
    /**
     * Attachments shown in the file grid and sent to the preview. updateData replaces them from
     * the module, and the gallery callback appends to them.
     */
    public ArrayList<ProjectFileInfo> selectFileInfos = new ArrayList<>();

    /**
     * Mode the subclass sets before setup runs. 5 turns on the post list and the second click
     * table in onClick; createSuite treats 1 as all files new and 2 as a diff against the stored
     * module.
     */
    public int showType;
    public ArrayList<MemberInfo> whiteMemberList;
    public ArrayList<MemberInfo> blackMemberlist;
    /**
     * Members that createSuite turns into sign entries; createSuite replaces a null value with an
     * empty list.
     */
    public ArrayList<MemberInfo> selectedMembers;
    /**
     * Files that createSuite found to be new. It is rebuilt on every call so the caller can upload
     * them.
     */
    public ArrayList<ProjectFileInfo> addFiles;

    public ProjectModuleDataPresenter presenter;
    public ProjectUploadFilePresenter projectUploadFilePresenter;
    public StagePresenter stagePresenter;
    public ProjectPostPresenter postPresenter;
    public DbSyncharonousDataPresenter dbSyncharonousDataPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private IWXAPI wxapi;
    public String shareImage = "";
    /**
     * Set after any successful modify or post change; finish then returns RESULT_OK.
     */
    public boolean isModify = false;

    /**
     * The value 3 is also handled, for a thumb-down, in the post callbacks. It tells
     * onCreatePostSuccess and onDeletePostSuccess which of the module's lists to change, so it
     * must be set before each post presenter call.
     */
    public int postClickType = 1;   //1点赞   2回复
    /**
     * Target of the next post: "-1" for a new top-level post started from onClick, or the id of
     * the post being answered.
     */
    public String replyId = "";
    public String phoneNumber = "";

    /**
     * Post tapped in the list. It is kept until the delete callback so that onDeletePostSuccess
     * removes that exact object.
     */
    private ProjectPostInfo deletePostInfo;

    /**
     * Read from the LinkType extra in setup. Any non-zero value hides save, more and the post bar,
     * and leaves the like, post and list controls without listeners.
     */
    public int LinkType;
    /**
     * Creator id, passed to the permission picker only when showType is 2.
     */
    public String createUserId;

    /**
     * The subclass sets its layout before setup because setupUI looks views up by id. initWX runs
     * before setup so the share handle exists once the screen is usable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initWX();
        setup();
    }

    public abstract void setContentView();

    /**
     * Order matters here. LinkType must be read before setupUI hides controls and before
     * setupClick decides whether to wire the like and post listeners, and setupClick uses the
     * views that setupUI found.
     */
    public void setup() {
        setupPresenter();
        LinkType = getIntent().getIntExtra("LinkType", 0);
        setupUI();
        setupData();
        setupClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each presenter is bound to this view. The presenter field is not set here; onModifySuccess
     * calls it when local caching is on, so it must be assigned before then.
     */
    protected void setupPresenter() {
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        postPresenter = new ProjectPostPresenter(this);
        stagePresenter = new StagePresenter(this);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
        dbSyncharonousDataPresenter = new DbSyncharonousDataPresenter(this);
    }

    /**
     * Every id must exist in the layout the subclass set, because later methods call these fields
     * directly.
     */
    protected void setupUI() {
        llt_post_bg = (LinearLayout) findViewById(R.id.llt_post_bg);
        tv_projectgroup_select_arrow = (TextView) findViewById(R.id.tv_projectgroup_select_arrow);
        tv_permission_arrow = (TextView) findViewById(R.id.tv_permission_arrow);
        tv_project_select_arrow = (TextView) findViewById(R.id.tv_project_select_arrow);
        tv_project_period_arrow = (TextView) findViewById(R.id.tv_project_period_arrow);
        flt_file = (FrameLayout)findViewById(R.id.flt_file);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        gv__module_files = (MyGridView) findViewById(R.id.gv__module_files);
        rlt_edit_module_select_projectgroup = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_projectgroup);
        rlt_edit_module_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_project);
        rlt_edit_module_select_permision = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_permision);
        rlt_edit_module_select_project_period = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_project_period);
        rlt_edit_module_loglist = (RelativeLayout) findViewById(R.id.rlt_edit_module_loglist);
        rlt_edit_module_unread_list = (RelativeLayout) findViewById(R.id.rlt_edit_module_unread_list);
        tv_module_unread = (TextView) findViewById(R.id.tv_module_unread);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup = (TextView) findViewById(R.id.tv_selected_projectgroup);
        mSupervisionHeadRlt = (RelativeLayout) findViewById(R.id.read_supervision_head_rlt);
        mSupervisionInfoHeadIcon = (ImageView) findViewById(R.id.supervision_info_head_icon);
        mSupervisionCallImage = (ImageView) findViewById(R.id.supervision_info_call_image);
        tv_selected_project_small = (TextView) findViewById(R.id.tv_selected_project_small);
        tv_selected_project_group_samll = (TextView) findViewById(R.id.tv_selected_projectgroup_small);
        tv_supervision_creater = (TextView) findViewById(R.id.supervision_creater);
        tv_supervision_create_time = (TextView) findViewById(R.id.supervision_create_time);
        mEditSupervisionImage = (ImageView) findViewById(R.id.edit_supervision_info_image);
        project_period = (TextView) findViewById(R.id.project_period);
        module_permision = (TextView) findViewById(R.id.module_permision);
        tv_module_signs = (TextView) findViewById(R.id.tv_module_signs);
        rlt_edit_module_signlist = (RelativeLayout) findViewById(R.id.rlt_edit_module_signlist);
        tv_thumbdown_content = (TextView) findViewById(R.id.tv_thumbdown_content);
        tv_like_title = (TextView) findViewById(R.id.tv_like_title);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        tv_thumb_content = (TextView) findViewById(R.id.tv_thumb_content);
        btn_like = (ImageView) findViewById(R.id.btn_like);
        btn_post = (ImageView) findViewById(R.id.btn_post);
        lv_posts = (MyListView) findViewById(R.id.lv_posts);
        llt_edit_post = (LinearLayout) findViewById(R.id.llt_edit_post);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);

        // A linked entry (LinkType not 0) hides saving, the more actions and the post editor.
        if (LinkType != 0) {
            btn_more.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            llt_edit_post.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the gallery library for this screen. functionConfig can still be unset at this
     * point, which is why each gallery launch builds it and passes it in explicitly.
     */
    public void setupData() {
        imagePaths = new ArrayList<PhotoInfo>();
        imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, ThemeConfig.ANTEROOM)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
        // With showType 5 the subclass renders the module first, and then the post list is bound
        // to baseProjectModuleInfo.postInfos. In that mode the module must therefore be set before
        // setup runs.
        if (showType == 5) {
            showData();
        }

        if (showType == 5) {
            postAdapter = new ProjectPostAdapter(this);
            postAdapter.setPostInfos(baseProjectModuleInfo.postInfos);
            lv_posts.setAdapter(postAdapter);
        }
    }

    /**
     * Rebuilds the like and dislike lines and sets the post list visibility from the module.
     * Example: thumbs named A and B give an icon, a space, then "A,B" with each name wrapped in a
     * font color tag; with no thumbs the line is hidden.
     */
    public void updateThumbList() {
        // Unnamed thumbs are dropped first, so the size check and the name list below use only
        // named entries.
        clearThumbInfos();
        tv_thumb_content.setText("");
        if (baseProjectModuleInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }

        tv_thumbdown_content.setText("");
        if (baseProjectModuleInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }

        if (baseProjectModuleInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }

        // Names are appended after the icon span that is already in the view. A comma goes before
        // every name except the first.
        for (int i = 0; i < baseProjectModuleInfo.thumbInfos.size(); i++
                ) {
            if (i > 0) tv_thumb_content.append(",");
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + baseProjectModuleInfo.thumbInfos.get(i).getRemarkName() + "</font>"));
        }

        for (int i = 0; i < baseProjectModuleInfo.thumbDownInfos.size(); i++
                ) {
            if (i > 0) tv_thumbdown_content.append(",");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + baseProjectModuleInfo.thumbDownInfos.get(i).getRemarkName() + "</font>"));
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from thumbInfos while
     * iterating it would throw ConcurrentModificationException. Only thumbInfos is filtered;
     * thumbDownInfos keeps all of its entries.
     */
    public void clearThumbInfos() {
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos
                ) {
            if (RUtils.isEmpty(projectPostInfo.getRemarkName())) {
                projectPostInfos.add(projectPostInfo);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * Returns "[] " plus remarkname with an image span over the first two characters, so the
     * brackets are drawn as a 50 by 50 icon followed by a space. postType 1 picks the thumb-up
     * drawable and 3 the thumb-down one; the callers here pass only those two values.
     */
    public SpannableString getThumbImage(String remarkname, int postType) {
        Drawable drawable = null;
        if (postType == 1) {
            drawable = getResources().getDrawable(R.mipmap.good_thumb);
        } else if (postType == 3) {
            drawable = getResources().getDrawable(R.mipmap.bad);
        }
        ImageSpan imageSpan;
        drawable.setBounds(0, 0, 50, 50);
        imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] " + remarkname);
        spannableString.setSpan(imageSpan, 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Like, post and list listeners are wired only when LinkType is 0. The outside-touch handler,
     * the pickers, the header actions and the file grid are wired in every case.
     */
    public void setupClick() {
        if (LinkType == 0)
        {
            btn_like.setOnClickListener(this);
            btn_post.setOnClickListener(this);
            tv_like_title.setOnClickListener(this);
            tv_post_title.setOnClickListener(this);

            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // For client projects the tap is ignored unless the current user belongs to
                    // one of the project's groups. The same check guards the like and post buttons
                    // in onClick.
                    if (selectedProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }

                    // The tapped post decides the action: the user's own post offers deletion, and
                    // anyone else's opens the reply bar addressed to its author.
                    deletePostInfo = baseProjectModuleInfo.postInfos.get(i);
                    if (deletePostInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                        // The negative button carries the confirm label and runs the delete. The
                        // positive button carries the cancel label and only closes the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(EditModuleActivity.this)
                                .setTitle(R.string.warm_tips)
                                .setMessage(R.string.confirm_delete)
                                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // postClickType 2 makes onDeletePostSuccess remove
                                        // deletePostInfo from postInfos.
                                        postClickType = 2;
                                        postPresenter.deletePost(deletePostInfo.getProjectId(), deletePostInfo.getId());
                                    }
                                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .create();
                        dialog.show();
                    } else {
                        // replyId points at the tapped post, so sendMsgLisenter sends the text as
                        // an answer to it.
                        postClickType = 2;
                        replyId = deletePostInfo.getId();
                        showInputPostView(getString(R.string.edit_reply) + deletePostInfo.getRemarkName() + "：");
                    }
                }
            });
        }


        // A press outside the bottom bar closes the keyboard and the bar. Returning false lets the
        // touch continue to the views underneath.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && RUtils.outSideView(event, bar_bottom)) {
                    if (bar_bottom.isShown()) {
                        hideMsgIputKeyboard();
                        hideInputPostView();
                    }
                }
                return false;
            }
        });
        // These picker and header listeners are set in every mode, but onClick acts only on the
        // ids listed in the table for the current showType.
        rlt_edit_module_select_projectgroup.setOnClickListener(this);
        rlt_edit_module_select_project.setOnClickListener(this);
        rlt_edit_module_select_permision.setOnClickListener(this);
        rlt_edit_module_select_project_period.setOnClickListener(this);
        tv_selected_project_small.setOnClickListener(this);
        tv_selected_project_group_samll.setOnClickListener(this);
        mSupervisionInfoHeadIcon.setOnClickListener(this);
        mSupervisionCallImage.setOnClickListener(this);
        mEditSupervisionImage.setOnClickListener(this);
        bar_bottom.setSendMsgListener(this);
        // The add cell opens a sheet offering the camera, gallery images or gallery videos. Any
        // other cell is previewed if it is an image or a video, and otherwise shows a toast.
        gv__module_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (imageServicePathGridAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {
                    new ActionSheetDialog(EditModuleActivity.this).builder()
                            .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startCamera();
                                        }
                                    })
                            .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The config is rebuilt before each launch so the
                                            // selection limit reflects the files already in the
                                            // grid.
                                            createFunctionConfig();
                                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                        }
                                    })
                            .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            createFunctionConfigVideo();
                                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                        }
                                    }).setCanceledOnTouchOutside(true)
                            .setCancelable(true).show();
                } else {
                    // The callback is registered globally before the preview starts, so the
                    // preview screen can hand the edited list back to
                    // mOnHanlderPreviewResultCallback.
                    GlobalData.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo = imageServicePathGridAdapter.getItem(position);
                    String ext = projectFileInfo.getFileExt();
                    boolean isImage = RUtils.isImage(ext);
                    boolean isVideo = RUtils.isVideo(ext);
                    if(isImage || isVideo){
                        Intent intent = new Intent(EditModuleActivity.this, PhotoServicePreviewActivity.class);
                        intent.putExtra(PHOTO_LIST, selectFileInfos);
                        intent.putExtra(CURREMT_POSITION, position);
                        // In showType 5 the preview opens without editing and receives the
                        // project, the creator and the module text cut to 800 by RUtils.subTitle.
                        if(showType == 5){
                            intent.putExtra(NO_EDIT, true);
                            intent.putExtra("ProjectId",baseProjectModuleInfo.getProjectId());
                            String createPersonId = baseProjectModuleInfo.getCreatePersonId();
                            intent.putExtra("CreatePersonId",createPersonId);
                            intent.putExtra("Mem",RUtils.subTitle(baseProjectModuleInfo.getMem(),800));
                        }
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(),R.string.not_support_unimage_preview,Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }


    /**
     * Hides any progress dialog before showing the message, so presenter errors reported through
     * showToast also end the loading state.
     */
    @Override
    public void showToast(String mess){
        hideProgressDialog();
        super.showToast(mess);
    }

    /**
     * There are two click tables. showType 5 handles posts, likes, profile, dialing, the project
     * page, group chat and the edit icon; every other showType handles the group, permission,
     * project and stage pickers.
     */
    @Override
    public void onClick(View v) {
        if (showType == 5) {
            switch (v.getId()) {
                case R.id.tv_post_title:
                case R.id.btn_post: {
                    if (selectedProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }

                    // Starts a new top-level post: the bar is cleared, replyId becomes "-1" and
                    // the hint shows the post prompt.
                    bar_bottom.initMsgInputContent(null);
                    postClickType = 2;
                    replyId = "-1";
                    showInputPostView(getString(R.string.edit_post));
                }
                break;
                case R.id.tv_like_title:
                case R.id.btn_like: {
                    if (selectedProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }

                    // A blank thumbId means the user has not liked the module yet, so the click
                    // creates a like. Otherwise it deletes the existing like by its id, and
                    // onDeletePostSuccess then drops it from thumbInfos.
                    postClickType = 1;
                    if (baseProjectModuleInfo.getThumbId().equals("")) {
                        postPresenter.createLike(baseProjectModuleInfo, postClickType);
                    } else {
                        postPresenter.deletePost(baseProjectModuleInfo.getProjectId(), baseProjectModuleInfo.getThumbId());
                    }
                }
                break;
                case R.id.supervision_info_head_icon:
                    showUserInfo();
                    break;

                case R.id.supervision_info_call_image:
                    playPhone(phoneNumber);
                    break;

                case R.id.tv_selected_project_small:
                    showProjectInfo();
                    break;
                case R.id.tv_selected_projectgroup_small:
                    showProjectGroupChat();
                    break;

                // The edit icon calls the subclass save with no view.
                case R.id.edit_supervision_info_image:
                    save(null);
                    break;

                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                // The group picker needs a project. The current group id is passed along so the
                // picker can show it as chosen.
                case R.id.rlt_edit_module_select_projectgroup: {
                    if (selectedProjectInfo != null) {
                        Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
                        intent.putExtra("Id", selectedProjectInfo.getId());
                        if (selectedProjectGroup != null) {
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                        }
                        intent.putExtra("select", "hand");
                        startActivityForResult(intent, SELECT_PROJECTGROUP);
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                }
                // The permission picker needs both a project and a group. If the group is missing,
                // the toast shows and the break leaves the switch without starting the picker. The
                // member list that matches the current Authority is passed so the picker starts
                // from it.
                case R.id.rlt_edit_module_select_permision: {
                    if (selectedProjectInfo != null) {
                        Intent intent = new Intent(this, PermissionActivity.class);
                        intent.putExtra("Id", selectedProjectInfo.getId());
                        if (selectedProjectGroup != null) {
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                        } else {
                            showToast(getString(R.string.please_pick_project_group));
                            break;
                        }
                        intent.putExtra("Authority", Authority);
                        if(showType == 2){
                            intent.putExtra("creater",createUserId);
                        }
                        if (Authority == 3) {
                            intent.putExtra("whiteMemberlist", whiteMemberList);
                        } else if (Authority == 4) {
                            intent.putExtra("blackMemberlist", blackMemberlist);
                        }
                        startActivityForResult(intent, SELECT_PERMISSION);
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                }
                // The project picker opens even when no project is chosen; the current id is added
                // only when one exists.
                case R.id.rlt_edit_module_select_project: {
                    Intent intent = new Intent(this, ProjectPickerActivity.class);
                    if (selectedProjectInfo != null) {
                        intent.putExtra("Id", selectedProjectInfo.getId());
                    }
                    startActivityForResult(intent, SELECT_PROJECT);
                    break;
                }
                // The stage picker receives the current phase, which may be null.
                case R.id.rlt_edit_module_select_project_period: {
                    if (selectedProjectInfo != null) {
                        Intent intent = new Intent(this, ProjectStagePickerActivity.class);
                        intent.putExtra("Id", selectedProjectInfo.getId());
                        intent.putExtra("selectedtPhase", selectprojectPhase);
                        startActivityForResult(intent, SELECT_STAGE);
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the home page of the selected project. CLEAR_TOP together with SINGLE_TOP reuses an
     * instance of that page already in the task instead of stacking a new one. selectedProjectInfo
     * must be set.
     */
    public void showProjectInfo(){

        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ProjectId", selectedProjectInfo.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    /**
     * For sourceType 10 the module is cast to a schedule entry and its responsible user is shown
     * instead of the creator. A cached user opens the profile at once; otherwise the presenter
     * fetches the user and onGetUserInfoSuccess opens the same screen.
     */
    public void showUserInfo()
    {

        String createPersonId;
        if(baseProjectModuleInfo.getSourceType() == 10){
            createPersonId = ((ProjectScheduleInfo)baseProjectModuleInfo).getResponsibleUserId();
         }else {
          createPersonId = baseProjectModuleInfo.getCreatePersonId();
        }

        UserInfo userInfo =  GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
        if(userInfo == null){
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),createPersonId);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);

            startActivity(intent);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. An empty
     * number gives just "tel:".
     */
    public void playPhone(String phoneNumber)
    {
        startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * With no group selected, the chat screen starts without a group id or name.
     */
    public void showProjectGroupChat()
    {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        if(selectedProjectGroup != null) {
            intent.putExtra("groupID", selectedProjectGroup.getTXGroupId());
            intent.putExtra("groupName", selectedProjectGroup.getName());
        }
        startActivity(intent);
    }

    /**
     * Keeps the share handle created by RUtils for later shareWX calls.
     */
    public void initWX()
    {
        wxapi = RUtils.initWX(this);
    }

    public void shareWX(String text, int sceneType)
    {
        RUtils.shareWX(wxapi, text, sceneType);
    }


    @Override
    public void onCreateSuccess(BaseProjectModuleInfo projectModuleInfo) {

    }

    /**
     * Shared end point for saves and post changes. It flags the first page for refresh unless
     * sourceType is 10, updates the local cache when that is enabled, stores the module, marks the
     * screen as modified, hides the keyboard, and switches to showType 5 before updateData
     * re-renders everything. The parameter shadows the field, so setModuleInfo is what replaces
     * the field.
     */
    @Override
    public void onModifySuccess(int sourceType,BaseProjectModuleInfo baseProjectModuleInfo) {
        if(baseProjectModuleInfo.getSourceType() != 10){
            GlobalData.getInstace().firstPageNeedFresh = true;
        }

        if(baseProjectModuleInfo != null && GlobalData.getInstace().isSupportLocalCache){
            presenter.insertLocalDb(baseProjectModuleInfo);
            // Once the module is stored locally, its pending sync record is removed by module id.
            dbSyncharonousDataPresenter.deleteInfo(baseProjectModuleInfo.getId());
        }
        setModuleInfo(baseProjectModuleInfo);
        isModify = true;
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) this.
                    getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(
                            currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // showType changes before updateData so that later clicks use the showType 5 table.
        showType = 5;
        updateData();
    }

    @Override
    public void onDeleteSuccess(int sourceType,String id) {

    }

    @Override
    public void onGetListSuccess(int sourceType,List<?> moduleInfos) {

    }

    /**
     * A null result means the module could not be loaded, so the screen closes after showing the
     * network tip.
     */
    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo projectModuleInfo) {
        hideProgressDialog();
        if(projectModuleInfo!=null) {
            setModuleInfo(projectModuleInfo);
            updateData();
        }else {
            showToast(getString(R.string.net_tip));
            finish();
        }
    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    /**
     * The uploaded list is not merged here; the adapter only redraws the data it already holds.
     */
    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> projectFileInfos) {
        imageServicePathGridAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the first phase whose state is 1 or 2. If the list has phases but none of them match,
     * selectprojectPhase keeps its previous value; a null or empty list clears it.
     */
    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if (projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            for (ProjectPhaseInfo projectPhaseInfo : projectPhaseInfos   ///判断当前是否在某个阶段内
                    ) {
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

    /**
     * Shows or hides all four picker arrows together.
     */
    public void showArraw(boolean isVisiable) {
        tv_projectgroup_select_arrow.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        tv_permission_arrow.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        tv_project_select_arrow.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        tv_project_period_arrow.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * The limit is MAX_SIE minus the grid count plus one. Example: if MAX_SIE were 9 and the grid
     * held 4 cells, up to 6 items could be picked. The in-picker camera is turned off; capture
     * goes through startCamera.
     */
    public void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Uses the same limit as createFunctionConfig. Media type 2 and the duration limit are set on
     * the built config itself, not on the shared builder.
     */
    public void createFunctionConfigVideo() {
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }


    /**
     * Turns gallery picks into ProjectFileInfo entries. The local and original paths both start as
     * the picked path, the extension is "." plus RUtils.getFileExt, the id is a fresh random UUID
     * and sourceType is 1. The entries are appended to selectFileInfos and the adapter is set
     * again so the grid rebinds.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                List<ProjectFileInfo> projectFileInfos = new ArrayList<>();

                for (PhotoInfo photoInfo : resultList
                        ) {
                    String path = photoInfo.getPhotoPath();
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setLocalPath(path);
                    projectFileInfo.setLocalOriginalPath(path);
                    projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);
                    // Large images are re-encoded as JPEG into PHOTO_ROOT as <name>_small.jpg, and
                    // localPath points there while localOriginalPath keeps the picked file. This
                    // happens only when the directory helper returns 1 and the size helper reports
                    // more than 100 for the file; otherwise localPath stays the original path.
                    if(RUtils.isImage(projectFileInfo.getFileExt())){
                        int i = CreateFileToSDCard("anterroom/photo/");
                        if(i == 1) {
                            if (FileSizeUtil.getFileOrFilesSize(path, 2) > 100) {
                                String path1 = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                                RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(path1),false);
                                projectFileInfo.setLocalPath(path1);
                            }
                        }
                    }
                    projectFileInfos.add(projectFileInfo);
                }
                selectFileInfos.addAll(projectFileInfos);
                gv__module_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The preview hands back the full edited list, which replaces selectFileInfos instead of being
     * merged into it.
     */
    public GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback = new GlobalData.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<ProjectFileInfo> resultList) {
            if (resultList != null) {
                selectFileInfos.clear();
                selectFileInfos.addAll(resultList);
                gv__module_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the bottom bar and its post input with the given hint; hideInputPostView hides the bar
     * again.
     */
    public void showInputPostView(String hint) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(hint);
    }


    /**
     * Timestamp suffix for the camera file name, formatted as _yyyyMMdd_HHmmss in the device's
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return format.format(date);
    }

    /**
     * Needs mounted external storage. It creates a MediaStore image row named with the timestamp
     * plus .jpg, then asks the camera to write into that row's URI. Any exception while inserting
     * the row or starting the camera is reported as a camera permission toast.
     */
    public void startCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.fail_to_start) + "：" + getString(R.string.permission_take_photo), Toast.LENGTH_LONG).show();
            }

        }else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    public void hideInputPostView() {
        bar_bottom.setVisibility(View.GONE);
    }

    /**
     * Returns the projects from the global list whose attention is 1, in global list order. The
     * list is built fresh on each call.
     */
    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for (ProjectInfo obj : GlobalData.getInstace().projectInfos) {
            if (obj.getAttention() == 1) {
                projectInfos.add(obj);
            }
        }
        return projectInfos;
    }

    /**
     * Resolves the project after the picker returns or on first load. With no current project, an
     * empty id picks the first attention project, and any other id is looked up and falls back to
     * the first attention project; saved authority and responsible data load only if a project was
     * found. With a different current project, the group, Authority, phase and member lists are
     * reset first, then the same lookup and reload run. The same id changes only the labels.
     */
    public void updateSelectedProject(String projectId) {
        if (selectedProjectInfo == null) {
            if (RUtils.isEmpty(projectId)) {
                if (getAttentionProject().size() > 0) {
                    selectedProjectInfo = getAttentionProject().get(0);
                }
            } else {
                selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                if (selectedProjectInfo == null) {
                    if (getAttentionProject().size() > 0) {
                        selectedProjectInfo = getAttentionProject().get(0);
                    }
                }
            }
            if (selectedProjectInfo != null) {
                setLocalAuthoity();
                setResponsibleData();
            }
        } else {
            // Example: switching from project P1 to P2 clears the group, sets Authority back to 1
            // and replaces the phase with an empty ProjectPhaseInfo before setLocalAuthoity may
            // restore the saved group and permission for P2.
            if (!selectedProjectInfo.getId().equals(projectId)) {
                selectedProjectGroup = null;
                Authority = 1;
                selectprojectPhase = new ProjectPhaseInfo();
                selectedMembers = new ArrayList<>();
                whiteMemberList = new ArrayList<>();
                blackMemberlist = new ArrayList<>();

                selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                if (selectedProjectInfo == null) {
                    if (getAttentionProject().size() > 0) {
                        selectedProjectInfo = getAttentionProject().get(0);
                    }
                }
                setLocalAuthoity();
                setResponsibleData();

                updatePermissionView();
                updateResponsibleView();
                updateSelectMemebersView();
            }
        }

        // Labels are refreshed in every branch. Without a group, the label shows the
        // required-field text.
        if (selectedProjectInfo != null) {
            tv_selected_project.setText(selectedProjectInfo.getName());
        }
        if (selectedProjectGroup != null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        } else {
            tv_selected_projectgroup.setText(R.string.must);
        }
        updatePermissionView();
        updateResponsibleView();
    }

    /**
     * Linear search through the current project's groups. When the id is empty or not found,
     * selectedProjectGroup keeps its previous value instead of becoming null.
     */
    public void getSelectProjectGroup(String projectGroupId) {
        if (selectedProjectInfo != null && !RUtils.isEmpty(projectGroupId)) {
            for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos
                    ) {
                if (subProjectInfo.getId().equals(projectGroupId)) {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }

    /**
     * A changed or first group resets permission to 1, clears the white, black and selected
     * members and refreshes the views before the new group is looked up. setResponsibleData and
     * the views therefore run while selectedProjectGroup still holds the old group.
     */
    public void updateSelectProjectGroup(String projectGroupId) {
        if (selectedProjectGroup == null || !selectedProjectGroup.getId().equals(projectGroupId)) {
            setResponsibleData();
            Authority = 1;
            whiteMemberList = new ArrayList<>();
            blackMemberlist = new ArrayList<>();
            selectedMembers = new ArrayList<>();
            updatePermissionView();
            updateResponsibleView();
            updateSelectMemebersView();
        }
        getSelectProjectGroup(projectGroupId);
        if (selectedProjectGroup != null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        } else {
            tv_selected_projectgroup.setText(R.string.must);
        }
    }

    /**
     * Subclass hooks. setLocalAuthoity and setResponsibleData run when the project changes, and
     * the update views run after resets.
     */
    public abstract void setLocalAuthoity();

    public abstract void setResponsibleData();

    protected abstract void getSelectProjectGroup();

    protected abstract void updateSelectProjectGroup();

    public abstract void updateResponsibleView();

    public abstract void updateSelectMemebersView();

    /**
     * Replaces only the module reference; callers run updateData to re-render.
     */
    public void setModuleInfo(BaseProjectModuleInfo projectModuleInfo) {
        baseProjectModuleInfo = projectModuleInfo;
    }

    /**
     * Persists the snapshot built by saveModuleLocalAuthoity. setLocalAuthoity(String) expects to
     * find it as Gson JSON under its key.
     */
    public abstract void saveLocalAuthoity(LocalAuthority localAuthority);

    /**
     * Snapshot of the current choices: the project, the group if any, Authority, and the white or
     * black list for modes 3 and 4. selectedProjectInfo must be set.
     */
    public void saveModuleLocalAuthoity() {
        LocalAuthority localAuthority = new LocalAuthority();
        localAuthority.setAuthority(Authority);
        localAuthority.setProjectId(selectedProjectInfo.getId());
        if (selectedProjectGroup != null)
            localAuthority.setProjectGroupId(selectedProjectGroup.getId());
        if (Authority == 3) {
            localAuthority.setMemberInfos(whiteMemberList);
        } else if (Authority == 4) {
            localAuthority.setMemberInfos(blackMemberlist);
        } else {
            // Any lists on the new object are emptied, so modes other than 3 and 4 store no
            // members.
            if (localAuthority.getMemberInfos() != null)
                localAuthority.getMemberInfos().clear();
            if (localAuthority.getSubProjectInfos() != null)
                localAuthority.getSubProjectInfos().clear();
        }

        saveLocalAuthoity(localAuthority);
    }

    /**
     * Restores the last choice stored under localKey when it belongs to the current project.
     * Example: a stored project P2 with group G3 while P2 is selected gives group G3 and its saved
     * mode and members; a stored P1 gives the first group of P2 with Authority unchanged.
     */
    public void setLocalAuthoity(String localKey) {
        if (selectedProjectInfo != null) {
            Gson gson = new Gson();
            String localAuthoityString = (String) SharedPreferencesHelper.getInstance().getData(localKey, "");
            // A stored value is parsed with Gson as LocalAuthority. An empty store skips straight
            // to the first-group fallback.
            if (!RUtils.isEmpty(localAuthoityString)) {
                LocalAuthority localAuthority = gson.fromJson(localAuthoityString, LocalAuthority.class);
                if (localAuthority.getProjectId().equals(selectedProjectInfo.getId())) {
                    for (SubProjectInfo obj : selectedProjectInfo.subProjectInfos
                            ) {
                        if (obj.getId().equals(localAuthority.getProjectGroupId())) {
                            selectedProjectGroup = obj;
                        }
                    }
                    // Authority and the members are restored only when the saved group was found
                    // in the project. A missing member list becomes an empty one.
                    if (selectedProjectGroup != null&&localAuthority.getProjectGroupId().equals(selectedProjectGroup.getId())) {
                        Authority = localAuthority.getAuthority();
                        if (Authority == 3) {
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
                        }
                    }
                }
            }
            // The fallback keeps a group selected whenever the project has at least one.
            if (selectedProjectGroup == null && selectedProjectInfo.subProjectInfos.size() >= 1)
                selectedProjectGroup = selectedProjectInfo.subProjectInfos.get(0);
        }
    }

    /**
     * Hook run at the end of updateData so the subclass can adjust its own views.
     */
    protected abstract void setupUIInterface();

    /**
     * Maps Authority to the permission label. Values outside -1 to 4 leave the label unchanged.
     */
    public void updatePermissionView(){
        if (Authority == -1) {
            module_permision.setText("");
        } else if(Authority == 1)
        {
            module_permision.setText(R.string.text_public);
        }else if(Authority == 2)
        {
            module_permision.setText(R.string.text_private);
        }
        else if (Authority == 3) {
            // Example: whitelisted A and B build "A,B," and the trailing comma is cut, giving
            // "A,B". An empty list or no project gives an empty label.
            String names = "";
            if (selectedProjectInfo !=null &&whiteMemberList != null&&whiteMemberList.size() > 0) {
                for (MemberInfo memberInfo : whiteMemberList
                        ) {
                    names += (memberInfo.getRemarkName() + ",");
                }
            }
            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
            }
            module_permision.setText(names);
        } else if (Authority == 4) {
            String names = "";
            if (selectedProjectInfo !=null &&blackMemberlist != null&&blackMemberlist.size() > 0) {
                for (MemberInfo memberInfo : blackMemberlist
                        ) {
                    names += (memberInfo.getRemarkName() + ",");
                }
            }
            // Excluded names appear in red after the remove label and a space. When no names were
            // built, the label keeps its previous text.
            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
                module_permision.setText(getString(R.string.permission_remove) + " ");
                SpannableStringBuilder builder = new SpannableStringBuilder(names);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                builder.setSpan(foregroundColorSpan, 0, names.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                module_permision.append(builder);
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
     * Phase title for saving, or an empty string when no phase is chosen.
     */
    public String getProjectPhaseName() {
        return selectprojectPhase != null ? selectprojectPhase.getTitle() : "";
    }

    /**
     * Phase id for saving, with a fixed constant id string when no phase is chosen.
     */
    public String getProjectPhaseId() {
        return selectprojectPhase != null ? selectprojectPhase.getId() : "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Lists unread users that have a non-empty user id, joined by commas. Example: entries A, B
     * and one without a user id give "A,B". With no such entries, the label keeps its earlier
     * text.
     */
    public void updateNoBrowses() {
        String str = "";
        int num =  baseProjectModuleInfo.unReadInfos.size();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                if (!RUtils.isEmpty(baseProjectModuleInfo.unReadInfos.get(i).getUserId())) {
                    ProjectUnReadInfo unReadInfo = baseProjectModuleInfo.unReadInfos.get(i);
                    str += unReadInfo.getRemarkName() + ",";
                }
            }
            if (!RUtils.isEmpty(str)) {
                tv_module_unread.setText(str.substring(0,str.length()-1));
            }
        }
    }

    /**
     * Joins the browse entry names with commas into the signs label; an empty list sets an empty
     * label.
     */
    public void updateBrowses() {
        String str = "";
        for (int i = 0; i < baseProjectModuleInfo.browseInfos.size(); i++) {
            ProjectLogInfo projectLogInfo = baseProjectModuleInfo.browseInfos.get(i);
            if(i > 0)
            {
                str += ",";
            }

            str += projectLogInfo.getRemarkName();
        }
        tv_module_signs.setText(str);
    }

    /**
     * Subclass render, called from setupData in showType 5.
     */
    protected abstract void showData();

    /**
     * Renders baseProjectModuleInfo into the header, likes, posts, phase, group, files and
     * permissions, and resets Authority and the member lists from the module. If the module's
     * project is not in the global list, the screen shows a tip and closes. It ends with
     * setupUIInterface.
     */
    public void updateData(){
        // A blank thumbId shows the unliked icon and label; a set one shows the pressed icon with
        // the cancel label.
        if(baseProjectModuleInfo.getThumbId().equals("")){
            btn_like.setImageResource(R.mipmap.good);
            tv_like_title.setText(getString(R.string.good));
        }else {
            btn_like.setImageResource(R.mipmap.good_pressed);
            tv_like_title.setText(getString(R.string.edit_cancellike));
        }

        if(baseProjectModuleInfo != null) {
            // The call icon shows only when a phone number is known and the creator is someone
            // other than the current user.
            GetPhoneNumber();
            if (!RUtils.isEmpty(phoneNumber)) {
                if (!baseProjectModuleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    mSupervisionCallImage.setVisibility(View.VISIBLE);
                } else {
                    mSupervisionCallImage.setVisibility(View.GONE);
                }
            }else {
                mSupervisionCallImage.setVisibility(View.GONE);
            }
        }

        // The creator name is cut to 8 by RUtils.getSubString. For sourceType 10 the avatar comes
        // from the responsible user when cached, and otherwise from the module.
        tv_supervision_creater.setText(RUtils.getSubString(baseProjectModuleInfo.getRemarkName(),8));
        if(baseProjectModuleInfo.getSourceType() == 10){
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(((ProjectScheduleInfo)baseProjectModuleInfo).getResponsibleUserId());
            if(userInfo != null){
                RUtils.setSmallHead(mSupervisionInfoHeadIcon,userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(mSupervisionInfoHeadIcon,baseProjectModuleInfo.getFaceImage());
            }
        }else {
            RUtils.setSmallHead(mSupervisionInfoHeadIcon,baseProjectModuleInfo.getFaceImage());
        }

        String createDate = baseProjectModuleInfo.getCreateDate();
        if(!RUtils.isEmpty(createDate)) {
            // The stored create date is converted by Utils.secondToDateTime before display.
            String createTime = Utils.secondToDateTime(createDate);
            tv_supervision_create_time.setText(createTime);
        }

        if(selectedProjectInfo != null)
        {
            RUtils.setTextView(tv_selected_project_small,selectedProjectInfo.getName(),10);
        }

        if(selectedProjectInfo != null)
        {
            getSelectProjectGroup(baseProjectModuleInfo.getProjectGroupId());
            if(selectedProjectGroup != null) {
                tv_selected_project_group_samll.setText(selectedProjectGroup.getName());
            }
        }

        // postAdapter exists only if setupData ran with showType 5.
        postAdapter.setPostInfos(baseProjectModuleInfo.postInfos);
        postAdapter.notifyDataSetChanged();
        updateThumbList();

        // Runs after updateThumbList so the background check sees the final visibility of the
        // children.
        showOrHidePostBg();

        // The phase object is updated in place from the module's phase id and name.
        selectprojectPhase.setId(baseProjectModuleInfo.getProjectPhaseId());
        selectprojectPhase.setTitle(baseProjectModuleInfo.getProjectPhaseName());
        project_period.setText(baseProjectModuleInfo.getProjectPhaseName());

        // Authority and selectedProjectInfo are taken from the module and override any earlier
        // picker state.
        Authority = baseProjectModuleInfo.getReadAuthority();
        selectedProjectInfo = GlobalData.getInstace().getProject(baseProjectModuleInfo.getProjectId());
        if (selectedProjectInfo == null) {
            showToast(getString(R.string.not_in_this_project));
            finish();
        } else {
            updateBrowses();
            if (selectedProjectInfo != null) {
                project_period.setText(RUtils.filerEmpty(baseProjectModuleInfo.getProjectPhaseName()));
            }
            if (selectedProjectInfo != null) {
                getSelectProjectGroup(baseProjectModuleInfo.getProjectGroupId());
                if (selectedProjectGroup != null) {
                    tv_selected_projectgroup.setText(selectedProjectGroup.getName());
                } else {
                    tv_selected_projectgroup.setText(R.string.must);
                }
            }
            // Attachments are replaced with the module's files; the file frame is hidden when
            // there are none.
            selectFileInfos.clear();

            selectFileInfos.addAll(baseProjectModuleInfo.fileInfos);
            gv__module_files.setAdapter(imageServicePathGridAdapter);

            if (selectFileInfos.size() == 0) {
                flt_file.setVisibility(View.GONE);
            } else {
                flt_file.setVisibility(View.VISIBLE);
            }
            // Authority 3 rebuilds the white list and any other value rebuilds the black list,
            // using only authority entries with itemType 1. The other list keeps its old contents.
            if (Authority == 3) {
                if (whiteMemberList == null) {
                    whiteMemberList = new ArrayList<>();
                }
                whiteMemberList.clear();
                if (baseProjectModuleInfo.authorityInfos != null && selectedProjectInfo != null) {
                    for (ProjectAuthorityInfo projectAuthorityInfo : baseProjectModuleInfo.authorityInfos
                            ) {
                        if (projectAuthorityInfo.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(projectAuthorityInfo.getItemId());
                            memberInfo.setRemarkName(projectAuthorityInfo.getRemarkName());
                            whiteMemberList.add(memberInfo);
                        }
                    }
                }
            } else {
                if (blackMemberlist == null) {
                    blackMemberlist = new ArrayList<>();
                }
                blackMemberlist.clear();
                if (baseProjectModuleInfo.authorityInfos != null && selectedProjectInfo != null) {
                    for (ProjectAuthorityInfo projectAuthorityInfo : baseProjectModuleInfo.authorityInfos
                            ) {
                        if (projectAuthorityInfo.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(projectAuthorityInfo.getItemId());
                            memberInfo.setRemarkName(projectAuthorityInfo.getRemarkName());
                            blackMemberlist.add(memberInfo);
                        }
                    }
                }
            }
            updatePermissionView();
            updateResponsibleView();

            setupUIInterface();
        }
    }

    /**
     * Uses the creator's mobile phone when set, and otherwise the Phone key of the params JSON
     * after every "@@" is removed. Example: an empty mobile with params {"Phone":"123"} gives 123;
     * both empty give an empty string. If the creator is not in the global user list, phoneNumber
     * keeps its previous value; a parse failure leaves the params phone empty.
     */
    public void GetPhoneNumber(){
        String getCreatePersonId = baseProjectModuleInfo.getCreatePersonId();
        UserInfo userInfo =  GlobalData.getInstace().getUserFromAllByUserId(getCreatePersonId);
        if(userInfo != null){
            String phone = "";
            String phone1 = userInfo.getMobilePhone();
            if(!RUtils.isEmpty(userInfo.getParams())){
                String params = userInfo.getParams();
                params = params.replace("@@","");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(params);
                    if(jsonObject.has("Phone")){
                        phone = jsonObject.getString("Phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(!RUtils.isEmpty(phone1)){

                phoneNumber = phone1;
            }else if(!RUtils.isEmpty(phone)){
                phoneNumber = phone;
            }else if(RUtils.isEmpty(phone1) && RUtils.isEmpty(phone)){
                phoneNumber = "";
            }
        }

    }
    /**
     * Only RESULT_OK results are handled here, but every result, including the camera's, still
     * reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PERMISSION: {
                    // An absent extra yields -1, which updatePermissionView shows as an empty
                    // label. The chosen mode is saved as local authority before the label updates.
                    Authority = data.getIntExtra("Authority", -1);
                    if (Authority == 3) {
                        whiteMemberList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (Authority == 4) {
                        blackMemberlist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }
                    saveModuleLocalAuthoity();
                    updatePermissionView();
                    break;
                }
                case SELECT_PROJECT: {
                    String projectId = data.getStringExtra("ProjectId");
                    updateSelectedProject(projectId);
                    break;
                }
                case SELECT_STAGE: {
                    // The returned phase replaces the current one, and updateStage shows its
                    // title.
                    selectprojectPhase = (ProjectPhaseInfo) data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;
                }
                // Group changes are saved as local authority right away so setLocalAuthoity can
                // restore them later.
                case SELECT_PROJECTGROUP: {
                    String projectGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveModuleLocalAuthoity();
                    break;
                }

                // Same as SELECT_PROJECTGROUP, then saves at once through the subclass with a null
                // view.
                case SELECT_PROJECTGROUP_MUST: {
                    String projectGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveModuleLocalAuthoity();
                    save(null);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RESULT_OK is set only after a change, so the calling screen can tell when to refresh.
     */
    @Override
    public void finish() {
        if (isModify) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * postClickType chooses where the new post goes: 1 sets thumbId and adds the post to
     * thumbInfos, 3 sets thumbDownId and adds it to thumbDownInfos, and any other value appends it
     * to postInfos. onModifySuccess then re-renders the screen.
     */
    @Override
    public void onCreatePostSuccess(ProjectPostInfo postInfo) {
        // Only a sourceType other than 10 marks the first page for refresh.
        if(postInfo.getSourceType() != 10){
            GlobalData.getInstace().firstPageNeedFresh = true;
        }
        isModify = true;
        hideInputPostView();
        if (postClickType == 1) {
            baseProjectModuleInfo.setThumbId(postInfo.getId());
            baseProjectModuleInfo.thumbInfos.add(postInfo);
        } else if (postClickType == 3) {
            baseProjectModuleInfo.setThumbDownId(postInfo.getId());
            baseProjectModuleInfo.thumbDownInfos.add(postInfo);
        } else {
            baseProjectModuleInfo.postInfos.add(postInfo);
        }
        onModifySuccess(baseProjectModuleInfo.getSourceType(),baseProjectModuleInfo);
    }

    /**
     * Mirror of onCreatePostSuccess. 1 removes the thumb matching thumbId and clears the id, 3
     * does the same for thumb-downs, and any other value removes deletePostInfo from postInfos.
     * Each loop breaks right after removing, so the for-each iterator is not advanced after the
     * list changes.
     */
    @Override
    public void onDeletePostSuccess() {
        isModify = true;
        hideInputPostView();
        if (postClickType == 1) {
            for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos
                    ) {
                if (projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbId())) {
                    baseProjectModuleInfo.thumbInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbId("");
        } else if (postClickType == 3) {
            for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbDownInfos
                    ) {
                if (projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbDownId())) {
                    baseProjectModuleInfo.thumbDownInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbDownId("");
        } else {
            if(deletePostInfo != null)
            baseProjectModuleInfo.postInfos.remove(deletePostInfo);
        }
        onModifySuccess(baseProjectModuleInfo.getSourceType(),baseProjectModuleInfo);
    }

    /**
     * Text from the bottom bar goes out as a post on the current module, using the current
     * replyId.
     */
    @Override
    public void sendMsgLisenter(String data) {
        postPresenter.createPost(baseProjectModuleInfo, replyId, data);
    }

    // Builds the authority, file and sign changes of the module into one submit suite
    public JSONObject createSuite(int showType, int Authority, ArrayList<MemberInfo> selectedMembers, ArrayList<SubProjectInfo> selectedProjectGroups, ArrayList<ProjectFileInfo> selectFileInfos, ArrayList<MemberInfo> selectedMembers1, String ProjectId, BaseProjectModuleInfo baseProjectModuleInfo,int sourceType) {
        // Up to three entity groups are built: authority, which is always added even when empty,
        // and files and signs, which are added only when not empty. Authority entries come from
        // the selectedMembers argument and sign entries from the selectedMembers field. File diffs
        // use the selectFileInfos argument, while addFiles and the stored fileInfos use the field.
        JSONArray entitisArray = new JSONArray();
        JSONArray authorityArray = new JSONArray();
        // showType 1 treats every attachment as new; in showType 2, addFiles is filled by the diff
        // below.
        addFiles = new ArrayList<>();
        if (showType == 1) {
            addFiles.addAll(this.selectFileInfos);
        }
        // Working copy of the stored authority list in showType 2. It is kept in step with the
        // JSON so the module can be updated at the end.
        ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
        if (showType == 2) {
            authorityInfos.addAll(baseProjectModuleInfo.authorityInfos);
        }
        // Starts from the stored signs unless the module is an unsubmitted local entry, in which
        // case every selected member becomes a new sign.
        ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
        if(baseProjectModuleInfo != null && !baseProjectModuleInfo.isLocalCacheUnSubmit()){
            projectSignInfos.addAll(baseProjectModuleInfo.signInfos);
        }
        try {
            // Authority entries are built only for modes 3 and 4.
            if (Authority == 3 || Authority == 4) {
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(ProjectId);
                // Diff for showType 2. Example: stored A and B with selected B and C gives C with
                // RecordState 1 and the module id as SourceId, and A with RecordState 3 and its
                // stored ids, provided A has itemType 1. B produces no entry.
                if (showType == 2) {

                    for (MemberInfo memberInfo : selectedMembers
                            ) {
                        boolean find = false;
                        for (ProjectAuthorityInfo projectAuthorityInfo : baseProjectModuleInfo.authorityInfos
                                ) {
                            if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                find = true;
                                break;
                            }
                        }

                        if (!find) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProjectId", ProjectId);
                            jsonObject.put("SourceType", sourceType);
                            jsonObject.put("SourceId", baseProjectModuleInfo.getId());
                            jsonObject.put("ItemType", 1);
                            jsonObject.put("RecordState", 1);
                            jsonObject.put("ItemId", memberInfo.getUserId());
                            authorityArray.put(jsonObject);

                            ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                            projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                            projectAuthorityInfo.setItemId(memberInfo.getUserId());
                            authorityInfos.add(projectAuthorityInfo);
                        }
                    }

                    for (ProjectAuthorityInfo projectAuthorityInfo : baseProjectModuleInfo.authorityInfos
                            ) {
                        boolean find = false;
                        for (MemberInfo memberInfo : selectedMembers
                                ) {
                            if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                find = true;
                                break;
                            }
                        }

                        if (!find) {
                            if(projectAuthorityInfo.getItemType() == 1){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Id", projectAuthorityInfo.getId());
                                jsonObject.put("ProjectId", projectAuthorityInfo.getProjectId());
                                jsonObject.put("SourceType", projectAuthorityInfo.getSourceType());
                                jsonObject.put("SourceId", projectAuthorityInfo.getSourceId());
                                jsonObject.put("ItemType", projectAuthorityInfo.getItemType());
                                jsonObject.put("ItemId", projectAuthorityInfo.getItemId());
                                jsonObject.put("RecordState", 3);
                                authorityArray.put(jsonObject);
                                authorityInfos.remove(projectAuthorityInfo);
                            }
                        }
                    }
                } else {
                    // Other modes send everything as new: one itemType 2 entry per selected group
                    // when the project has groups, then one itemType 1 entry per member, with no
                    // SourceId or RecordState.
                    if (projectInfo.subProjectInfos != null && projectInfo.subProjectInfos.size() > 0) {
                        for (SubProjectInfo subProjectInfo : selectedProjectGroups
                                ) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProjectId", ProjectId);
                            jsonObject.put("SourceType", sourceType);
                            jsonObject.put("ItemType", 2);
                            jsonObject.put("RecordState", 1);
                            jsonObject.put("ItemId", subProjectInfo.getId());
                            authorityArray.put(jsonObject);
                        }
                    }
                    for (MemberInfo memberInfo : selectedMembers
                            ) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId", ProjectId);
                        jsonObject.put("SourceType", sourceType);
                        jsonObject.put("ItemType", 1);
                        jsonObject.put("ItemId", memberInfo.getUserId());
                        authorityArray.put(jsonObject);

                        ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                        projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                        projectAuthorityInfo.setItemId(memberInfo.getUserId());
                        authorityInfos.add(projectAuthorityInfo);
                    }
                }
            }

            JSONObject jsonObject0 = new JSONObject();
            jsonObject0 = Utils.makeEntitie(jsonObject0, "RProjectAuthority", authorityArray);
            entitisArray.put(jsonObject0);
            JSONArray fileArray = new JSONArray();
            // File diff by fileId for showType 2. Stored files absent from the selection are sent
            // with RecordState 3, and selected files absent from the stored list go to addFiles
            // without a JSON entry. find is reset after each outer pass so one match does not
            // carry over.
            if (showType == 2) {
                boolean find = false;
                for (ProjectFileInfo projectFileInfo : baseProjectModuleInfo.fileInfos) {
                    for (ProjectFileInfo projectFileInfo1 : selectFileInfos
                            ) {
                        if (projectFileInfo1.getFileId().equals(projectFileInfo.getFileId())) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Id", projectFileInfo.getId());
                        jsonObject.put("ProjectId", projectFileInfo.getProjectId());
                        jsonObject.put("SourceType", projectFileInfo.getSourceType());
                        jsonObject.put("SourceId", projectFileInfo.getSourceId());
                        jsonObject.put("FileName", projectFileInfo.getFileName());
                        jsonObject.put("RecordState", 3);
                        fileArray.put(jsonObject);
                    }

                    find = false;
                }

                for (ProjectFileInfo projectFileInfo : selectFileInfos
                        ) {
                    for (ProjectFileInfo projectFileInfo1 : baseProjectModuleInfo.fileInfos
                            ) {
                        if (projectFileInfo1.getFileId().equals(projectFileInfo.getFileId())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        addFiles.add(projectFileInfo);
                    }
                    find = false;
                }
            }

            if (fileArray.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject = Utils.makeEntitie(jsonObject, "RProjectFile", fileArray);
                entitisArray.put(jsonObject);
            }
            JSONArray signArray = new JSONArray();
            // A null sign field becomes an empty list, so the loops below run with no members.
            if (this.selectedMembers == null) {
                this.selectedMembers = new ArrayList<>();
            }
            // An unsubmitted local entry sends each selected member as a new sign, without
            // SourceId or RecordState.
            if(baseProjectModuleInfo != null && baseProjectModuleInfo.isLocalCacheUnSubmit()){
                for (MemberInfo memberInfo : this.selectedMembers) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", ProjectId);
                    jsonObject.put("SourceType", baseProjectModuleInfo.getSourceType());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObject);

                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            } else {
                // Otherwise the diff is by user id: new members get RecordState 1, and dropped
                // signs get RecordState 3 with their stored id. Example: stored X and Y with
                // selected Y and Z gives Z added and X removed, while Y is untouched. Removed
                // signs come first in the array.
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                ArrayList<MemberInfo> addUsers = new ArrayList<>();

                for (MemberInfo memberInfo : this.selectedMembers) {
                    boolean find = false;
                    for (ProjectSignInfo signInfo : baseProjectModuleInfo.signInfos
                            ) {
                        if (memberInfo.getUserId().equals((signInfo.getUserId()))) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        addUsers.add(memberInfo);

                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }

                for (ProjectSignInfo signInfo : baseProjectModuleInfo.signInfos) {
                    boolean find = false;
                    for (MemberInfo memberInfo : this.selectedMembers) {
                        if (memberInfo.getUserId().equals((signInfo.getUserId()))) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(signInfo.getId());
                        memberInfo.setUserId(signInfo.getUserId());
                        memberInfo.setRemarkName(signInfo.getRemarkName());
                        deleteUsers.add(memberInfo);

                        // Removal works by object identity because projectSignInfos was filled
                        // from the same signInfos entries.
                        projectSignInfos.remove(signInfo);
                    }
                }

                for (MemberInfo memberInfo : deleteUsers
                        ) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", baseProjectModuleInfo.getSourceType());
                    jsonObject.put("SourceId", baseProjectModuleInfo.getId());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("RecordState", 3);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    jsonObject.put("Id", memberInfo.getId());
                    signArray.put(jsonObject);
                }
                for (MemberInfo memberInfo : addUsers
                        ) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", baseProjectModuleInfo.getSourceType());
                    jsonObject.put("SourceId", baseProjectModuleInfo.getId());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("RecordState", 1);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObject);
                }
            }

            if (signArray.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject = Utils.makeEntitie(jsonObject, "RProjectSign", signArray);
                entitisArray.put(jsonObject);
            }

        } catch (JSONException e) {
            // A JSON error is only printed. The module lists are still replaced, and the suite is
            // built from the entities made so far.
            e.printStackTrace();
        }
        // The module's sign, file and authority lists are replaced with the results, so a later
        // updateData shows the submitted state.
        baseProjectModuleInfo.signInfos = projectSignInfos;
        baseProjectModuleInfo.fileInfos = this.selectFileInfos;
        baseProjectModuleInfo.authorityInfos = authorityInfos;
        JSONObject jsonObject = new JSONObject();
        return Utils.makeSuite(jsonObject, entitisArray);
    }

    /**
     * Subclass submit. null is passed when it is triggered from the edit icon or after the
     * required group picker.
     */
    protected abstract void save(View view);

    @Override
    public void insertUpdateDbSuccess(int channel) {

    }

    @Override
    public void loadDbsSuccess(List<SynchronousData> DbSynchronousDatas) {

    }

    /**
     * Async path of showUserInfo: opens the profile once the user has been fetched.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {};

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    /**
     * Hides the post background first, then shows it again only when at least one of its children
     * is visible.
     */
    public void showOrHidePostBg(){
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0;i < llt_post_bg.getChildCount();i++){
            if(llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE){
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
