/*
 * Shows, writes or edits one supervision record (text plus attached photos or videos) on top of
 * EditModuleActivity, with showType choosing the mode: 5 read-only, 1 new, 2 edit. setupUI reads
 * the record and mode from the launching Intent, and setupUIInterface toggles views for the
 * current mode; save, more and back switch modes by changing showType and calling setupUIInterface
 * again. Saving builds a "row" JSON and a "suite" and wraps them in a SynchronousData kept in a
 * field. Offline it is queued in the local database when local caching is on; online any added
 * files are uploaded first and onProjectUploadFileSuccess replays create or modify from that
 * stored data. The success callbacks flag the first page for refresh, return the record through
 * setResult and finish.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the touch listener of the content editor, so a long text can scroll inside its
 * scrolling parent.
 */
public class EditSupervisionActivity extends EditModuleActivity implements MainView, View.OnTouchListener{
    private TextView tv_supervision_content;
    private TextView tv_edit_title;//标题

    private MyEditText et_Content;//内容

    /**
     * Phase passed in as "phaseinfo"; only a new record (showType 1) uses it, to preselect the
     * project phase.
     */
    private ProjectPhaseInfo transprojectPhase;

    /**
     * Filled by GetDesc with a JSON string of the form {"Data":{...},"Code":2}.
     */
    private String Desc;
    /**
     * The record being shown or edited. It is null while writing a new one until save builds it in
     * the showType 1 branch, so methods that read it unguarded need an existing or just-saved
     * record.
     */
    private ProjectSupervisionInfo supervisionInfo;

    /**
     * Set by setupRemindMessage and used as the "Abstract" in GetDesc.
     */
    private String unread_remind_message;
    /**
     * Holds the payload from the last save. onProjectUploadFileSuccess reads it back, so it must
     * outlive the file upload that save starts.
     */
    private SynchronousData synchronousData;

    private TextView tv_supervision_delete_action;
    /**
     * Number of onResume calls. A new record uses it to detect a return from the media picker with
     * nothing picked.
     */
    private int resumeCount = 0;

