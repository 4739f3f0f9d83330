/*
 * Lets the user write a new project memo, edit an existing one, or turn another project item (a
 * note, a supervision record or another memo) into a memo. setupIntent fills the shared selection
 * state from the intent, preferences and GlobalData. Picker activities update that state through
 * onActivityResult. save turns the state into a memo row plus a "suite" of authority, sign and
 * file entities, diffed against the old memo when editing. Files are uploaded first, then the memo
 * is created or modified; offline, the data goes to a local sync table instead. After the server
 * confirms, readers get remind requests and chat messages, and the screen closes.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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

import com.ab.image.AbImageLoader;
import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.listener.GlidePauseOnScrollListener;
import com.cytenor.anterroom.project.loader.GlideImageLoader;
import com.cytenor.anterroom.project.presenter.DbSyncharonousDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectAuthorityPresenter;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.project.view.ProjectAuthorityView;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for several presenters at once: memo, authority, sign, upload, stage,
 * sync-table and chat. Their results come back through the interface methods below, which carry
 * the memo flow forward: upload success leads to create or modify, which leads to remind, which
 * leads to chat sends and then finish.
 */
public class EditMemoActivity extends MyBaseActivity implements View.OnClickListener,ProjectMemoView,ProjectAuthorityView,ProjectSignView,ProjectUploadFileView, StageView,DbSynchronousDataView,View.OnTouchListener,ChatView{
    /**
     * Request codes for the picker activities, matched in onActivityResult. The
     * SELECT_PROJECTGROUP_MUST result calls save(null) again after the group is set, so a save
     * stopped only for a missing group goes on without a second tap.
     */
    private final static int SELECT_MEMBER = 2000;
    private final static int SELECT_PERMISSION = 2001;
    private final static int SELECT_PROJECT = 2002;
    private final static int SELECT_STAGE = 2003;
    private final static int SELECT_PROJECTGROUP = 2004;
    public final static int SELECT_PROJECTGROUP_MUST = 2005;
    /**
     * Request code for the system camera. Its result is also handled in onActivityResult, while
     * gallery picks come back through mOnHanlderResultCallback instead.
     */
    public final static int FOR_START_CAMERA = 2;

    private MyRelativeLayout rlt_main;
    private BottomExpressionInputLayout bar_bottom;
    private RelativeLayout rlt_memo_warn;
    private Button btn_save;
    private MyEditText et_memo_title;
    private MyEditText et_memo_content;
    private GridView gv_memo_files;
    private RelativeLayout rlt_edit_memo_select_projectgroup;
    private RelativeLayout rlt_edit_memo_select_project;
    private RelativeLayout rlt_edit_memo_select_project_period;
    private RelativeLayout rlt_edit_memo_select_permision;
    private RelativeLayout rlt_edit_memo_select_signers;

    private ImageServicePathGridAdapter imageServicePathGridAdapter;
    private ArrayList<PhotoInfo> imagePaths;

    private TextView tv_selected_project;
    private TextView tv_selected_projectgroup;
    private TextView project_period;
    private TextView memo_permision;
    private TextView memo_signers;
    private TextView tv_edit_title;

    /**
     * The chosen signers (readers who must confirm). Several methods replace this list wholesale
     * rather than clearing it. save sends IsNeedConfirm 1 when it is non-empty and 2 when it is
     * empty.
     */
    private ArrayList<MemberInfo> selectedMembers;
    /**
     * Used only when Authority is 3. setupIntent, setLocalAuthoity and the SELECT_PERMISSION
     * result can all replace it, and updatePermission and the signer picker read it.
     */
    private ArrayList<SubProjectInfo> whiteProjectList;
    private ArrayList<MemberInfo> whiteMemberList;
    /**
     * Used only when Authority is 4, which updatePermission shows with the permission_remove label
     * in red. Signers found in this list are dropped from the candidates and from the current
     * signers.
     */
    private ArrayList<MemberInfo> blackMemberlist;
    private ArrayList<SubProjectInfo> blackProjectlist;
    private ProjectInfo selectedProjectInfo;
    private SubProjectInfo selectedProjectGroup;
    private ProjectPhaseInfo selectprojectPhase;

    /**
     * Non-null when an existing memo arrives as the "memoinfo" extra, or after save builds one for
     * a new memo. When its isLocalCacheUnSubmit is false, save diffs against its authority, sign
     * and file lists; otherwise every entry is sent as new.
     */
    private ProjectMemoInfo projectMemoInfo;
    /**
     * The project item being shared as a memo, taken from the "project_module_info" extra. When
     * set, the save button reads "share" and the saved row carries its source type and id as
     * LinkType and LinkId.
     */
    private BaseProjectModuleInfo moduleInfo;
    private ProjectMemoPresenter projectMemoPresenter;
    private ProjectAuthorityPresenter projectAuthorityPresenter;
    private ProjectUploadFilePresenter projectUploadFilePresenter;
    private ProjectSignPresenter projectSignPresenter;
    private DbSyncharonousDataPresenter dbSyncharonousDataPresenter;


    /**
     * Built by save and read back by onProjectUploadFileSuccess. The upload callback therefore
     * depends on save having run first in the same screen. Its record state, 1 for create and 2
     * for modify, chooses the presenter call.
     */
    private SynchronousData synchronousData;

    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_PREVIEW = 1005;

    /**
     * Read from preferences with a default of true. When it is false, sendMemoTip skips the server
     * remind request and closes the screen, so no chat messages go out.
     */
    private Boolean send_memo_remind;
    /**
     * Filled by onPublishProjectMemoSuccess with the sign records whose remind flag equals
     * PROJECT_MEMO_UNREMIND. It is the recipient list for chat messages after a modify.
     */
    private ArrayList<ProjectSignInfo> needSendRemindList;

    /**
     * One builder shared by createFunctionConfig and createFunctionConfigVideo. Each method sets
     * the same three options and then builds a new FunctionConfig. The video-only settings are
     * applied to the built config, not to the builder.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    ImageLoader imageLoader;

    PauseOnScrollListener pauseOnScrollListener = null;

    /**
     * Files currently attached to the memo: server files, gallery picks and camera shots. The grid
     * adapter gets this list in setupData, and each change is followed by resetting the adapter or
     * calling notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<ProjectFileInfo> selectFileInfos = new ArrayList<>();

    /**
     * Read permission: 1 shows text_public, 2 shows text_private, 3 uses whiteMemberList, 4 uses
     * blackMemberlist. -1 is what the permission picker result yields when its extra is missing;
     * it shows a blank label and makes save stop with a tip.
     */
    private int Authority = 1;
    /**
     * Extra keys for PhotoServicePreviewActivity: the whole file list and the position that was
     * tapped.
     */
    static final String PHOTO_LIST = "photo_list";
    static final String CURREMT_POSITION = "current_position";

    private String userId;
    private String token;
    private String peerId;

    private StagePresenter stagePresenter;
    //发送的备忘信息
    private String text;
    private String Title;
    private String Content;
    private String Image;
    /**
     * Once set by a publish or cache-insert success, finish() closes the screen directly, skipping
     * the button-text check below.
     */
    private boolean publish = false; //发布标志位
    /**
     * Send types for sendCustomShareMessage: CUSTOM sends the Desc card, SENDTEXT sends the user's
     * typed text.
     */
    private static final int CUSTOM = 100;
    private static final int SENDTEXT = 101;
    /**
     * The JSON card built by GetDesc. onGetChatRoomSuccess compares the echoed message with it to
     * pick message type 8 (card) over 1 (text).
     */
    private String Desc;// 分享内容
    private String message;

    private int peerType;//chatType

    private String sendTime;
    private ChatPresenter chatPresenter;
    private int messageType;
    /**
     * Picks the recipients in onSetProjectSignRemindSuccess. true (set on the modify/publish path)
     * means needSendRemindList; false (set after create) means selectedMembers.
     */
    private boolean isModify=false;

    private               String               unread_remind_message;
    /**
     * 发送对象的id
     */
    private String               mStrPeerName;
    /**
     * Conversation type and peer used by sendMsgContent. The remind loops set mStrPeerName before
     * each send, so the conversation follows the current recipient.
     */
    private TIMConversationType mChatType;
    /**
     * Turns each gallery pick into a ProjectFileInfo with a random UUID as id and source type 1.
     * localOriginalPath keeps the untouched file so save can read its EXIF date even after
     * localPath is pointed at a smaller copy.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if(resultList!= null) {
                List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                for (PhotoInfo photoInfo : resultList) {
                    String path = photoInfo.getPhotoPath();

                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setLocalPath(path);
                    projectFileInfo.setLocalOriginalPath(path);
                    projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);

                    // The photo directory is created on every pick; a return value of 1 is the
                    // only case that allows compression below.
                    int block = CreateFileToSDCard("anterroom/photo/");
                    // A smaller JPG copy is written only for image extensions, and only when the
                    // size reported with unit argument 2 is over 100. Videos and small images keep
                    // their own path as localPath.
                    if (RUtils.isImage(projectFileInfo.getFileExt()) && block == 1 && FileSizeUtil.getFileOrFilesSize(path, 2) > 100) {
                        String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                        RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(newPath), false);
                        projectFileInfo.setLocalPath(newPath);
                    }

                    projectFileInfos.add(projectFileInfo);
                }

                // Picks are appended, so earlier attachments stay. Setting the adapter again makes
                // the grid redraw with the longer list.
                selectFileInfos.addAll(projectFileInfos);
                gv_memo_files.setAdapter(imageServicePathGridAdapter);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The preview screen returns the whole list after any removals, so this callback replaces
     * selectFileInfos instead of merging into it.
     */
    private GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback = new GlobalData.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<ProjectFileInfo> resultList) {
            if(resultList!= null) {
                selectFileInfos.clear();
                selectFileInfos.addAll(resultList);
                gv_memo_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_memo);
        stagePresenter=new StagePresenter(this);
        chatPresenter=new ChatPresenter(this);

        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(view.getId() == R.id.et_memo_content) {
            if(canVerticalScroll(et_memo_content)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if(event.getAction() == MotionEvent.ACTION_UP)
                    view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    /**
     * Compares the laid-out text height with the visible height. For example, text 800 px tall in
     * a box showing 500 px gives a difference of 300; at scrollY 0 the check 0 < 299 is true. Text
     * only 300 px tall gives -200, and at scrollY 0 both checks fail, so the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Three start cases. Editing loads the memo and its permission lists from extras. Sharing a
     * module item copies its authority entries, files and (for a memo source) signers. With
     * neither extra, the defaults are left for updateSelectedProject(null) in setupView.
     */
    private void setupIntent(){
        send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind", true);
        needSendRemindList = new ArrayList<>();
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        // Signers may be preset by the caller; a missing extra becomes an empty list so later size
        // checks and loops need no null test.
        selectedMembers = (ArrayList<MemberInfo>)getIntent().getSerializableExtra("selectedMembers");

        if(selectedMembers == null)
            selectedMembers = new ArrayList<>();

        if(projectMemoInfo != null){
            // getProject can return null when the memo's project is not in the loaded list. In
            // that case the four permission lists stay null and no group is picked, and
            // updatePermission guards against that.
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());

            if(selectedProjectInfo != null){
                whiteProjectList = (ArrayList<SubProjectInfo>)getIntent().getSerializableExtra("whiteProjectlist");
                whiteMemberList = (ArrayList<MemberInfo>)getIntent().getSerializableExtra("whiteMemberlist");
                blackMemberlist = (ArrayList<MemberInfo>)getIntent().getSerializableExtra("blackMemberlist");
                blackProjectlist = (ArrayList<SubProjectInfo>)getIntent().getSerializableExtra("blackProjectlist");
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            }

            Authority = projectMemoInfo.getReadAuthority();

            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(projectMemoInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(getProjectPhaseName());

            selectFileInfos.clear();
            // The edited memo's files become the editable attachment list; save later diffs them
            // against projectMemoInfo.fileInfos by id.
            selectFileInfos.addAll(projectMemoInfo.fileInfos);
        }else{
            moduleInfo = (BaseProjectModuleInfo)getIntent().getSerializableExtra("project_module_info");

            if(moduleInfo != null){
                selectedProjectInfo = GlobalData.getInstace().getProject(moduleInfo.getProjectId());

                if(selectedProjectInfo != null){
                    getSelectProjectGroup(moduleInfo.getProjectGroupId());
                }

                // A note has no read permission to copy, so sharing one starts from the default
                // Authority 1.
                if(!(moduleInfo instanceof ProjectNoteInfo)){
                    Authority = moduleInfo.getReadAuthority();
                }

                //权限是可见和不可见时候，直接读取权限，无需弹出选择
                if(Authority == 3){
                    if(whiteMemberList == null)
                        whiteMemberList = new ArrayList<>();

                    whiteMemberList.clear();

                    if(whiteProjectList == null)
                        whiteProjectList = new ArrayList<>();

                    whiteProjectList.clear();

                    if(moduleInfo.authorityInfos != null && selectedProjectInfo != null){
                        for (ProjectAuthorityInfo authorityInfo : moduleInfo.authorityInfos) {
                            if(authorityInfo.getItemType() == 1) {
                                MemberInfo memberInfo = new MemberInfo();
                                memberInfo.setUserId(authorityInfo.getItemId());
                                memberInfo.setRemarkName(authorityInfo.getRemarkName());
                                whiteMemberList.add(memberInfo);
                            }
                        }
                    }
                }else if(Authority == 4){
                    if(blackMemberlist == null)
                        blackMemberlist = new ArrayList<>();

                    blackMemberlist.clear();

                    if(blackProjectlist == null)
                        blackProjectlist = new ArrayList<>();

                    blackProjectlist.clear();
                    if(moduleInfo.authorityInfos != null && selectedProjectInfo != null){
                        for (ProjectAuthorityInfo authorityInfo : moduleInfo.authorityInfos) {
                            if(authorityInfo.getItemType() == 1) {
                                MemberInfo memberInfo = new MemberInfo();
                                memberInfo.setUserId(authorityInfo.getItemId());
                                memberInfo.setRemarkName(authorityInfo.getRemarkName());
                                blackMemberlist.add(memberInfo);
                            }
                        }
                    }
                }

                // The shared item's files are carried over. Those without a local path are later
                // sent as link records rather than uploaded.
                selectFileInfos.clear();
                selectFileInfos.addAll(moduleInfo.fileInfos);

                // When the source is a memo, its signers are mapped to the group's own MemberInfo
                // objects by user id. Sign records whose user is not in the selected group are
                // dropped. Nothing is mapped without a project and group.
                if (moduleInfo instanceof ProjectMemoInfo) {
                    if (selectedMembers == null)
                        selectedMembers = new ArrayList<>();

                    selectedMembers.clear();

                    if(selectedProjectInfo != null && selectedProjectGroup != null){
                        for (ProjectSignInfo projectSignInfo : moduleInfo.signInfos) {
                            for (MemberInfo m : selectedProjectGroup.members) {
                                if (projectSignInfo.getUserId().equals(m.getUserId()))
                                    selectedMembers.add(m);
                            }
                        }
                    }
                }
            }
        }

    }
    private void setupView(){
        // Takes the image of the first app logo whose command is "ProjectMemo"; it is used in the
        // share card and the dialog. If none matches, Image stays null.
        for (AppLogoImage appLogoImage:GlobalData.getInstace().appLogoImages){
            if (appLogoImage.getCmd().equals("ProjectMemo")){
                Image=appLogoImage.getImage();
                break;
            }
        }
        //初始化控件
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout)findViewById(R.id.bar_bottom);
        rlt_memo_warn = (RelativeLayout) findViewById(R.id.rlt_memo_warn);

        btn_save = (Button)findViewById(R.id.btn_save);

        et_memo_title = (MyEditText)findViewById(R.id.et_memo_title);
        et_memo_content = (MyEditText)findViewById(R.id.et_memo_content);
        et_memo_title.setFilterEmoji(false);
        et_memo_content.setFilterEmoji(false);
        et_memo_content.setOnTouchListener(this);

        gv_memo_files = (MyGridView)findViewById(R.id.gv_memo_files);
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this,true);

        rlt_edit_memo_select_projectgroup = (RelativeLayout)findViewById(R.id.rlt_edit_memo_select_projectgroup);
        rlt_edit_memo_select_project = (RelativeLayout)findViewById(R.id.rlt_edit_memo_select_project);
        rlt_edit_memo_select_permision = (RelativeLayout)findViewById(R.id.rlt_edit_memo_select_permision);
        rlt_edit_memo_select_project_period = (RelativeLayout)findViewById(R.id.rlt_edit_memo_select_project_period);
        rlt_edit_memo_select_signers = (RelativeLayout)findViewById(R.id.rlt_edit_memo_select_signers);


        tv_selected_project = (TextView)findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup = (TextView)findViewById(R.id.tv_selected_projectgroup);
        project_period = (TextView)findViewById(R.id.project_period);
        memo_permision = (TextView)findViewById(R.id.memo_permision);
        memo_signers = (TextView)findViewById(R.id.memo_signers);

        // Edit mode: the stored title and body are shown with emoji spans, and the cursor goes to
        // the end of the body.
        if(projectMemoInfo != null){
            et_memo_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),projectMemoInfo.getTitle(),true));
            et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),projectMemoInfo.getMem(),true));
            et_memo_content.setSelection(et_memo_content.getText().length());
            tv_edit_title.setText(R.string.modefiy_memo);
        }

        // Share mode: the heading is cleared and the button says share. A note copies its title
        // and content. A supervision record gets the current date plus the supervision label as
        // its title, and as its body when its own text is empty.
        if(moduleInfo != null){
            tv_edit_title.setText("");
            btn_save.setText(R.string.share);

            if (moduleInfo instanceof ProjectNoteInfo) {
                et_memo_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),moduleInfo.getTitle(),true));
            } else if(moduleInfo instanceof ProjectSupervisionInfo){
                String Title = Utils.getCurrentDate() + " " + getString(R.string.supervision);
                et_memo_title.setText(Title);
            }

            if (moduleInfo instanceof ProjectNoteInfo) {
                et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),((ProjectNoteInfo) moduleInfo).getContent(),true));
            } else if(moduleInfo instanceof ProjectSupervisionInfo){
                if(RUtils.isEmpty(moduleInfo.getMem())){
                    et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), Utils.getCurrentDate() + " " + getString(R.string.supervision),true));
                }else{
                    et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),moduleInfo.getMem(),true));
                }
            }
            et_memo_content.setSelection(et_memo_content.getText().length());
        }

        // 40 is passed as the title's total length before the text watchers are set on both
        // fields.
        et_memo_title.setTotalLength(40);
        et_memo_title.setTextWatcher();
        et_memo_content.setTextWatcher();

        //更新选项
        if(moduleInfo == null)
            updateSelectedProject(null);
        else
            updateSelectedProject(moduleInfo.getProjectId());

    }

    /**
     * functionConfig is still unset when GalleryFinal is initialised here. Each later gallery open
     * passes the config just built by createFunctionConfig or createFunctionConfigVideo.
     */
    private void setupData(){
        imagePaths = new ArrayList<>();
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);


        imageLoader = new GlideImageLoader();

        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, ThemeConfig.ANTEROOM)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);

        // The presenters are created last; each holds this activity as its view and calls back
        // into the interface methods below.
        dbSyncharonousDataPresenter = new DbSyncharonousDataPresenter(this);
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectAuthorityPresenter = new ProjectAuthorityPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
    }

    /**
     * Allows only as many picks as the grid has room for. For example, if MAX_SIE were 9 and the
     * adapter count 4, the limit would be 9 - 4 + 1 = 6. The camera is turned off inside the
     * gallery, and preview is turned on.
     */
    private void createFunctionConfig(){
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE-imageServicePathGridAdapter.getCount()+1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig =functionConfigBuilder.build();
    }

    private void setupClick(){
        // A touch-down outside the bottom input bar, while that bar is shown, hides both the
        // keyboard and the bar. Returning false lets the touch reach other views.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==MotionEvent.ACTION_DOWN){
                    if(RUtils.outSideView(event,bar_bottom)){
                        if(bar_bottom.isShown()){
                            hideMsgIputKeyboard();
                            hideInputPostView();
                        }
                    }
                }
                return false;
            }
        });

        // Gaining focus ties the bottom bar to the body field and shows it with the body label;
        // the click listener below covers taps on a field that already has focus.
        et_memo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        et_memo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_memo_content.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        et_memo_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.eidt_memo_title));
                }
            }
        });

        et_memo_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_memo_title.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        // After 500 ms the body field takes focus, which through its focus listener shows the
        // bottom bar, and the soft keyboard is toggled.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_memo_content.requestFocus();
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },500);


        rlt_edit_memo_select_projectgroup.setOnClickListener(this);
        rlt_edit_memo_select_project.setOnClickListener(this);
        rlt_edit_memo_select_permision.setOnClickListener(this);
        rlt_edit_memo_select_project_period.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);

        // The add tile opens a sheet with three choices: camera, gallery photos or gallery videos.
        // Any other tile opens the preview, but only for image or video extensions; other files
        // get a toast.
        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (imageServicePathGridAdapter.getType(position) ==  ImageServicePathGridAdapter.TYPE_ADD) {
                    ActionSheetDialog dialog = new ActionSheetDialog(EditMemoActivity.this).builder()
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
                                    })
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true);
                    dialog.show();
                }else{
                    // The preview result callback is registered globally before launching, because
                    // PhotoServicePreviewActivity returns its list through GlobalData and not
                    // through onActivityResult.
                    GlobalData.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo = imageServicePathGridAdapter.getItem(position);
                    String ext = projectFileInfo.getFileExt();
                    if(!RUtils.isImage(ext) && !RUtils.isVideo(ext)){
                        Toast.makeText(getApplicationContext(),R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(EditMemoActivity.this, PhotoServicePreviewActivity.class);
                        intent.putExtra(PHOTO_LIST,selectFileInfos);
                        intent.putExtra(CURREMT_POSITION, position);
                        startActivity(intent);
                    }
                }
            }
        });

    }
    /**
     * Uses the same pick limit as createFunctionConfig. Media type 2 and a duration limit are then
     * set on the built config.
     */
    public void createFunctionConfigVideo(){
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE-imageServicePathGridAdapter.getCount()+1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }
    /**
     * The pattern gives an underscore, the date digits, an underscore and the time digits.
     * java.sql.Date is a java.util.Date, so SimpleDateFormat accepts it.
     */
    private String getFileName() {
        Date date=new  Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }
    /**
     * Shared between startCamera and the FOR_START_CAMERA result; the result handler may replace
     * it with the uri of a rotated copy.
     */
    public Uri  uri;
    /**
     * A MediaStore image row is inserted first and its uri passed as EXTRA_OUTPUT, so the camera
     * writes into it. Unmounted storage or any exception ends in a toast; a duration of 1 equals
     * Toast.LENGTH_LONG.
     */
    public void startCamera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                final Intent  getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName()+".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(EditMemoActivity.this, getString(R.string.fail_to_start)+"：" +
                        getString(R.string.permission_take_photo), 1).show();
            }
        } else {
            Toast.makeText(EditMemoActivity.this, R.string.not_find_sd_card, 1).show();
        }
    }

    private void hideInputPostView(){
        bar_bottom.setVisibility(View.GONE);
    }

    public void showInputPostView(String content) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(content);
    }

    /**
     * A null id restores defaults for a new memo only: the saved "ProjectId" preference, else the
     * first project, then the saved group and permission. A different id resets group, signers and
     * permission before selecting. In all cases the project, group, permission, signer and phase
     * labels are refreshed.
     */
    public void updateSelectedProject(String id){
        if(id == null){
            if(projectMemoInfo == null){
                selectedMembers = new ArrayList<>();
                Authority = 1;
                selectprojectPhase = null;
                whiteProjectList = new ArrayList<>();
                whiteMemberList = new ArrayList<>();
                blackMemberlist= new ArrayList<>();
                blackProjectlist= new ArrayList<>();
                // Without a matching saved id, the first loaded project is used; with no projects
                // at all, none is selected and the label asks the user to pick one.
                String Id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");

                if(GlobalData.getInstace().projectInfos != null && GlobalData.getInstace().projectInfos.size() > 0) {
                    selectedProjectInfo = GlobalData.getInstace().getProject(Id);
                    if(selectedProjectInfo == null)
                        selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                }else
                    selectedProjectInfo = null;

                if(selectedProjectInfo != null){
                    setLocalAuthoity("memoinfo");
                }
            }
        }else {
            // Choosing the already-selected project keeps its group and permission. The phase is
            // not reset by a project switch.
            if (selectedProjectInfo == null || !selectedProjectInfo.getId().equals(id)) {
                selectedProjectGroup = null;
                selectedMembers = new ArrayList<>();
                Authority = 1;
                selectedProjectInfo = GlobalData.getInstace().getProject(id);
                if (selectedProjectInfo != null)
                    setLocalAuthoity("memoinfo");
                // When the id is not found, the first project is used instead, and no saved
                // permission is restored for it.
                if (selectedProjectInfo == null) {
                    if (GlobalData.getInstace().projectInfos != null && GlobalData.getInstace().projectInfos.size() > 0) {
                        selectedProjectInfo = GlobalData.getInstace().getProject(id);
                        if (selectedProjectInfo == null)
                            selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                    } else
                        selectedProjectInfo = null;

                }
            }
        }
        if(selectedProjectInfo != null)
            tv_selected_project.setText(selectedProjectInfo.getName());
        else
            tv_selected_project.setText(R.string.select_project);

        if(selectedProjectGroup != null)
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        else
            tv_selected_projectgroup.setText(R.string.must);

        updatePermission();
        updateSigners();
        updateStage();
    }

    /**
     * Trims the signers to those the new permission allows. Example for Authority 3: signers {me,
     * A, B} with white list {A} become {A, me}, because the white-listed signers are kept in
     * white-list order and the current user is appended last.
     */
    public void updateSignersFromPermission(){
        if(Authority == 1){
            //公开权限时签收人保持不变
        }else if(Authority == 2){
            // Private: only the current user may remain a signer, and only if they were one
            // already.
            MemberInfo me = null;
            for(MemberInfo memberInfo : selectedMembers){
                if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    me = memberInfo;
                    break;
                }
            }
            selectedMembers.clear();
            if(me != null)
                selectedMembers.add(me);
        }else if(Authority == 3){
            MemberInfo me = null;
            for(MemberInfo memberInfo : selectedMembers){
                if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    me = memberInfo;
                    break;
                }
            }

            List<MemberInfo> white_selectedMembers = new ArrayList<>();
            for(MemberInfo memberInfo : whiteMemberList){
                for(MemberInfo memberInfo1 : selectedMembers){
                    if(memberInfo.getUserId().equals(memberInfo1.getUserId())){
                        white_selectedMembers.add(memberInfo1);
                        break;
                    }
                }
            }

            selectedMembers.clear();
            selectedMembers.addAll(white_selectedMembers);
            if(me != null)
                selectedMembers.add(me);
        }else if(Authority == 4){
            List<MemberInfo> black_selectedMembers = new ArrayList<>();
            for(MemberInfo memberInfo : blackMemberlist){
                for(MemberInfo memberInfo1 : selectedMembers){
                    if(memberInfo.getUserId().equals(memberInfo1.getUserId())){
                        black_selectedMembers.add(memberInfo1);
                        break;
                    }
                }
            }

            selectedMembers.removeAll(black_selectedMembers);
        }

        updateSigners();
    }

    /**
     * Joins remark names with commas and cuts the trailing one. For example, A and B give "A,B,"
     * and then "A,B". An empty list clears the label.
     */
    public void updateSigners(){
        if(selectedMembers.size() > 0){
            String signers = "";

            for(MemberInfo memberInfo : selectedMembers){
                signers += memberInfo.getRemarkName() + ",";
            }

            signers = signers.substring(0,signers.length() - 1);
            memo_signers.setText(signers);
        }else{
            memo_signers.setText("");
        }
    }

    /**
     * An empty id returns at once. An id with no matching group leaves selectedProjectGroup as it
     * was. selectedProjectInfo must be non-null here.
     */
    public void getSelectProjectGroup(String projectGroupId){
        if(RUtils.isEmpty(projectGroupId))
            return;

        for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
            if(subProjectInfo.getId().equals(projectGroupId)) {
                selectedProjectGroup = subProjectInfo;
                break;
            }
        }
    }

    /**
     * Picking a different group clears signers, lists and permission back to public before the new
     * group is looked up, since those choices belong to the old group's members.
     */
    public void updateSelectProjectGroup(String projectGroupId){
        if(selectedProjectGroup == null || !selectedProjectGroup.getId().equals(projectGroupId)){
            selectedMembers = new ArrayList<>();
            Authority = 1;
            whiteProjectList = new ArrayList<>();
            whiteMemberList = new ArrayList<>();
            blackMemberlist= new ArrayList<>();
            blackProjectlist= new ArrayList<>();

            updatePermission();
            updateSigners();
        }

        getSelectProjectGroup(projectGroupId);

        if(selectedProjectGroup != null)
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        else
            tv_selected_projectgroup.setText(R.string.must);
    }

    //在本地获取保存的权限信息
    public void setLocalAuthoity(String module){
        // Reads the JSON written by saveLocalAuthority under the same key. The group is restored
        // only if the saved project is the selected one. Authority and lists are restored only if
        // that group still exists. Without a restored group, the project's first group is taken.
        Gson gson = new Gson();
        String localAuthorityString = (String)SharedPreferencesHelper.getInstance().getData(module,"");
        if(!RUtils.isEmpty(localAuthorityString)){
            LocalAuthority localAuthority = gson.fromJson(localAuthorityString,LocalAuthority.class);

            if(localAuthority.getProjectId().equals(selectedProjectInfo.getId())){
                for(SubProjectInfo subProject : selectedProjectInfo.subProjectInfos){
                    // The loop does not break, so if two groups shared an id the last one would
                    // win.
                    if(subProject.getId().equals(localAuthority.getProjectGroupId())){
                        selectedProjectGroup = subProject;
                    }
                }

                if(selectedProjectGroup != null && localAuthority.getProjectGroupId().equals(selectedProjectGroup.getId())) {
                    Authority = localAuthority.getAuthority();
                    if(Authority == 3){
                        if(localAuthority.getSubProjectInfos() != null)
                            whiteProjectList = localAuthority.getSubProjectInfos();
                        else
                            whiteProjectList = new ArrayList<>();

                        if(localAuthority.getMemberInfos() != null)
                            whiteMemberList = localAuthority.getMemberInfos();
                        else
                            whiteMemberList = new ArrayList<>();
                    }else if(Authority == 4){
                        if(localAuthority.getMemberInfos() != null)
                            blackMemberlist = localAuthority.getMemberInfos();
                        else
                            blackMemberlist = new ArrayList<>();

                        if(localAuthority.getSubProjectInfos() != null)
                            blackProjectlist = localAuthority.getSubProjectInfos();
                        else
                            blackProjectlist = new ArrayList<>();
                    }
                }
            }
        }

        // Requires a non-null subProjectInfos list; a project with no groups leaves
        // selectedProjectGroup null, and save then opens the group picker.
        if(selectedProjectGroup == null && selectedProjectInfo.subProjectInfos.size() >= 1){
            selectedProjectGroup = selectedProjectInfo.subProjectInfos.get(0);
        }
    }

    /**
     * For 3 and 4 the label lists member remark names and then group names, comma-joined. With
     * Authority 4 and white entries A and B: "A,B" is shown in red after the permission_remove
     * label. With Authority 4 and empty lists, the label is left as it was.
     */
    public void updatePermission(){
        if(Authority == -1){
            memo_permision.setText("");
        }else if(Authority == 1){
            memo_permision.setText(R.string.text_public);
        }else if(Authority == 2){
            memo_permision.setText(R.string.text_private);
        }else if(Authority == 3 || Authority == 4){
            String selectedNames = "";

            if(selectedProjectInfo != null) {
                if(Authority == 3) {
                    if (whiteMemberList != null && whiteMemberList.size() > 0) {
                        for (MemberInfo memberInfo : whiteMemberList) {
                            selectedNames += memberInfo.getRemarkName() + ",";
                        }
                    }

                    if (whiteProjectList != null && whiteProjectList.size() > 0) {
                        for (SubProjectInfo projectInfo : whiteProjectList) {
                            selectedNames += projectInfo.getName() + ",";
                        }
                    }
                }else {
                    if (blackMemberlist != null && blackMemberlist.size() > 0) {
                        for (MemberInfo memberInfo : blackMemberlist) {
                            selectedNames += memberInfo.getRemarkName() + ",";
                        }
                    }

                    if (blackProjectlist != null && blackProjectlist.size() > 0) {
                        for (SubProjectInfo projectInfo : blackProjectlist) {
                            selectedNames += projectInfo.getName() + ",";
                        }
                    }
                }
            }

            if(selectedNames.length() > 0)
                selectedNames = selectedNames.substring(0,selectedNames.length() - 1);

            if(Authority == 4){
                if(selectedNames.length() > 0) {
                    String title = getString(R.string.permission_remove) + " ";
                    memo_permision.setText(title);
                    SpannableStringBuilder style = new SpannableStringBuilder(selectedNames);
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text later appended at the end also take the
                    // red color.
                    style.setSpan(new ForegroundColorSpan(Color.RED),0,selectedNames.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    memo_permision.append(style);
                }
            }else{
                memo_permision.setText(selectedNames);
            }
        }
    }

    public void updateStage(){
        if(selectprojectPhase == null) {
            project_period.setText("");
        }else{
            project_period.setText(selectprojectPhase.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void back(View view){
        tv_edit_title.setVisibility(View.VISIBLE);
        tv_back_desc.setText(R.string.firstpage);
        finish();
    }

    /**
     * Until publish is set, a save button reading "confirm" keeps the screen open: every field and
     * picker is enabled again and the warning row hidden. Any other button text closes normally.
     */
    @Override
    public void finish() {
        if(publish){
            super.finish();
        }else{
            if(btn_save.getText().equals(getString(R.string.confirm))){
                et_memo_title.setEnabled(true);
                et_memo_content.setEnabled(true);
                imageServicePathGridAdapter.setShowAddAction(true);
                imageServicePathGridAdapter.notifyDataSetChanged();

                rlt_edit_memo_select_projectgroup.setEnabled(true);
                rlt_edit_memo_select_project.setEnabled(true);
                rlt_edit_memo_select_project_period.setEnabled(true);
                rlt_edit_memo_select_permision.setEnabled(true);
                rlt_edit_memo_select_signers.setEnabled(true);
                rlt_memo_warn.setVisibility(View.GONE);
                btn_save.setText(R.string.confirm);
            }else {
                super.finish();
            }
        }
    }

    /**
     * Returns an empty string rather than null so the JSON rows always carry a phase name.
     */
    private String getProjectPhaseName(){
        return selectprojectPhase != null ? selectprojectPhase.getTitle() : "";
    }

    /**
     * Checks run in order: a non-empty body first; then a group, where a missing group opens the
     * picker in "auto" mode and its result calls save again; then a permission other than -1. Only
     * then is the memo built.
     */
    public void save(View view){
        if(et_memo_content.getText().toString().trim().length() == 0)
            showToast(getString(R.string.edit_memo_content_tip));
        else if(selectedProjectGroup == null) {
            Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
            if(selectedProjectInfo != null)
                intent.putExtra("Id",selectedProjectInfo.getId());
            intent.putExtra("select","auto");
            startActivityForResult(intent,SELECT_PROJECTGROUP_MUST);
        }else if(Authority == -1)
            showToast(getString(R.string.edit_memo_authority_tip));
        else{
            // An empty title is filled with RUtils.subTitle of the body, so a memo always has a
            // title.
            Title =  et_memo_title.getText().toString().trim();
            Content = et_memo_content.getText().toString().trim();

            if(Title.length() == 0) {
                Title = RUtils.subTitle(Content);
            }

            String projectId = "";
            if(selectedProjectInfo != null)
                projectId = selectedProjectInfo.getId();

            // This fixed id is sent as ProjectPhaseId whenever no phase is selected.
            String PhaseId = "00000000-0000-0000-0000-000000000000";
            if(selectprojectPhase != null){
                PhaseId = selectprojectPhase.getId();
            }

            // One id serves as the memo id, the sync record's Id and SourceId, and the upload
            // source id. A new memo gets a random UUID; an edit keeps the memo's own id.
            String SourceId = UUID.randomUUID().toString();

            if(projectMemoInfo != null){
                SourceId = projectMemoInfo.getId();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id",SourceId);
                jsonObject.put("ProjectId",projectId);
                jsonObject.put("ProjectPhaseId",PhaseId);
                jsonObject.put("ProjectPhaseName",getProjectPhaseName());
                jsonObject.put("Title",Title);
                jsonObject.put("Mem",Content);
                jsonObject.put("ReadAuthority",Authority);
                jsonObject.put("State",2);
                // IsNeedConfirm 1 means signers exist, 2 means none; the local memo object gets
                // the same value further down.
                if(selectedMembers == null || selectedMembers.size() == 0)
                    jsonObject.put("IsNeedConfirm", 2);
                else
                    jsonObject.put("IsNeedConfirm", 1);
                jsonObject.put("ProjectGroupId",selectedProjectGroup.getId());

                // LinkType 0 marks a memo not created from another item; in that case no LinkId is
                // sent.
                if(moduleInfo != null){
                    jsonObject.put("LinkType",moduleInfo.getSourceType());
                    jsonObject.put("LinkId",moduleInfo.getId());
                }else{
                    jsonObject.put("LinkType",0);
                }

                // memoJson is the same object as jsonObject, sent as the "row" for create and
                // modify.
                JSONObject memoJson = jsonObject;

                // Local copy of the authority records, stored on the memo only in the offline
                // cache path. Editing a server memo starts from its existing records.
                ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                    authorityInfos.addAll(projectMemoInfo.authorityInfos);

                JSONArray authorityArray = new JSONArray();

                // Authority records are only built for list permissions; the target list is the
                // white list for 3 and the black list for 4.
                if(Authority == 3  || Authority == 4){
                    List<MemberInfo> targetMembers = new ArrayList<>();

                    if(Authority == 3) {
                        targetMembers = whiteMemberList;
                    }else {
                        targetMembers = blackMemberlist;
                    }

                    //判断增减
                    if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                        if(selectedProjectInfo != null){
                            //查找增加项
                            for(MemberInfo memberInfo :targetMembers){
                                boolean find = false;
                                for(ProjectAuthorityInfo projectAuthorityInfo : projectMemoInfo.authorityInfos){
                                    if(memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())){
                                        find = true;
                                        break;
                                    }
                                }

                                if(!find){
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                                    jsonObject1.put("SourceType",1);
                                    jsonObject1.put("RecordState", 1);
                                    jsonObject1.put("ItemType", 1);
                                    jsonObject1.put("ItemId",memberInfo.getUserId());
                                    authorityArray.put(jsonObject1);

                                    ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                                    projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                                    projectAuthorityInfo.setItemId(memberInfo.getUserId());
                                    authorityInfos.add(projectAuthorityInfo);
                                }
                            }

                            //查找删除项
                            for(ProjectAuthorityInfo projectAuthorityInfo : projectMemoInfo.authorityInfos){
                                boolean find = false;
                                for(MemberInfo info : targetMembers) {
                                    if (info.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                        find = true;
                                        break;
                                    }
                                }

                                // Only member records (item type 1) are deleted; other item types
                                // stay on the server even when not in the target list.
                                if(!find && projectAuthorityInfo.getItemType() == 1) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                                    jsonObject1.put("SourceType", projectAuthorityInfo.getSourceType());
                                    jsonObject1.put("RecordState", 3);
                                    jsonObject1.put("SourceId", projectAuthorityInfo.getSourceId());
                                    jsonObject1.put("ItemId", projectAuthorityInfo.getItemId());
                                    jsonObject1.put("Id", projectAuthorityInfo.getId());
                                    authorityArray.put(jsonObject1);

                                    // authorityInfos holds the same objects as
                                    // projectMemoInfo.authorityInfos, so remove drops the deleted
                                    // record from the cached copy.
                                    authorityInfos.remove(projectAuthorityInfo);
                                }
                            }
                        }
                    }else {
                        // For a new or not-yet-submitted memo, every target member is sent as a
                        // plain new record, without RecordState or record ids.
                        if(selectedProjectInfo != null){
                            for (MemberInfo memberInfo : targetMembers) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("ProjectId",projectId);
                                jsonObject1.put("SourceType",1);
                                jsonObject1.put("ItemType", 1);
                                jsonObject1.put("ItemId",memberInfo.getUserId());
                                authorityArray.put(jsonObject1);

                                ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                                projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                                projectAuthorityInfo.setItemId(memberInfo.getUserId());
                                authorityInfos.add(projectAuthorityInfo);
                            }
                        }
                    }
                }

                // makeEntitie wraps the array under the entity name "RProjectAuthority"; this
                // entity goes into the suite only for Authority 3 or 4.
                JSONObject authorityEntity = new JSONObject();
                authorityEntity = Utils.makeEntitie(authorityEntity,"RProjectAuthority",authorityArray);

                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                    projectSignInfos.addAll(projectMemoInfo.signInfos);

                JSONArray signArray = new JSONArray();
                if(selectedMembers == null)
                    selectedMembers = new ArrayList<>();

                // Signers use the same add/remove diff as authority records. With old signers
                // {A,B} and selected {B,C}: A goes out with RecordState 3 and its sign id, C with
                // RecordState 1 and an empty SignContent.
                if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                    List<MemberInfo> deleteUsers = new ArrayList<>();
                    List<MemberInfo> addUsers = new ArrayList<>();
                    //查找增加项
                    for (MemberInfo memberInfo : selectedMembers) {
                        boolean find = false;
                        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                            if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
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

                    //查找删除项
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        boolean find = false;
                        for (MemberInfo info : selectedMembers) {
                            if (info.getUserId().equals(projectSignInfo.getUserId())) {
                                find = true;
                                break;
                            }
                        }

                        if (!find) {
                            MemberInfo memberInfo = new MemberInfo();
                            // The sign record's own id is stored in MemberInfo.id so the delete
                            // entry below can send it as "Id".
                            memberInfo.setId(projectSignInfo.getId());
                            memberInfo.setUserId(projectSignInfo.getUserId());
                            memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                            deleteUsers.add(memberInfo);

                            projectSignInfos.remove(projectSignInfo);
                        }
                    }

                    for(MemberInfo memberInfo : deleteUsers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("SourceId", projectMemoInfo.getId());
                        jsonObject1.put("UserId", memberInfo.getUserId());
                        jsonObject1.put("RecordState", 3);
                        jsonObject1.put("SignContent","");
                        jsonObject1.put("RemarkName", memberInfo.getRemarkName());
                        jsonObject1.put("Id", memberInfo.getId());
                        signArray.put(jsonObject1);
                    }

                    for(MemberInfo addMember : addUsers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("SourceId", projectMemoInfo.getId());
                        jsonObject1.put("UserId", addMember.getUserId());
                        jsonObject1.put("RecordState", 1);
                        jsonObject1.put("SignContent","");
                        jsonObject1.put("RemarkName", addMember.getRemarkName());
                        signArray.put(jsonObject1);
                    }
                }else{
                    // Every selected member becomes a new sign record, and the same members are
                    // added to the locally cached sign list.
                    for(MemberInfo memberInfo : selectedMembers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId",projectId);
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("UserId",memberInfo.getUserId());
                        jsonObject1.put("SignContent", "");
                        jsonObject1.put("RemarkName",memberInfo.getNickName());
                        signArray.put(jsonObject1);

                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }

                JSONArray fileArray = new JSONArray();
                List<ProjectFileInfo> addFiles = new ArrayList<>();
                if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                    //查找删除项
                    if (projectMemoInfo.fileInfos.size() > 0 || selectFileInfos.size() > 0) {
                        List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : selectFileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }

                            if(!find)
                                deleteFiles.add(projectFileInfo);
                        }

                        //查找增加项
                        for(ProjectFileInfo projectFileInfo : selectFileInfos){
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }

                            if(!find)
                                addFiles.add(projectFileInfo);
                        }

                        for(ProjectFileInfo fileInfo : deleteFiles){
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", fileInfo.getProjectId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("FileId", fileInfo.getId());
                            jsonObject1.put("FileDate", fileInfo.getFileDate());
                            jsonObject1.put("FileType", fileInfo.getFileType());
                            jsonObject1.put("FileName", fileInfo.getFileName());
                            jsonObject1.put("FileExt", fileInfo.getFileExt());
                            jsonObject1.put("FileSize", fileInfo.getFileSize());
                            jsonObject1.put("RecordState", 3);
                            jsonObject1.put("ItemIndex", fileInfo.getItemIndex());
                            jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                            jsonObject1.put("Id", fileInfo.getId());

                            fileArray.put(jsonObject1);
                        }
                    }
                }else{
                    // For a new memo every attachment is an upload, except that a shared item's
                    // files with no local path are already on the server. Those are referenced by
                    // FilePath with RecordState 1 and taken out of addFiles.
                    addFiles.addAll(selectFileInfos);
                    if(moduleInfo != null){
                        ArrayList<ProjectFileInfo> linkFiles = new ArrayList<>();
                        for(ProjectFileInfo projectFileInfo : addFiles){
                            if(RUtils.isEmpty(projectFileInfo.getLocalPath())){
                                linkFiles.add(projectFileInfo);
                            }
                        }

                        addFiles.removeAll(linkFiles);

                        for(ProjectFileInfo fileInfo : linkFiles){
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("FileDate", fileInfo.getFileDate());
                            jsonObject1.put("FileType", fileInfo.getFileType());
                            jsonObject1.put("FileName", fileInfo.getFileName());
                            jsonObject1.put("FileExt", fileInfo.getFileExt());
                            jsonObject1.put("FilePath", fileInfo.getFilePath());
                            jsonObject1.put("FileSize", fileInfo.getFileSize());
                            jsonObject1.put("RecordState", 1);
                            jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                            fileArray.put(jsonObject1);
                        }
                    }
                }

                // Entities enter the suite in a fixed order: authority (list permissions only),
                // then signs and files when their arrays are non-empty.
                JSONArray entitisArray = new JSONArray();
                if(Authority == 3  || Authority == 4) {
                    entitisArray.put(authorityEntity);
                }

                if(signArray.length() > 0) {
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                    entitisArray.put(signEntity);
                }

                if(fileArray.length() > 0) {
                    JSONObject fileEntity = new JSONObject();
                    fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                    entitisArray.put(fileEntity);
                }

                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite,entitisArray);

                // Record state 2 marks an edit of a server memo and 1 a create. The same state
                // later picks modifyProjectMemo or createMemo, directly or after the upload.
                synchronousData = new SynchronousData();
                synchronousData.setSourceType(1);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                    synchronousData.setRecordState(2);
                }else{
                    synchronousData.setRecordState(1);
                }

                // row and suite are stored together so onProjectUploadFileSuccess can rebuild
                // them. fileUpload holds the Gson form of the pending uploads and is present only
                // when there are any.
                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row",memoJson);
                synchronousJsonData.put("suite",suite);

                Gson gson = new Gson();
                if(addFiles.size() > 0){
                    synchronousJsonData.put("fileUpload",gson.toJson(addFiles));
                }

                synchronousData.setData(synchronousJsonData.toString());

                // A new memo gets a local object marked as an unsubmitted cache entry, with the
                // author's face image (cloud URL prefix removed) and remark name. It is what goes
                // to the local cache and the result intent.
                if(projectMemoInfo == null) {
                    projectMemoInfo = new ProjectMemoInfo();
                    projectMemoInfo.setLocalCacheUnSubmit(true);
                    projectMemoInfo.setId(SourceId);
                    projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                    projectMemoInfo.setIsRead(1);
                    projectMemoInfo.setRemarkName(GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),selectedProjectInfo).getRemarkName());
                    projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                    if(moduleInfo != null){
                        projectMemoInfo.setLinkType(moduleInfo.getSourceType());
                        projectMemoInfo.setLinkId(moduleInfo.getId());
                    }
                }
                // Edited or new, the local memo gets the current form values. Its ProjectId is
                // taken from the selected group's project id.
                projectMemoInfo.setState(2);
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                projectMemoInfo.setSourceType(1);
                projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                if(selectedMembers.size() > 0)
                    projectMemoInfo.setIsNeedConfirm(1);
                else
                    projectMemoInfo.setIsNeedConfirm(2);
                projectMemoInfo.setMem(Content);
                projectMemoInfo.setTitle(Title);
                projectMemoInfo.setProjectPhaseId(PhaseId);
                projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                projectMemoInfo.setReadAuthority(Authority);

                // The progress dialog is hidden by showToast, onFile or onInsertCacheDbSuccess;
                // the server success paths close the screen instead.
                showProgressDialog();

                if(AbAppUtil.isNetworkAvailable(this)) {
                    if(addFiles.size() > 0) {
                        List<String> filePaths = new ArrayList<>();

                        String fileIds = "";
                        String FileDateTimes = "";
                        // Builds parallel lists in addFiles order. For files x and y with EXIF
                        // times t1 and t2, fileIds becomes "x;y" and FileDateTimes "t1;t2" once
                        // the last ";" is cut. A missing EXIF date falls back to
                        // Utils.getCurrentPhotoDateTime.
                        for (ProjectFileInfo projectFileInfo : addFiles) {
                            filePaths.add(projectFileInfo.getLocalPath());
                            fileIds += projectFileInfo.getId() + ";";

                            String time = "";
                            try {
                                // EXIF is read from the original path because the compressed
                                // "_small.jpg" copy is written without it.
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if(RUtils.isEmpty(time))
                                time = Utils.getCurrentPhotoDateTime();
                            FileDateTimes += time + ";";
                        }
                        fileIds = fileIds.substring(0, fileIds.length() - 1);
                        FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, filePaths);
                    }else{
                        // With nothing to upload the memo is sent at once; otherwise create or
                        // modify waits for onProjectUploadFileSuccess.
                        if(synchronousData.getRecordState() == 2)
                            projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                        else if(synchronousData.getRecordState() == 1)
                            projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson, suite);
                    }
                }else {
                    // Offline with local cache enabled, the memo takes the selected files, signs
                    // and authority records, and the sync record is stored for later.
                    // onInsertCacheDbSuccess then closes the screen. Without cache support only a
                    // toast is shown.
                    if(!GlobalData.getInstace().isSupportLocalCache){
                        showToast(getString(R.string.notify_no_network));
                    }else{
                        projectMemoInfo.fileInfos = selectFileInfos;
                        projectMemoInfo.signInfos = projectSignInfos;
                        projectMemoInfo.authorityInfos = authorityInfos;
                        dbSyncharonousDataPresenter.insertDb(synchronousData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Prepares the remind text and the share card, then targets one-to-one chats. The remind
     * request uses the memo's source type 1 and id as its filter. Its success handler sends the
     * chats.
     */
    private void sendMemoTip(ProjectMemoInfo projectMemoInfo){
        getRemindMessage(R.string.unread_remind_message);
        GetDesc(getString(R.string.remind_read)+getString(R.string.memo),projectMemoInfo);
        mChatType=TIMConversationType.C2C;
        peerType=1;
        if(send_memo_remind) {
            projectSignPresenter.setProjectSignRemind(projectMemoInfo.getProjectId(), "SourceType=1 and SourceId= '"
                            + projectMemoInfo.getId() + "'",
                    Constant.PROJECT_MEMO_REMIND);
        }else{
            finish();
        }
    }

    /**
     * The format gets four values in this order: the user's nickname, the project name, the memo
     * label and the shortened title.
     */
    public void getRemindMessage(int messageResource) {
        unread_remind_message = getString(messageResource);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), selectedProjectInfo.getName(), getString(R.string.memo), RUtils.subTitle(Title));
    }

    /**
     * Shows the remind card with an optional note field. Send stores the note in text for the
     * following SENDTEXT messages. Both buttons end in the dismiss listener, which closes the
     * screen.
     */
    public void shareCustemDialog(ProjectMemoInfo projectMemoInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog,null);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        TextView tv_abstract=(TextView)view.findViewById(R.id.tv_abstract);
        ImageView img_title=(ImageView)view.findViewById(R.id.img_title);
        final EditText editText=(EditText)view.findViewById(R.id.edt_message);
        editText.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.remind_read)+getString(R.string.memo));
        tv_abstract.setText(unread_remind_message);
        // Without a logo image from setupView, a bundled icon is shown.
        if (!RUtils.isEmpty(Image)) {
            AbImageLoader.getInstance(this).display(img_title, Image);
        } else {
            img_title.setImageResource(R.mipmap.ic_repair);
        }

        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text=editText.getText().toString();
                        hideViewInputKeyboard(editText);
                    }
                })
                .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideViewInputKeyboard(editText);
                        finish();
                    }
                })
                .create();
        dialog.show();
        // AlertDialog buttons exist only after show(), so the colors are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
    /**
     * The keyboard is hidden only when the window's soft-input mode is not SOFT_INPUT_STATE_HIDDEN
     * and a field is given.
     */
    public void hideViewInputKeyboard(EditText editText) {
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && editText != null) {
            InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏键盘
            inputKeyBoard.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Each message is sent two ways. getChatRoom records it on the chat server
     * (onGetChatRoomSuccess then stores it), and sendMsgContent delivers it through the
     * instant-messaging SDK. If addElement returns non-zero, only a log line is written and
     * nothing is sent.
     */
    public void sendCustomShareMessage(int sendType,String text) {

        if (sendType == CUSTOM){
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();

            elem.setDesc(Desc);

            //添加消息内容

            int iRet = msg.addElement(elem);
            if (iRet != 0){
                Log.d(TAG, "add element error:" + iRet);
            }else{
                Log.d(TAG, "ready send  msg");
                // messageType 8 marks the card message and 1 plain text; onGetChatRoomSuccess
                // works out the same type again by comparing with Desc.
                messageType=8;
                message=Desc;
                token=GlobalData.getInstace().user.getToken();
                userId=GlobalData.getInstace().user.getId();
                chatPresenter.getChatRoom(token,userId,peerType,peerId,message);

                sendMsgContent(msg);
            }
        } else if (sendType == SENDTEXT){
            TIMMessage msg = new TIMMessage();
            TIMTextElem timTextElem=new TIMTextElem();
            timTextElem.setText(text);
            int iRet = msg.addElement(timTextElem);
            if (iRet != 0){
                Log.d(TAG, "add element error:" + iRet);
            }else{
                Log.d(TAG, "ready send  msg");
                messageType=1;
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),peerType,peerId,text);
                sendMsgContent(msg);
            }
        }
    }
    /**
     * Uses mChatType and mStrPeerName as set by the caller's loop. Without a network, nothing is
     * sent and a toast appears.
     */
    private void sendMsgContent(TIMMessage msg){
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        if (!CommonHelper.GetNetWorkStatus(getBaseContext()) ){
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                if (code == 85) {
                    desc = getString(R.string.msg_too_long);
                } else if (code == 6011) {
                    desc = getString(R.string.account_not_exist_or_never_login);
                }
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Log.e(TAG, "Send text Msg ok");
                // Listeners registered with GlobalHelper are told to refresh after each successful
                // send.
                GlobalHelper.getInstance().executeSendMessageListener(); //发送消息成功后通知各个界面刷新
            }
        });
    }

    /**
     * Builds {"Data":{"Title","Url":"","Abstract","Image","ModuleInfo"},"Code":2}. ModuleInfo is
     * the memo's ids and types as a nested JSON string, not an object. A JSON error leaves that
     * part incomplete but still sets Desc.
     */
    private void GetDesc(String shareTitle, ProjectMemoInfo projectMemoInfo){
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId",projectMemoInfo.getId());
            moduleInfo.put("ProjectId",projectMemoInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",projectMemoInfo.getProjectGroupId());
            moduleInfo.put("SourceType",projectMemoInfo.getSourceType());
            moduleInfo.put("LinkType",projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title",shareTitle);
            jsonObject.put("Url", "");
            jsonObject.put("Abstract",unread_remind_message);
            jsonObject.put("Image",Image);
            jsonObject.put("ModuleInfo",moduleInfo.toString());
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Group picker in "hand" mode, told the current group; it needs a project first.
            case R.id.rlt_edit_memo_select_projectgroup:
                if(selectedProjectInfo != null){
                    Intent intent = new Intent(this,ProjectGroupPickerActivity.class);
                    intent.putExtra("Id",selectedProjectInfo.getId());
                    if(selectedProjectGroup != null){
                        intent.putExtra("project_group_id",selectedProjectGroup.getId());
                    }
                    intent.putExtra("select","hand");
                    startActivityForResult(intent,SELECT_PROJECTGROUP);
                }else
                    showToast(getString(R.string.please_pick_project));
                break;
            case R.id.rlt_edit_memo_select_project:
                Intent intent = new Intent(this,ProjectPickerActivity.class);
                if(selectedProjectInfo != null)
                    intent.putExtra("Id",selectedProjectInfo.getId());
                startActivityForResult(intent,SELECT_PROJECT);
                break;
            // The permission picker gets project, group, current mode and the creator id when
            // editing. Only the list matching mode 3 or 4 is passed.
            case R.id.rlt_edit_memo_select_permision:
                if(selectedProjectInfo != null){
                    if(selectedProjectGroup != null){
                        intent = new Intent(this,PermissionActivity.class);
                        intent.putExtra("Id",selectedProjectInfo.getId());
                        intent.putExtra("project_group_id",selectedProjectGroup.getId());
                        intent.putExtra("Authority",Authority);
                        if(projectMemoInfo != null){
                            intent.putExtra("creater",projectMemoInfo.getCreatePersonId());
                        }

                        if(Authority == 3){
                            intent.putExtra("whiteMemberlist",whiteMemberList);
                        }else if(Authority == 4){
                            intent.putExtra("blackMemberlist",blackMemberlist);
                        }

                        startActivityForResult(intent,SELECT_PERMISSION);
                    }else
                        showToast(getString(R.string.please_pick_project_group));

                }else
                    showToast(getString(R.string.please_pick_project));
                break;
            case R.id.rlt_edit_memo_select_project_period:
                if(selectedProjectInfo != null){
                    intent = new Intent(this,ProjectStagePickerActivity.class);
                    intent.putExtra("Id",selectedProjectInfo.getId());
                    intent.putExtra("selectedtPhase",selectprojectPhase);
                    startActivityForResult(intent,SELECT_STAGE);
                }else
                    showToast(getString(R.string.please_pick_project));
                break;
            // Candidate signers depend on the permission. Public allows all group members with a
            // user id. Private allows only the current user. White list allows the current user
            // plus the white list. Black list allows the group minus the black list.
            case R.id.rlt_edit_memo_select_signers:
                if(selectedProjectInfo != null){
                    if(selectedProjectGroup == null){
                        showToast(getString(R.string.please_pick_project_group));
                        return;
                    }

                    List<MemberInfo> permissionMembers = new ArrayList<>();
                    if(Authority == 1){
                        for(MemberInfo memberInfo : selectedProjectGroup.members){
                            if(!RUtils.isEmpty(memberInfo.getUserId()))
                                permissionMembers.add(memberInfo);
                        }
                    }else if(Authority == 2){
                        MemberInfo me = null;
                        for(MemberInfo memberInfo : selectedProjectGroup.members){
                            if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                me = memberInfo;
                                break;
                            }
                        }

                        if(me != null)
                            permissionMembers.add(me);
                    }else if(Authority == 3){
                        MemberInfo me = null;
                        for(MemberInfo memberInfo : selectedProjectGroup.members){
                            if(memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                                me = memberInfo;
                                break;
                            }
                        }

                        if(me != null)
                            permissionMembers.add(me);

                        permissionMembers.addAll(whiteMemberList);
                    }else if(Authority == 4){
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

                    // The current signers go along as the preselection, and the candidates as a
                    // Serializable list.
                    intent = new Intent(this,ProjectSignActivity.class);
                    intent.putExtra("project_group_id",selectedProjectGroup.getId());
                    intent.putExtra("selectedMembers",selectedMembers);
                    intent.putExtra("all_permission_Members",(Serializable)permissionMembers);
                    startActivityForResult(intent,SELECT_MEMBER);
                }else
                    showToast(getString(R.string.please_pick_project));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; every case reads its extras from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_MEMBER:
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    updateSigners();
                    break;
                case FOR_START_CAMERA:
                    if(uri != null){

                        // When EXIF reports a rotation, the photo is rotated and inserted into
                        // MediaStore as a new image. Its uri replaces the camera uri, and both
                        // bitmaps are recycled after the insert.
                        String path=RUtils.getPathFromUri(this,uri);
                        int orientation=RUtils.readPictureDegree(path);
                        if (Math.abs(orientation)>0){
                            Bitmap bit=RUtils.getBitmapFromUri(this,uri);
                            Bitmap  bitmap = RUtils.rotaingImageView(orientation, bit);
                            uri=Uri.parse( MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null));
                            bit.recycle();
                            bitmap.recycle();
                        }

                        List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                        path = RUtils.getPathFromUri(this,uri);

                        ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                        projectFileInfo.setLocalPath(path);
                        projectFileInfo.setLocalOriginalPath(path);
                        projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                        projectFileInfo.setId(UUID.randomUUID().toString());
                        projectFileInfo.setSourceType(1);

                        // Same size rule as gallery picks but without the image-extension check.
                        // Only a return of 1 from the directory creation allows the smaller copy.
                        int block=CreateFileToSDCard("anterroom/photo/");
                        if (block==1) {
                            if (FileSizeUtil.getFileOrFilesSize(path, 2) > 100) {

                                String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                                RUtils.saveImageToJPG(new File(path), new File(newPath), false);

                                projectFileInfo.setLocalPath(newPath);
                            }
                        }
                        projectFileInfos.add(projectFileInfo);

                        selectFileInfos.addAll(projectFileInfos);
                        imageServicePathGridAdapter.notifyDataSetChanged();
                    }
                    break;
                // A missing extra gives -1, which blocks save. The chosen list replaces the white
                // or black list only for modes 3 and 4. Then the choice is saved for next time,
                // the label refreshed and the signers trimmed.
                case SELECT_PERMISSION:
                    Authority = data.getIntExtra("Authority", -1);

                    if(Authority == 3){
                        whiteMemberList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }else if(Authority == 4){
                        blackMemberlist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }

                    saveLocalAuthority();
                    updatePermission();
                    updateSignersFromPermission();
                    break;
                case SELECT_PROJECT:
                    final String projectId = data.getStringExtra("ProjectId");
                    // A changed project resets group, permission and signers inside
                    // updateSelectedProject.
                    updateSelectedProject(projectId);
                    break;
                case SELECT_STAGE:
                    selectprojectPhase = (ProjectPhaseInfo)data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;

                case SELECT_PROJECTGROUP:
                    final String projectGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveLocalAuthority();
                    break;
                // After a group is chosen here, save runs again, so the user is not asked to tap
                // save twice.
                case SELECT_PROJECTGROUP_MUST:
                    final String projectGroupId_ = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId_);
                    saveLocalAuthority();
                    save(null);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Written under "memoinfo", the key setLocalAuthoity reads, so the next new memo starts with
     * this project, group and permission. selectedProjectInfo must be non-null.
     */
    public void saveLocalAuthority(){
        LocalAuthority localAuthority = new LocalAuthority();
        localAuthority.setAuthority(Authority);
        localAuthority.setProjectId(selectedProjectInfo.getId());
        if(selectedProjectGroup != null)
            localAuthority.setProjectGroupId(selectedProjectGroup.getId());
        if(Authority == 3) {
            localAuthority.setMemberInfos(whiteMemberList);
        }else if(Authority == 4){
            localAuthority.setMemberInfos(blackMemberlist);
        }else{
            if(localAuthority.getMemberInfos() != null)
                localAuthority.getMemberInfos().clear();
            if(localAuthority.getSubProjectInfos() != null)
                localAuthority.getSubProjectInfos().clear();
        }

        Gson gson = new Gson();
        SharedPreferencesHelper.getInstance().saveData("memoinfo",gson.toJson(localAuthority));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideMsgIputKeyboard();
        return super.onTouchEvent(event);
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

        if(GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
            dbSyncharonousDataPresenter.deleteInfo(projectMemoInfo.getId());
        }

        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo != null)
            intent.putExtra("memoinfo",projectMemoInfo);
        setResult(RESULT_OK,intent);
        needSendRemindList.clear();
        isModify=false;
        if (selectedMembers.size() > 0) {
            sendMemoTip(projectMemoInfo);
        } else {
            finish();
        }
    }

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

        if(GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
            dbSyncharonousDataPresenter.deleteInfo(projectMemoInfo.getId());
        }

        this.projectMemoInfo = projectMemoInfo;

        onPublishProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(this.projectMemoInfo != null)
            intent.putExtra("memoinfo",this.projectMemoInfo);
        publish = true;// 变量接管点击回退
        setResult(RESULT_OK,intent);
        //遍历全部发送

        isModify=true;
        if(needSendRemindList == null)
            needSendRemindList = new ArrayList<>();

        needSendRemindList.clear();

        for(ProjectSignInfo p : projectMemoInfo.signInfos){
            if(p.getIsRemind() == Constant.PROJECT_MEMO_UNREMIND){
                needSendRemindList.add(p);
            }
        }

        if (needSendRemindList.size() > 0) {
            sendMemoTip(projectMemoInfo);
        }else {
            finish();
        }
    }

    @Override
    public void onSetProjectSignRemindSuccess() {
        if(isModify){
            for(ProjectSignInfo p : needSendRemindList){
                peerId=p.getUserId();
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    UserInfo userInfo1 = GlobalData.getInstace().getUserFromAllByUserId(peerId);
                    mStrPeerName=userInfo1.getTXUserId();
                    sendCustomShareMessage(CUSTOM,"");
                    if(!RUtils.isEmpty(text)){
                        sendCustomShareMessage(SENDTEXT,text);
                    }
                }
            }
        }else if(selectedMembers.size()>0){
            for(MemberInfo m : selectedMembers){
                mStrPeerName=m.getTXUserId();
                peerId=m.getUserId();
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    sendCustomShareMessage(CUSTOM, "");
                    if(!RUtils.isEmpty(text)){
                        sendCustomShareMessage(SENDTEXT,text);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onInsertCacheDbSuccess() {
        hideProgressDialog();
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo != null)
            intent.putExtra("memoinfo",projectMemoInfo);
        publish = true;
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void setAuthoritySuccess() {

    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo signInfo) {

    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {

    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        String data = synchronousData.getData();
        try{
            JSONObject dataJson = new JSONObject(data);
            JSONObject row = null;
            JSONObject suite = null;
            if(synchronousData.getRecordState() != 3){
                row = new JSONObject(dataJson.getString("row"));
                suite = new JSONObject(dataJson.getString("suite"));
            }

            if(synchronousData.getSourceType() == 1){
                if(synchronousData.getRecordState() == 1)
                    projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), row, suite);
                else if(synchronousData.getRecordState() == 2)
                    projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                             GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), row, suite);
                else if(synchronousData.getRecordState() == 3) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        super.showToast(msg);
    }

    @Override
    public void onFile() {
        hideProgressDialog();
        super.onFile();
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if(projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            for (ProjectPhaseInfo projectPhaseInfo : projectPhaseInfos) {
                if (projectPhaseInfo.getState() == 1 || projectPhaseInfo.getState() == 2) {
                    selectprojectPhase = projectPhaseInfo;
                    break;
                }
            }
        }else{
            selectprojectPhase = null;
        }

        updateStage();
    }

    @Override
    public void insertUpdateDbSuccess(int recordState) {
        if(recordState != 3){
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
        }
    }

    @Override
    public void loadDbsSuccess(List<SynchronousData> synchronousDatas) {

    }
    @Override
    public void onGetChatRoomSuccess(String roomId, String message) {
        SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime=sDateFormat.format(new java.util.Date());
        int replyMessageType = (Desc != null && Desc.equals(message)) ? 8 : 1;
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),GlobalData.getInstace().user.getNickName(),roomId,replyMessageType,Uri.encode(message, "UTF-8"),sendTime);

    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }
}