    private View viewProjectLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_supervision);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the content editor is handled. Returning false at the end lets the EditText still
        // process every event (cursor, selection, focus).
        if (v.getId() == R.id.edit_supervision_content) {
            if (canVerticalScroll(et_Content)) {
                // While the text can scroll, the parent is told not to steal the gesture, so a
                // drag scrolls the text and not the page. On ACTION_UP interception is allowed
                // again, so later gestures outside the text scroll the parent.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the scroll offset with how far the laid-out text exceeds the visible area. Example:
     * layout height 600, view height 400, paddings 20 and 20 give an extent of 360 and a
     * difference of 240. Then scrollY 0 gives 0 < 239, so true. Short text, say a layout of 200,
     * gives a difference of -160, and scrollY 0 gives false.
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

        // The text exactly fills the visible area, so there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // Any positive offset counts as scrollable. At offset 0 the result is true only when the
        // difference is at least 2.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    @Override
    public void setup() {
        super.setup();
        // Runs after the base setup, so showType is already read. For a new record the camera or
        // gallery opens as soon as the screen is set up.
        setupOpenSelectImage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void setupPresenter() {
        super.setupPresenter();
        // Replaces whatever presenter the base created. The same value 2 is used as the source
        // type when this class saves and deletes.
        this.presenter = new ProjectModuleDataPresenter(this,2);
    }

    @Override
    public void setupUI() {
        super.setupUI();
        Intent intent = getIntent();
        // Without the extra the screen opens in new-record mode (1). Instances started from more()
        // pass no mode, so they always write a new record.
        showType = intent.getIntExtra("projectshowtype",1);

        supervisionInfo = (ProjectSupervisionInfo) intent.getSerializableExtra("supervisioninfo");

        transprojectPhase = (ProjectPhaseInfo) intent.getSerializableExtra("phaseinfo");


        mSupervisionHeadRlt = (RelativeLayout) findViewById(R.id.read_supervision_head_rlt);
        mSupervisionInfoHeadIcon = (ImageView) findViewById(R.id.supervision_info_head_icon);
        mSupervisionCallImage = (ImageView)findViewById(R.id.supervision_info_call_image);


        viewProjectLine = findViewById(R.id.view_project);
        tv_supervision_content = (TextView)findViewById(R.id.tv_supervision_content);
        et_Content = (MyEditText)findViewById(R.id.edit_supervision_content);
        et_Content.setFilterEmoji(false);
        et_Content.setOnTouchListener(this);
        tv_edit_title = (TextView)findViewById(R.id.tv_edit_title);
        tv_supervision_delete_action = (TextView)findViewById(R.id.tv_supervision_delete_action);

        // For an existing record the project is looked up in the global cache. If the user is not
        // in it, a toast is shown and the activity finishes, and the return skips the rest of
        // setup.
        if(supervisionInfo != null)
        {
            selectedProjectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
            this.createUserId = supervisionInfo.getCreatePersonId();
            if(selectedProjectInfo == null)
            {
                showToast(getString(R.string.not_in_this_project));
                finish();
                return;
            }
            // Reads the group id from supervisionInfo, so it has to come after the null check
            // above.
            getSelectProjectGroup();
            Authority = supervisionInfo.getReadAuthority();
            this.baseProjectModuleInfo = supervisionInfo;
            // Clearing first keeps the list from holding the record's files twice.
            this.selectFileInfos.clear();
            this.selectFileInfos.addAll(supervisionInfo.fileInfos);
        }


        // With no project from a record, the last project id saved under "ProjectId" in shared
        // preferences is used; the default is an empty string.
        if(selectedProjectInfo != null)
            updateSelectedProject(selectedProjectInfo.getId());
        else
        {
            String id =  (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
            updateSelectedProject(id);
        }

        et_Content.setTextWatcher();
        updatePermissionView();
        setupUIInterface();
    }

    @Override
    public void setupUIInterface() {

        // The adapter's second argument is true in every mode except read-only (5).
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this,showType != 5);
        // setupIInterface is also called when back and save switch modes, so this resets the file
        // list to the record's own files. Files added to selectFileInfos while editing are dropped
        // when editing is abandoned.
        if(supervisionInfo != null) {
            this.selectFileInfos.clear();
            this.selectFileInfos.addAll(supervisionInfo.fileInfos);
        }
        imageServicePathGridAdapter.setImagePaths(this.selectFileInfos);
        gv__module_files.setAdapter(imageServicePathGridAdapter);

        // 5: read-only view, 1: write new, 2: edit existing
        switch (showType)
        {
            // Read-only shows the text with emoji spans in a TextView and hides the editor.
            case 5:
                tv_supervision_content.setText(EmojiUtil.getInstace().getSpannableString(this,this.supervisionInfo.getMem(),true));
                et_Content.setVisibility(View.GONE);
                tv_supervision_content.setVisibility(View.VISIBLE);

                if(RUtils.isEmpty(supervisionInfo.getMem()))
                    tv_supervision_content.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                // "More" is visible by default. For a client project it stays visible only if the
                // current user belongs to one of its sub-project groups.
                btn_more.setVisibility(View.VISIBLE);
                if(selectedProjectInfo instanceof ClientProjectInfo) {
                    boolean is = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                    if (is)
                        btn_more.setVisibility(View.VISIBLE);
                    else
                        btn_more.setVisibility(View.GONE);
                }

                mEditSupervisionImage.setVisibility(View.GONE);
                // The edit icon is shown only to the record's creator.
                if(selectedProjectInfo != null &&  this.supervisionInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()))
                    mEditSupervisionImage.setVisibility(View.VISIBLE);

                // A nonzero LinkType removes both action buttons in read-only mode.
                if(LinkType != 0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }

                tv_supervision_delete_action.setVisibility(View.GONE);

                tv_supervision_creater.setVisibility(View.VISIBLE);
                tv_supervision_create_time.setVisibility(View.VISIBLE);

                mSupervisionHeadRlt.setVisibility(View.VISIBLE);

                // The record's project, group and phase are fixed in read-only mode, so the
                // pickers and the divider are hidden.
                rlt_edit_module_select_project.setVisibility(View.GONE);
                rlt_edit_module_select_projectgroup.setVisibility(View.GONE);
                viewProjectLine.setVisibility(View.GONE);

                rlt_edit_module_signlist.setVisibility(View.VISIBLE);
                rlt_edit_module_unread_list.setVisibility(View.VISIBLE);
                rlt_edit_module_loglist.setVisibility(View.VISIBLE);
                llt_edit_post.setVisibility(View.VISIBLE);
                tv_edit_title.setText(R.string.read_supervision);
                showArraw(false);
                // Repeated after llt_edit_post is made visible above, because this is the check
                // that also hides the post bar for linked records.
                if(LinkType != 0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    llt_edit_post.setVisibility(View.GONE);
                }

                break;
            // Covers showType 1, 2 and any other value: editable text, pickers shown, and the
            // sign, unread and log lists hidden.
            default:
                viewProjectLine.setVisibility(View.VISIBLE);
                mSupervisionHeadRlt.setVisibility(View.GONE);
                rlt_edit_module_select_project.setVisibility(View.VISIBLE);
                rlt_edit_module_select_projectgroup.setVisibility(View.VISIBLE);
                tv_supervision_creater.setVisibility(View.GONE);
                tv_supervision_create_time.setVisibility(View.GONE);
                mEditSupervisionImage.setVisibility(View.GONE);
                et_Content.setVisibility(View.VISIBLE);
                tv_supervision_content.setVisibility(View.GONE);
                btn_save.setText(R.string.btn_finish);
                btn_save.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
                showArraw(true);
                tv_supervision_delete_action.setVisibility(View.GONE);

                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_unread_list.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.GONE);

                btn_save.setText(R.string.btn_finish);
                et_Content.setHint(R.string.edit_supervision_content);
                et_Content.setFocusable(true);
                et_Content.setFocusableInTouchMode(true);
                et_Content.setMinHeight((int)getResources().getDimension(R.dimen.edit_minhight_edit));
                // A new record takes its phase from the Intent when one was passed.
                if(showType == 1)
                {
                    tv_edit_title.setText(R.string.write_supervision);
                    if(transprojectPhase != null)
                    {
                        this.project_period.setText(transprojectPhase.getTitle());
                        this.selectprojectPhase = transprojectPhase;
                    }
                }
                else
                {
                    // Only showType 2 loads the existing text. Any other non-1 value gets the
                    // modify title with an empty editor.
                    if(showType == 2)
                    {
                        et_Content.setText(EmojiUtil.getInstace().getSpannableString(this,this.supervisionInfo.getMem(),true));
                        et_Content.requestFocus();
                    }
                    tv_edit_title.setText(R.string.modify_supervision);
                }
                // Puts the cursor after the last character of whatever text was loaded.
                et_Content.setSelection(et_Content.getText().length());
                break;
        }
    }

    @Override
    public void setupData() {
        super.setupData();
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // A touch-down anywhere outside the bottom bar, while the bar is showing, closes the
        // keyboard and the post view. Returning false lets the touch carry on to its target.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(RUtils.outSideView(event, bar_bottom)) {
                        if(bar_bottom.isShown()) {
                            hideMsgIputKeyboard();//隐藏输入法
                            hideInputPostView();//隐藏发布
                        }
                    }
                }
                return false;
            }
        });


        // Gaining focus binds the bottom input bar to the editor and shows it.
        et_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_supervision_content));
                }
            }
        });

        // Catches taps while the editor already has focus, where the focus listener above does not
        // fire again.
        et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.hasFocus())
                {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_supervision_content));
                }
            }
        });

        rlt_edit_module_unread_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoBrowseList();
            }
        });

    }

    /**
     * Only new records open a picker. resource_method defaults to 1 (album), and any value other
     * than 0, 1 or 2 opens nothing. Album and video both use request code 1001.
     */
    private void setupOpenSelectImage()
    {
        if(showType == 1)
        {
            // 0: camera, 1: photo album, 2: video
            int resource_method = getIntent().getIntExtra("resource_method",1);
            if(resource_method == 0)
                startCamera();
            else if(resource_method == 1){
                createFunctionConfig();
                GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
            }else if(resource_method == 2) {
                createFunctionConfigVideo();
                GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
            }

        }
    }

    @Override
    public void setModuleInfo(BaseProjectModuleInfo baseInfo) {
        super.setModuleInfo(baseInfo);
        // The base hands in a BaseProjectModuleInfo. Anything other than a ProjectSupervisionInfo
        // makes this cast throw ClassCastException.
        this.supervisionInfo = (ProjectSupervisionInfo)baseInfo;
    }

    @Override
    public void setLocalAuthoity() {
        // Authority settings for this module are stored in shared preferences under the key
        // "supervisioninfo".
        setLocalAuthoity("supervisioninfo");
    }

    @Override
    public void saveLocalAuthoity(LocalAuthority localAuthority) {
        Gson gson = new Gson();
        // Written as Gson JSON under the same key setLocalAuthoity reads.
        SharedPreferencesHelper.getInstance().saveData("supervisioninfo",gson.toJson(localAuthority));
    }

    @Override
    public void showData() {
        // If no phase has been chosen, a placeholder phase is built from the record's own phase id
        // and name, so later saves keep it.
        if(this.selectprojectPhase == null) {
            this.selectprojectPhase = new ProjectPhaseInfo();
            this.selectprojectPhase.setId(this.supervisionInfo.getProjectPhaseId());
            this.selectprojectPhase.setTitle(this.supervisionInfo.getProjectPhaseName());
        }

        // The project is looked up again because membership can change between launches. Missing
        // membership ends the screen as in setupUI.
        selectedProjectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
        if(selectedProjectInfo == null)
        {
            showToast(getString(R.string.not_in_this_project));
            finish();
        }
        else {

            // A record that exists only in the local cache is loaded locally, because the server
            // has no copy of it.
            if (supervisionInfo.isLocalCacheUnSubmit())
                presenter.getLocalInfo(this.supervisionInfo.getProjectId(), this.supervisionInfo.getId());
            else
                presenter.getInfo(this.supervisionInfo.getProjectId(), this.supervisionInfo.getId());
            updateNoBrowses();
        }
    }

    @Override
    public void updateData() {
        // Refreshes the read-only text before the base redraws the rest. Empty text hides the
        // view; it is not shown again here when text comes back.
        tv_supervision_content.setText(EmojiUtil.getInstace().getSpannableString(this,supervisionInfo.getMem(),true));
        if(RUtils.isEmpty(supervisionInfo.getMem()))
            tv_supervision_content.setVisibility(View.GONE);
        super.updateData();
    }

    @Override
    protected void onResume() {
        // For a new record the first resume is the initial display and the second is the return
        // from the picker opened in setup. If nothing was picked by then (0 files), the screen
        // closes. Example: opening the camera and pressing back gives count 2 with an empty list,
        // so the activity finishes.
        resumeCount++;
        if(showType == 1 && resumeCount == 2 && selectFileInfos.size() == 0)
        {
            finish();
        }

        // The global flag is cleared after one refresh, so the grid is redrawn only once per
        // request.
        if(GlobalData.getInstace().videoNeedFresh) {
            imageServicePathGridAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }

        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }


    @Override
    public void back(View view) {
        // Leaving edit mode goes back to read-only without saving. The keyboard is hidden, the UI
        // is rebuilt for mode 5, and the editor text is restored from the record; empty text also
        // hides the read-only view. Any other mode simply finishes.
        if(showType == 2)
        {
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            showType = 5;
            setupUIInterface();
            et_Content.setText(EmojiUtil.getInstace().getSpannableString(this,this.supervisionInfo.getMem(),true));
            if(RUtils.isEmpty(supervisionInfo.getMem())) {
                et_Content.setText("");
                tv_supervision_content.setVisibility(View.GONE);
            }
        }
       else
            finish();
    }

    /**
     * In read-only mode this opens an action sheet; in other modes the same button saves. "Edit"
     * is offered only to the creator and calls save(null), which switches to mode 2. "Create"
     * opens a second sheet whose camera, album and video items each start a new instance of this
     * activity with resource_method 0, 1 or 2 under request 10102.
     */
    public void more(View v) {

        if(showType == 5) {
            final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                    .builder();

            GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),selectedProjectGroup);
            if(this.supervisionInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()))
                actionSheetDialog.addSheetItem(getString(R.string.eidt_supervision),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                save(null);
                            }
                        });
            actionSheetDialog.addSheetItem(getString(R.string.create_supervision),
                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            new ActionSheetDialog(EditSupervisionActivity.this)
                                    .builder()
                                    .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent(EditSupervisionActivity.this,EditSupervisionActivity.class);
                                                    intent.putExtra("resource_method",0);

                                                    startActivityForResult(intent, 10102);
                                                }
                                            })
                                    .addSheetItem(getString(R.string.upload_picture_from_xiangce),
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent(EditSupervisionActivity.this,EditSupervisionActivity.class);
                                                    intent.putExtra("resource_method",1);
                                                    startActivityForResult(intent, 10102);
                                                }
                                            })
                                    .addSheetItem(getString(R.string.upload_video_from_xiangce),
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent(EditSupervisionActivity.this,EditSupervisionActivity.class);
                                                    intent.putExtra("resource_method",2);
                                                    startActivityForResult(intent, 10102);
                                                }
                                            })
                                    .setCanceledOnTouchOutside(true)
                                    .setCancelable(true)
                                    .show();
                        }
                    }
            );
            actionSheetDialog.setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
        }
        else
           save(v);
    }

    /**
     * The share image is the first selected file of any type; with no files it falls back to the
     * app logo whose cmd is "ProjectMemo". If setupRemindMessage has not run,
     * unread_remind_message is null, and JSONObject.put with a null value leaves "Abstract" out.
     */
    public void GetDesc()
    {
        if(selectFileInfos != null && selectFileInfos.size() > 0)
            shareImage = selectFileInfos.get(0).getFullFilePath();
        else {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }

        // Identifies the record so a receiver of the message can open it. A JSON error is only
        // printed, and the partly filled object is still used.
        JSONObject moduleInfo = new JSONObject();

        try {
            moduleInfo.put("SourceId",supervisionInfo.getId());
            moduleInfo.put("ProjectId",supervisionInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",supervisionInfo.getProjectGroupId());
            moduleInfo.put("SourceType",supervisionInfo.getSourceType());
            moduleInfo.put("LinkType",supervisionInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title",getString(R.string.remind_read) + getString(R.string.supervision));
            jsonObject.put("Url","");
            jsonObject.put("Abstract",unread_remind_message);
            jsonObject.put("Image",shareImage);
            // ModuleInfo is embedded as a JSON string, not as a nested object.
            jsonObject.put("ModuleInfo",moduleInfo.toString());
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",2);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();
    }
    /**
     * The string resource is formatted with the current user's nickname and then the module name,
     * in that order.
     */
    public void setupRemindMessage(int messageResource)
    {
        unread_remind_message = getString(messageResource);
        String SourceTypes = getString(R.string.supervision);

        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), SourceTypes);
    }

    @Override
    public void updateSelectMemebersView() {

    }

    @Override
    public void updateResponsibleView() {

    }

    /**
     * Uses the record text as the title, falling back to the module name when the text is empty,
     * and passes it through RUtils.subTitle. It needs a non-null supervisionInfo.
     */
    public String getSupervisionTitle()
    {
        String Title = "";
        if(RUtils.isEmpty(supervisionInfo.getMem()))
            Title = getString(R.string.supervision);
        else
            Title = supervisionInfo.getMem();

        return RUtils.subTitle(Title);
    }

    /**
     * The checks run in a fixed order: read-only switches to edit mode; then at least one file is
     * required; then a project group is required (the group picker opens with request 2005); then
     * Authority -1 is refused. Only after all of them is the payload built.
     */
    @Override
    public void save(View v) {

        if(showType == 5)
        {
            showType = 2;
            setupUIInterface();
        }
        else
        if(this.selectFileInfos.size() <= 0) {
            showToast(getString(R.string.edit_supervision_image_tip));
        }
        else
            if(this.selectedProjectGroup == null) {
                Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
                if(selectedProjectInfo != null)
                    intent.putExtra("Id", this.selectedProjectInfo.getId());
                intent.putExtra("select", "auto");
                startActivityForResult(intent, 2005);
            }
            else
                if(Authority == -1)
                {
                    showToast(getString(R.string.edit_memo_authority_tip));
                }
                else
                {
                    // A new record gets a random UUID. An existing record keeps its id, so the
                    // server and the local cache update the same entry.
                    String SourceId = UUID.randomUUID().toString();
                    if(this.supervisionInfo != null)
                        SourceId = this.supervisionInfo.getId();

                    // Leading and trailing spaces are trimmed before storing.
                    String Mem = et_Content.getText().toString().trim();
                    JSONObject row = new JSONObject();
                    try {
                        row.put("Mem",Mem);
                        row.put("ProjectId",selectedProjectInfo.getId());
                        row.put("ProjectPhaseId",this.getProjectPhaseId());
                        row.put("ReadAuthority",Authority);
                        row.put("ProjectPhaseName", this.getProjectPhaseName());
                        row.put("ProjectGroupId",selectedProjectGroup.getId());


                        ArrayList<MemberInfo> whiteMemeberList = new ArrayList<MemberInfo>();
                        ArrayList<SubProjectInfo> subProjectInfos = new ArrayList<SubProjectInfo>();

                        // Authority 3 sends the white list and 4 the black list, both through the
                        // same parameter. Any other value sends an empty list. subProjectInfos is
                        // always empty here.
                        if(Authority == 3 || Authority == 4)
                        {
                            if(Authority == 3)
                                whiteMemeberList = whiteMemberList;
                            else
                                whiteMemeberList = blackMemberlist;
                        }
                        JSONObject suite = null;

                        synchronousData = new SynchronousData();
                        synchronousData.setSourceType(2);
                        synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                        synchronousData.setProjectId(selectedProjectInfo.getId());
                        synchronousData.setId(SourceId);
                        // The sync entry shares the record's id, which lets onCreateSuccess remove
                        // it by that id. A record that was only cached locally still counts as new
                        // (state 1), since the server has never received it.
                        synchronousData.setSourceId(SourceId);
                        // record state 1: new, 2: modify
                        if(supervisionInfo == null || (supervisionInfo != null && supervisionInfo.isLocalCacheUnSubmit()))
                            synchronousData.setRecordState(1);
                        else
                            synchronousData.setRecordState(2);
                        // In edit mode createSuite gets 1 for a local-only record and 2 otherwise,
                        // matching the record state set above. New mode builds the record object
                        // here, marked as unsubmitted, with the current user as creator.
                        switch (showType) {

                            case 2:
                                row.put("Id",supervisionInfo.getId());
                                if(supervisionInfo != null && supervisionInfo.isLocalCacheUnSubmit())
                                    suite = createSuite(1, Authority, whiteMemeberList, subProjectInfos, this.selectFileInfos, null, selectedProjectInfo.getId(), supervisionInfo, 2);
                                else {
                                    suite = createSuite(2, Authority, whiteMemeberList, subProjectInfos, this.selectFileInfos, null, selectedProjectInfo.getId(), supervisionInfo, 2);
                                }
                                break;
                            case 1:
                                row.put("Id",SourceId);
                                row.put("State",1);
                                supervisionInfo = new ProjectSupervisionInfo();
                                supervisionInfo.setLocalCacheUnSubmit(true);
                                supervisionInfo.setId(SourceId);
                                suite = createSuite(1,Authority, whiteMemeberList, subProjectInfos, this.selectFileInfos, null,selectedProjectInfo.getId(),supervisionInfo, 2);
                                supervisionInfo.setCreateDate(Utils.getSaveCurrentDate());
                                // The face image is stored with the cloud URL prefix stripped.
                                supervisionInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL,""));
                                supervisionInfo.setIsRead(1);
                                supervisionInfo.setRemarkName(GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),selectedProjectInfo).getRemarkName());
                                supervisionInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                                supervisionInfo.setState(1);
                                break;
                        }
                        // Fields common to both modes. The project id is taken from the chosen
                        // group, not from selectedProjectInfo.
                        supervisionInfo.setProjectGroupId(selectedProjectGroup.getId());
                        supervisionInfo.setSourceType(2);
                        supervisionInfo.setProjectId(selectedProjectGroup.getProjectId());
                        supervisionInfo.setMem(Mem);
                        supervisionInfo.setProjectPhaseId(this.getProjectPhaseId());
                        supervisionInfo.setProjectPhaseName(this.getProjectPhaseName());
                        supervisionInfo.setReadAuthority(Authority);

                        // "fileUpload" (the Gson JSON of addFiles) is added only when there are
                        // new files to send.
                        JSONObject synchronousJsonData = new JSONObject();
                        synchronousJsonData.put("row", row);
                        synchronousJsonData.put("suite", suite);
                        Gson gson = new Gson();
                        if(addFiles.size() > 0)
                            synchronousJsonData.put("fileUpload",gson.toJson(addFiles));
                        synchronousData.setData(synchronousJsonData.toString());
                        // Shown on every path below. The offline path without local cache shows
                        // only a toast after it.
                        showProgressDialog();
                        // Offline with local caching, the payload is queued, and
                        // insertUpdateDbSuccess then stores or removes the record's local copy.
                        if(!AbAppUtil.isNetworkAvailable(this))
                        {
                            if(!GlobalData.getInstace().isSupportLocalCache) {
                                showToast(getString(R.string.net_tip));
                            }
                            else
                            {
                                dbSyncharonousDataPresenter.insertDb(synchronousData);
                            }
                        }
                        else
                        {
                            // New files are uploaded before the record is sent;
                            // onProjectUploadFileSuccess sends the record afterwards. Ids and
                            // dates are joined with ";" in the same order as the paths. Example:
                            // ids a and b give "a;b;", trimmed to "a;b". The loop runs at least
                            // once, so the trim never gets a negative length.
                            if(addFiles.size() > 0) {
                                List<String> filePaths = new ArrayList<>();
                                String fileIds = "";
                                String FileDateTimes = "";
                                for(ProjectFileInfo projectFileInfo : addFiles)
                                {
                                    filePaths.add(projectFileInfo.getLocalPath());
                                    fileIds += projectFileInfo.getId() + ";";
                                    String time = "";
                                    ExifInterface exifInterface;
                                    try {
                                        // The capture date is read from the original file, because
                                        // the local path may point to the re-saved "_small.jpg"
                                        // copy. When reading fails the date stays empty, and the
                                        // current photo time is used.
                                        exifInterface = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                        time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if(RUtils.isEmpty(time))
                                        time = Utils.getCurrentPhotoDateTime();
                                    FileDateTimes += time + ";";
                                }
                                fileIds = fileIds.substring(0,fileIds.length() - 1);
                                FileDateTimes = FileDateTimes.substring(0,FileDateTimes.length() - 1);
                                this.projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),synchronousData.getSourceType(),synchronousData.getSourceId(),fileIds,FileDateTimes,filePaths);
                            }
                            else {
                                // With no files to upload, the record state decides between create
                                // and modify.
                                if(synchronousData.getRecordState() == 1)
                                    presenter.create(selectedProjectInfo.getId(),row,suite);
                                else
                                if(synchronousData.getRecordState() == 2)
                                    presenter.modify(selectedProjectInfo.getId(),this.supervisionInfo.getId(),row,suite);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        super.onProjectUploadFileSuccess(fileInfos);
        String data = this.synchronousData.getData();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject row = null , suite  = null;
            // record state 3: delete
            if(this.synchronousData.getRecordState() != 3) {
                row = new JSONObject(dataJson.getString("row"));
                suite = new JSONObject(dataJson.getString("suite"));
            }
            if(this.synchronousData.getSourceType() == 2)
            {
                if(this.synchronousData.getRecordState() == 1)
                    presenter.create(selectedProjectInfo.getId(),row,suite);
                else
                if(this.synchronousData.getRecordState() == 2)
                    presenter.modify(selectedProjectInfo.getId(),supervisionInfo.getId(),row,suite);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void insertUpdateDbSuccess(int recordState) {
        if(recordState != 3)
            presenter.insertLocalDb(this.supervisionInfo);
        else
            presenter.deleteLocalDb(this.supervisionInfo.getId());
    }

    /**
     * Both group lookups read the group id from supervisionInfo, so it must be set first.
     */
    @Override
    protected void updateSelectProjectGroup() {
        updateSelectProjectGroup(this.supervisionInfo.getProjectGroupId());
    }

    @Override
    protected void getSelectProjectGroup() {
        getSelectProjectGroup(this.supervisionInfo.getProjectGroupId());
    }

    @Override
    public void setResponsibleData() {

    }

    /**
     * Asks for confirmation first. Online the delete goes straight to the server. Offline a
     * state-3 sync entry is queued, which insertUpdateDbSuccess follows by deleting the local
     * copy. Unlike save, this path does not check isSupportLocalCache.
     */
    public void delete(View v) {
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle(R.string.warm_tips).
                setMessage(R.string.confirm_delete).
                setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AbAppUtil.isNetworkAvailable(EditSupervisionActivity.this))
                            presenter.delete(selectedProjectInfo.getId(),supervisionInfo.getId());
                        else {
                            SynchronousData synchronousData = new SynchronousData();
                            synchronousData.setSourceType(2);
                            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                            synchronousData.setProjectId(selectedProjectInfo.getId());
                            synchronousData.setId(supervisionInfo.getId());
                            synchronousData.setSourceId(supervisionInfo.getId());
                            synchronousData.setRecordState(3);
                            dbSyncharonousDataPresenter.insertDb(synchronousData);
                        }
                    }
                }).
                setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                create();
        alertDialog.show();
    }
    /**
     * Each list screen gets the matching list carried by the current record.
     */
    public void showSign(View v) {
        Intent intent = new Intent(this, ProjectSignListActivity.class);
        intent.putExtra("signinfos",this.supervisionInfo.signInfos);
        startActivity(intent);
    }
    public void showBrowse(View v) {
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos",this.supervisionInfo.browseInfos);
        startActivity(intent);
    }
    /**
     * Unlike GetDesc, the share image is the first file whose extension counts as an image. The
     * fallback logo is the one whose cmd is "ProjectSupervison", matched exactly as written.
     */
    public void showNoBrowseList()
    {
        shareImage = "";
        if(selectFileInfos != null) {
            for (ProjectFileInfo fileinfo : selectFileInfos) {
                String ext = fileinfo.getFileExt();
                if (RUtils.isImage(ext)) {
                    shareImage = fileinfo.getFullFilePath();
                    break;
                }
            }
        }
        if(RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectSupervison")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId",supervisionInfo.getId());
            moduleInfo.put("ProjectId",supervisionInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",supervisionInfo.getProjectGroupId());
            moduleInfo.put("SourceType",supervisionInfo.getSourceType());
            moduleInfo.put("LinkType",supervisionInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The unread screen gets what it needs to show the list and send reminders: the group, a
        // title (the text or the module name), image, module info, project name, creator and
        // source type.
        Intent intent = new Intent(this, ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos",this.supervisionInfo.unReadInfos);
        intent.putExtra("project_group",selectedProjectGroup);
        if(RUtils.isEmpty(supervisionInfo.getMem()))
            intent.putExtra("Title",getString(R.string.supervision));
        else
            intent.putExtra("Title",supervisionInfo.getMem());
        intent.putExtra("Image",shareImage);
        intent.putExtra("ModuleInfo",moduleInfo.toString());
        intent.putExtra("ProjectName",selectedProjectInfo.getName());
        intent.putExtra("Creater",this.supervisionInfo.getCreatePersonId());
        intent.putExtra("SourceType",this.supervisionInfo.getSourceType());
        startActivity(intent);
    }
    public void showLog(View v) {
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        intent.putExtra("loginfos",this.supervisionInfo.logInfos);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        if(GlobalData.getInstace().isSupportLocalCache) {
            presenter.insertLocalDb(baseInfo);
            dbSyncharonousDataPresenter.deleteInfo(baseInfo.getId());
        }
        GlobalData.getInstace().firstPageNeedFresh = true;
        isModify = false;
        setModuleInfo(baseInfo);

        Intent intent = new Intent();
        intent.putExtra("projectshowtype",5);
        intent.putExtra("supervisioninfo",this.supervisionInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDeleteSuccess(int SourceType, String id) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        isModify = false;
        Intent intent = new Intent();
        intent.putExtra("projectshowtype",showType);
        intent.putExtra("supervisioninfo",this.supervisionInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList) {

    }

    @Override
    public void onInsertCacheDbSuccess() {
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        intent.putExtra("projectshowtype",showType);
        intent.putExtra("supervisioninfo",this.supervisionInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDeleteCacheDbSuccess() {
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        intent.putExtra("projectshowtype",showType);
        intent.putExtra("supervisioninfo",this.supervisionInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onFile() {
        super.onFile();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2: //拍照后返回

                    // Camera result. A photo whose EXIF says it is rotated is rotated into a new
                    // bitmap and inserted into MediaStore, and uri is replaced by the inserted
                    // image. Both bitmaps are recycled after the insert, and the path is read
                    // again from the final uri.
                    if (uri != null) {
                        String path = RUtils.getPathFromUri(EditSupervisionActivity.this, uri);
                        int angle = RUtils.readPictureDegree(path);
                        if(Math.abs(angle) > 0)
                        {
                            Bitmap bit = RUtils.getBitmapFromUri(EditSupervisionActivity.this, uri);
                            Bitmap bitmap = RUtils.rotaingImageView(angle, bit);
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                            bit.recycle();
                            bitmap.recycle();
                        }

                        List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
                        path = RUtils.getPathFromUri(EditSupervisionActivity.this, uri);

                        // The original path is kept for EXIF dates in save even when a smaller
                        // copy is made below. The extension is stored with a leading dot.
                        ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                        projectFileInfo.setLocalPath(path);
                        projectFileInfo.setLocalOriginalPath(path);
                        projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                        projectFileInfo.setId(UUID.randomUUID().toString());
                        projectFileInfo.setSourceType(1);

                        // When the photo directory is available (result 1) and the file size in
                        // the units selected by argument 2 exceeds 100, a "_small.jpg" copy under
                        // PHOTO_ROOT becomes the path that is uploaded.
                        if(CreateFileToSDCard("anterroom/photo/") == 1)
                        {
                            double size =  FileSizeUtil.getFileOrFilesSize(path,2);
                            if(size > 100)
                            {
                                String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";

                                RUtils.saveImageToJPG(new File(path),new File(newPath),false);

                                projectFileInfo.setLocalPath(newPath);
                            }
                        }


                        projectFileInfos.add(projectFileInfo);
                        selectFileInfos.addAll(projectFileInfos);

                        imageServicePathGridAdapter.notifyDataSetChanged();
                    }

                    break;
                // Result from a new-record instance started by more(). Its finish callbacks put
                // the saved record under "supervisioninfo", which is passed on as fetched data and
                // marks this screen as modified.
                case 10102:
                    isModify = true;
                    ProjectSupervisionInfo newProjectNoteInfo  = null;
                    if(data != null)
                    {
                        newProjectNoteInfo = (ProjectSupervisionInfo) data.getSerializableExtra("supervisioninfo");
                    }
                    if(newProjectNoteInfo != null)
                        onGetInfoSuccess(newProjectNoteInfo);
                    break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

}
