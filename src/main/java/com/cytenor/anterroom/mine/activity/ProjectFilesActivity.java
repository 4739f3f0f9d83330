/*
 * Shows a project's cloud-storage folder as a list and lets the user browse, search, sort, create,
 * rename, delete, share, download, preview and upload files in it. One instance lists either the
 * project root (no "rootfolder" extra) or a single folder, and opening a subfolder starts a new
 * instance of the same screen. The StoragePresenter fetches folders and its results come back
 * through the StorageView callbacks. Those callbacks fill folderInfos, the list the adapter
 * displays, and allFolderInfos, the unfiltered copy that search and reset rebuild from. In upload
 * mode ("isUploadFile") only folders are listed, and a successful upload or a child's RESULT_OK
 * closes each nested screen in turn.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.FileSafeCode;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.adapter.FoldersAdapter;
import com.cytenor.anterroom.mine.adapter.MineTextPopAdapter;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.mine.widget.MineTextPopWindow;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.GlidePauseOnScrollListener;
import com.cytenor.anterroom.project.loader.GlideImageLoader;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for clicks, storage results, adapter row events, pull-to-refresh and
 * share-list results, so the presenters and the adapter all call back into this one object.
 */
public class ProjectFilesActivity extends MyBaseActivity implements View.OnClickListener
        ,StorageView, FoldersAdapterListener, MyPullToRefreshView.OnHeaderRefreshListener,ProjectFileShareView {

    /**
     * Header refresh is wired to refreshList; load-more is switched off in setupView because the
     * listing calls always fetch the whole folder.
     */
    private MyPullToRefreshView pullToRefreshView;
    private SwipeMenuRecyclerView folderList;
    /**
     * Adapter bound to folderInfos by reference: every change to that list must be followed by a
     * notify call for the rows to update.
     */
    private FoldersAdapter flodersAdapter;

    private ImageView img_add;

    private TextView tv_project_file_title;

    private LinearLayout llt_operator;
    private RelativeLayout project_file_top;
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private EditText et_search;
    private TextView tv_search;
    private TextView btn_cancel;
    private Button btn_finish ;

    /**
     * add_PopWindow is not created anywhere in this class; sort_PopWindow is built lazily on the
     * first call to sort().
     */
    private MinePopWindow add_PopWindow;
    private MineTextPopWindow sort_PopWindow;
    /**
     * minePopMenus holds the two add-menu entries and is only checked for null in sort();
     * sort_minePopMenus holds the two sort options, and index 0 (by file name) is the default
     * selection.
     */
    private ArrayList<MinePopMenu> minePopMenus;
    private ArrayList<MinePopMenu> sort_minePopMenus;

    /**
     * The folder whose contents are shown. For the project root it starts null and is replaced by
     * the first element of each onGetFolderSuccess result; for a subfolder it comes from the
     * intent and only its share mode is refreshed.
     */
    private FolderInfo rootFolder;
    private ProjectInfo projectInfo;
    /**
     * Despite its name, this is the row currently being renamed or deleted; it is set before the
     * edit screen or delete request starts and read again when the result or success callback
     * arrives.
     */
    private FolderInfo deleteFolder;
    /**
     * folderInfos is what the adapter shows (possibly filtered by search); allFolderInfos is the
     * last full listing, used to rebuild folderInfos on every search keystroke and when search is
     * closed.
     */
    private ArrayList<FolderInfo> folderInfos;
    private ArrayList<FolderInfo> allFolderInfos;
    private StoragePresenter storagePresenter;
    private ProjectFileSharePresenter projectFileSharePresenter;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * REQUEST_CODE_GALLERY is separate and goes to GalleryFinal, whose result arrives through
     * mOnHanlderResultCallback instead.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int FOR_START_CAMERA = 2;
    public static final int PHOTO_REFRESH = 3;
    public static final int CREATE_NEW_FOLDER = 4;
    public static final int MODIFY_FOLDER = 5;
    public static final int MODIFY_FILE = 6;
    public static final int SELECT_UPLOAD_FILE = 7;

    /**
     * Content URI of the MediaStore row the camera writes into; set by startCamera and read, and
     * possibly replaced by a rotated copy, when FOR_START_CAMERA returns.
     */
    public Uri uri;
    /**
     * Local cache directory for downloaded files. setupView rewrites it: for the project root it
     * becomes this base plus userId/projectId/, and for a subfolder it becomes the parent's path
     * plus the folder id, e.g. base + "u1/p1/" then + "f9/" for child f9.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath()  + "/anterroom/file/";  // 照片根目录
    private String photo_name = "";
    private boolean firstLoading = true;
    private String srcFilePath = "";
    private Handler handler = new Handler();
    private String projectId = "";
    /**
     * Set to true only when the user taps a file that must be downloaded; while true, download
     * progress shows the spinner and a finished image opens the gallery preview, after which it is
     * cleared.
     */
    private boolean display_photo_click = false;

    private AdapterView.OnItemClickListener sort_itemClickListener;
    private LinearLayout llt_module_head_llt;

    private StorageInfo storageInfo;
    /**
     * Share channel chosen in showShareDialog: 1 for the R.string.anterroom_tip item and 2 for the
     * R.string.wx_tip item, forwarded as "tipWay" in onGetShareListSuccess.
     */
    private int tip_way;

    /**
     * One builder shared by createFunctionConfig and createFunctionConfigVideo; each rebuilds
     * functionConfig just before a gallery is opened, so the video variant's media type is set on
     * the newly built config.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    ImageLoader imageLoader;
    PauseOnScrollListener pauseOnScrollListener = null;

    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Upload-target picker mode, read from the intent in setupData. In this mode the add icon is
     * hidden, the finish button is shown, only folders are listed and successes close the screen
     * with RESULT_OK.
     */
    boolean isUploadFile = false;
    String uploadFilePath = "";
    /**
     * True when this instance lists the project root (no "rootfolder" extra); it selects the
     * project-level list, create and upload calls.
     */
    boolean isProjectRoot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: presenters must exist before setupView fires requests, and setupData must
        // run before setupView because it sets isUploadFile and builds sort_minePopMenus, which
        // setupView reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file);
        storagePresenter = new StoragePresenter(this);
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
        // Only warns when external storage permission is missing; loading continues, and later
        // file access may fail.
        if(!RUtils.hasExternalStoragePermission(this)){
            showToast(getString(R.string.open_permission_storage));
        }
        setupData();
        setupView();
        setupClick();
    }

    /**
     * Builds the multi-select gallery config (up to 100 items, no camera, preview on) that is
     * passed to GalleryFinal.openGalleryMuti for pictures.
     */
    private void createFunctionConfig()
    {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Binds views, reads the intent, works out the local cache path, starts the first server
     * request and attaches the adapter. The request result arrives later in onGetFolderSuccess,
     * which replaces the list contents.
     */
    private void setupView() {
        pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.pull_to_refreshview);
        pullToRefreshView.setLoadMoreEnable(false);
        llt_operator = (LinearLayout) findViewById(R.id.llt_operator);
        img_add = (ImageView) findViewById(R.id.img_add);
        btn_finish = (Button) findViewById(R.id.btn_save);

        // Upload mode swaps the add icon for the finish button; onGetFolderSuccess may hide the
        // button again if the folder does not allow writing.
        if (isUploadFile)
        {
            img_add.setVisibility(View.GONE);
            btn_finish.setVisibility(View.VISIBLE);
        }

        folderList = (SwipeMenuRecyclerView) findViewById(R.id.folders);
        llt_module_head_llt = (LinearLayout) findViewById(R.id.llt_module_head_llt);
        llt_module_head_llt.setOnClickListener(this);

        folderList.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        folderList.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider_bg)));// 添加分割线。
        folderList.setItemAnimator(new DefaultItemAnimator());

        tv_project_file_title = (TextView) findViewById(R.id.tv_project_file_title);

        project_file_top = (RelativeLayout) findViewById(R.id.project_file_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        tv_search.setOnClickListener(this);

        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);

        // "ProjectId" is looked up in GlobalData; the project root branch below dereferences
        // projectInfo, so the project must already be cached there.
        Intent intent = getIntent();
        projectId = intent.getStringExtra("ProjectId");
        projectInfo = GlobalData.getInstace().getProject(projectId);
        rootFolder = (FolderInfo) intent.getSerializableExtra("rootfolder");
        folderInfos = (ArrayList<FolderInfo>) intent.getSerializableExtra("folders");
        // The new-item header is shown only for share mode -1 or 2, the same condition that add(),
        // newCreate() and the row menus use to allow creating, renaming and deleting.
        if (rootFolder != null &&(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2))
            llt_module_head_llt.setVisibility(View.VISIBLE);
        else
            llt_module_head_llt.setVisibility(View.GONE);

        // Subfolder case: fetch this folder's children and mark sorting by name as selected,
        // matching the default entry.
        if(rootFolder != null)
        {
            PHOTO_ROOT = rootFolder.getLocalRootPath() + rootFolder.getId() + "/";
            sort_minePopMenus.get(0).setSelected(true);
            storagePresenter.getChildFolderAndFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    rootFolder.getStorageId(), rootFolder.getId(), 1, 0, 0, 0);
        }
        else
        {
            // Project root case: the real root folder is unknown until the server answers, so
            // isProjectRoot makes onGetFolderSuccess adopt the first returned item as rootFolder.
            isProjectRoot = true;
            PHOTO_ROOT = PHOTO_ROOT + GlobalData.getInstace().user.getId() + "/" + projectId + "/";
            tv_project_file_title.setText(RUtils.getSubString(projectInfo.getName(), 10) + getString(R.string.cloud_file));
            if (isUploadFile)
                tv_project_file_title.setText(R.string.please_select_folder);

            // Storage info is only requested when the current user manages the project, so for
            // other users storageInfo stays null and needOpenCloudFile never blocks them.
            if(projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId()))
            {
                storagePresenter.getStorage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), 21);
            }
            // Builds a semicolon list of sub-project ids the user belongs to; the inner break adds
            // each sub-project once even if the user appears twice. E.g. member of g1 and g3 gives
            // "g1;g3;", trimmed below to "g1;g3".
            String groupIds = "";
            for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                for(MemberInfo memberInfo : subProjectInfo.members){
                    if(GlobalData.getInstace().user.getId().equals(memberInfo.getUserId())){
                        groupIds+=subProjectInfo.getId() + ";";
                        break;
                    }
                }
            }

            if(groupIds.length() > 0){
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            }

            // Upload mode asks for writable folders only; normal mode asks for every folder the
            // user can see.
            if (isUploadFile)
            {
                storagePresenter.getProjectWritableFolderAll(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, RUtils.filerEmpty(groupIds));
            }
            else
            {
                storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        projectId, RUtils.filerEmpty(groupIds));
            }
        }

        // A subfolder is titled with its own name unless in upload mode, where the title asks the
        // user to pick a folder.
        if(rootFolder != null) {
            RUtils.setTextView(tv_project_file_title, rootFolder.getFolderName());
            if (isUploadFile)
                tv_project_file_title.setText(R.string.please_select_folder);
        }

        //创建folderadapter
        flodersAdapter = new FoldersAdapter(this);
        // The intent may supply an initial "folders" list; otherwise an empty list is used so the
        // adapter never holds null.
        if(folderInfos == null){
            folderInfos = new ArrayList<>();
        }
        flodersAdapter.isUploadFile = isUploadFile;
        flodersAdapter.setRootFolder(rootFolder);
        flodersAdapter.setFolderInfos(folderInfos);
        flodersAdapter.setProjectInfo(projectInfo);
        flodersAdapter.setFoldersAdapterListener(this);
        folderList.setAdapter(flodersAdapter);
    }

    /**
     * Returns whether the event's coordinates fall inside the view's left/top/right/bottom box,
     * edges included. E.g. left 10 and width 100 accept x from 10 to 110; x 111 returns false.
     * Event and view coordinates must share a parent frame for the test to mean anything.
     */
    public boolean inRangeOfView(View view, MotionEvent ev){
        int x = view.getLeft();
        int y = view.getTop();

        int w = view.getWidth();
        int h = view.getHeight();


        double realX = ev.getX();
        double realY = ev.getY();
        if(ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())){
            return false;
        }
        return true;
    }

    /**
     * Wires pull-to-refresh, the sort popup's item handler and live search; must run after
     * setupView because it uses pullToRefreshView and et_search.
     */
    private void setupClick() {
        pullToRefreshView.setOnHeaderRefreshListener(this);

        sort_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sort_PopWindow.dismiss();
                // Choosing the already selected option only closes the popup; otherwise the
                // selection flag is moved and the list is sorted in place.
                if(sort_minePopMenus.get(position).isSelected()){
                    return;
                }
                for(MinePopMenu popMenu : sort_minePopMenus){
                    popMenu.setSelected(false);
                }
                sort_minePopMenus.get(position).setSelected(true);
                switch (position){
                    case 0 :
                        // Lower item types come first (type 1 folders before type 2 files). Within
                        // the same type, folders compare by folder name and files by file name,
                        // using case-sensitive String order, so "B" sorts before "a".
                        Collections.sort(folderInfos, new Comparator<FolderInfo>() {
                            @Override
                            public int compare(FolderInfo lhs, FolderInfo rhs) {
                                if(lhs.getItemType() == rhs.getItemType()){
                                    if(lhs.getItemType() == 1){
                                        return lhs.getFolderName().compareTo(rhs.getFolderName());
                                    }else {
                                        return lhs.getFileName().compareTo(rhs.getFileName());
                                    }
                                }else {
                                    return lhs.getItemType() - rhs.getItemType();
                                }
                            }
                        });
                        flodersAdapter.notifyDataSetChanged();
                        break;
                    case 1 :
                        // Same type grouping; within a type, newer first by comparing the
                        // last-modify strings in reverse. Because these are strings, "@Date@900"
                        // sorts after "@Date@1000" in this descending order only if the digit
                        // counts match.
                        Collections.sort(folderInfos, new Comparator<FolderInfo>() {
                            @Override
                            public int compare(FolderInfo lhs, FolderInfo rhs) {
                                if(lhs.getItemType() == rhs.getItemType()){
                                    return rhs.getLastModifyDate().compareTo(lhs.getLastModifyDate());
                                }else {
                                    return lhs.getItemType() - rhs.getItemType();
                                }
                            }
                        });
                        flodersAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters on every edit. Blank or whitespace-only text is passed as the literal key
            // "null", so only names containing those four letters stay listed.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().isEmpty()) {
                    searchFiles("null");
                }else {
                    searchFiles(s.toString().trim());
                }
            }
        });
    }

    /**
     * Prepares GalleryFinal, the two menus and the upload-mode flags; the per-open gallery config
     * is built later and handed to openGalleryMuti each time.
     */
    private void setupData() {

        imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, ThemeConfig.ANTEROOM)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);

        // Add-menu entries (take photo, album); the add action sheet below builds its own items,
        // so these only gate sort() via the null check.
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.more_project);
        minePopMenu.setText_resid(R.string.take_photo);
        minePopMenus.add(minePopMenu);

        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.add_friend);
        minePopMenu.setText_resid(R.string.photo_albums);
        minePopMenus.add(minePopMenu);

        // Sort options: index 0 by file name, selected by default, and index 1 by time descending;
        // the sort listener switches on these positions.
        sort_minePopMenus = new ArrayList<>();
        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_filename);
        minePopMenu.setSelected(true);
        sort_minePopMenus.add(minePopMenu);

        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_desc_time);
        sort_minePopMenus.add(minePopMenu);

        // 是否是上传文件
        isUploadFile = getIntent().getBooleanExtra("isUploadFile", false);
        uploadFilePath = getIntent().getStringExtra("uploadFilePath");
        if (RUtils.isEmpty(uploadFilePath))
            uploadFilePath = "";
    }

    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.tv_search:
                showSearchEdit();
                break;
            case R.id.llt_module_head_llt:
                newCreate(v);
                break;
        }
    }

    /**
     * Enters search mode: hides the title bar, disables pull-to-refresh so a swipe cannot reload
     * under the filter, focuses the field, opens the keyboard and filters at once with the "null"
     * key.
     */
    private void showSearchEdit() {
        pullToRefreshView.setPullRefreshEnable(false);
        project_file_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        searchFiles("null");
    }

    /**
     * Rebuilds folderInfos from allFolderInfos by key and tells the adapter it is in search mode.
     */
    public void searchFiles(String key)
    {
        setsearchFiles(key);
        flodersAdapter.isSearch = true;
        flodersAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the displayed list and re-adds each cached entry whose file name or folder name
     * contains the key, case-sensitive. Both getters are called on every entry, so each must
     * return non-null. An empty cache leaves the list empty.
     */
    public void setsearchFiles(String key)
    {
        if (this.folderInfos == null)
            this.folderInfos = new ArrayList<>();
        this.folderInfos.clear();
        if (this.allFolderInfos == null)
            this.allFolderInfos = new ArrayList<>();
        for (FolderInfo fileinfo : allFolderInfos)
        {
            if ( fileinfo.getFileName().contains(key) || fileinfo.getFolderName().contains(key))
                folderInfos.add(fileinfo);
        }
    }

    /**
     * Restores the full cached listing and leaves search mode in the adapter.
     */
    public void resetFiles(){
        getAllFileInfos();
        flodersAdapter.isSearch = false;
        flodersAdapter.notifyDataSetChanged();
    }

    /**
     * Copies allFolderInfos back into folderInfos, creating either list if missing; the adapter
     * keeps pointing at the same folderInfos object.
     */
    public void getAllFileInfos(){
        if (this.folderInfos == null)
            this.folderInfos = new ArrayList<>();
        this.folderInfos.clear();
        if (this.allFolderInfos == null)
            this.allFolderInfos = new ArrayList<>();
        this.folderInfos.addAll(allFolderInfos);
    }

    private void showKeyBord(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideSearchEdit
        // does through hidkeyBord.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    private void hidkeyBord(){
        // peekDecorView may return null before the window is set up, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Leaves search mode. Clearing the text first triggers one more "null" search through the
     * watcher, and resetFiles then replaces it with the full list.
     */
    private void hideSearchEdit() {
        pullToRefreshView.setPullRefreshEnable(true);
        et_search.setText("");
        project_file_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        resetFiles();
    }

    /**
     * Same limits as the picture config, with media type 2 set on the freshly built config for the
     * video picker.
     */
    private void createFunctionConfigVideo()
    {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
    }

    /**
     * Builds the action sheet for the add button. Create and upload items appear only for share
     * mode -1 or 2, and upload items also need normal mode. "Back to project" is always present,
     * and folder sharing needs folder state 1 outside upload mode.
     */
    public void add(View view){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();

        if (rootFolder != null && (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)) {
            actionSheetDialog
                    .addSheetItem(getString(R.string.create_new_folder), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The edit screen is started with a "bd" bundle holding
                                    // keyname, label and initial value; the typed name comes back
                                    // as "value" under CREATE_NEW_FOLDER.
                                    Intent intent = new Intent(ProjectFilesActivity.this, EditGroupActivity.class);
                                    Bundle bd = new Bundle();
                                    bd.putString("keyname", "create_new_folder");
                                    bd.putString("keydesc", getString(R.string.create_new_folder));
                                    bd.putString("value", getString(R.string.create_new_folder));
                                    intent.putExtra("bd", bd);
                                    startActivityForResult(intent, CREATE_NEW_FOLDER);
                                }
                            });

            if (!isUploadFile)
            {
                actionSheetDialog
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
                        .addSheetItem(getString(R.string.upload_video_from_xiangce),ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        createFunctionConfigVideo();
                                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);

                                    }
                                });
            }
        }

        actionSheetDialog.addSheetItem(getString(R.string.return_project_info),  ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Returns to the project home page (tab index 3) if the project is still
                        // cached; otherwise clears back to the main screen. CLEAR_TOP together
                        // with SINGLE_TOP reuses an existing instance instead of stacking a new
                        // one.
                        if(projectInfo != null && GlobalData.getInstace().getProject(projectInfo.getId()) != null){
                            Intent intent1 = new Intent(ProjectFilesActivity.this, ProjectHomePageActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("ProjectId", projectInfo.getId());
                            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent1.putExtra("index", 3);
                            startActivity(intent1);
                        }else{
                            Intent intent1 = new Intent(ProjectFilesActivity.this, MainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        }

                    }
                });
        if (rootFolder != null && rootFolder.getFolderState() == 1 && !isUploadFile) {
            actionSheetDialog.addSheetItem(getString(R.string.set_share), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (rootFolder != null) {
                                Intent intent = new Intent(ProjectFilesActivity.this, SetFolderShareActivity.class);
                                intent.putExtra("ProjectId", projectId);
                                intent.putExtra("folderInfo", rootFolder);
                                startActivity(intent);
                            }
                        }
                    });
        }
        actionSheetDialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * The sort popup is created once and reused, so its adapter keeps pointing at
     * sort_minePopMenus and shows selection changes made in refreshList.
     */
    public void sort(View view){
        if(sort_PopWindow != null){
            sort_PopWindow.showPopupWindow(view);
        }else if(minePopMenus != null){
            MineTextPopAdapter adapter = new MineTextPopAdapter(this);
            adapter.setMenus(sort_minePopMenus);
            sort_PopWindow = new MineTextPopWindow(this);
            sort_PopWindow.setAdapter(adapter);
            sort_PopWindow.setItemClickListener(sort_itemClickListener);
            sort_PopWindow.showPopupWindow(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code, including the camera, so
        // an empty MediaStore row created by startCamera stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FOR_START_CAMERA: // 调用相机后返回
                    if(uri != null){
                        // If the photo's EXIF rotation is nonzero, the bitmap is rotated and saved
                        // as a new MediaStore image, and uri is switched to it so the upload uses
                        // the upright copy. Both bitmaps are recycled afterwards.
                        String selectPhotoFilePath = RUtils.getPathFromUri(this, uri);
                        int degree = RUtils.readPictureDegree(selectPhotoFilePath);
                        if(Math.abs(degree) > 0){
                            Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                            Bitmap bitmap = RUtils.rotaingImageView(degree, bit);
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                            bit.recycle();
                            bitmap.recycle();
                        }
                        selectPhotoFilePath = RUtils.getPathFromUri(this, uri);
                        try {
                            // Builds the upload payload: a Rows array with one object per file
                            // holding extension, name with extension, size, source path, an
                            // optional NeedPreview flag for images and a SHA-1 FileHash.
                            JSONArray jsonArray = new JSONArray();
                            String srcFilePath = selectPhotoFilePath;
                            String filename = RUtils.getFileName(srcFilePath);
                            String fileext = RUtils.getFileExt(srcFilePath);

                            if(srcFilePath.length() > 0){

                                JSONObject jsonObject = new JSONObject();
                                File srcFile = new File(srcFilePath);
                                long filesize = srcFile.length();
                                jsonObject.put("FileExt", fileext);
                                jsonObject.put("FileName", (filename+ "." +fileext));
                                jsonObject.put("FileSize", filesize);
                                jsonObject.put("srcFilePath", srcFilePath);
                                if (RUtils.isImage(fileext))
                                    jsonObject.put("NeedPreview", true);
                                // FileHash is first set to an empty string so the key is present
                                // even if hashing throws and the exception is only printed.
                                jsonObject.put("FileHash", "");
                                try {
                                    jsonObject.put("FileHash", FileSafeCode.getSha1(srcFile));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jsonObject);
                            }

                            JSONObject totalObject = new JSONObject();
                            totalObject.put("EntityName", "RCloudFile");
                            totalObject.put("Rows", jsonArray);

                            // Target choice: a project root whose root folder has no id uses the
                            // project-level upload call with the project's id, name and manager;
                            // otherwise the file goes into rootFolder by id. With rootFolder null
                            // nothing is sent.
                            if(rootFolder != null){
                                if(isProjectRoot) // 根目录上传
                                {
                                    if(!RUtils.isEmpty(rootFolder.getId()))
                                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                            rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                                    else
                                        storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), projectInfo.getId(),projectInfo.getName(), projectInfo.getManagerUserId(),totalObject);
                                }
                                else
                                {
                                    storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                            rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Back from the gallery preview: each item's local copy is checked again, which
                // can set local paths for files downloaded while previewing.
                case PHOTO_REFRESH :
                    for (Iterator iterator = folderInfos.iterator(); iterator.hasNext();){
                        FolderInfo folderInfo = (FolderInfo) iterator.next();
                        needDownLoad(folderInfo);
                        flodersAdapter.notifyDataSetChanged();
                    }
                    break;
                // The new name goes to the project-level create call when the root folder has no
                // id yet, and to the plain folder create otherwise. onCreateFolderSuccess then
                // reloads the list.
                case CREATE_NEW_FOLDER:
                    String folderName = data.getStringExtra("value");
                    if(isProjectRoot) // 根目录创建
                    {
                        if(!RUtils.isEmpty(rootFolder.getId()))
                            storagePresenter.addFolder(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),rootFolder.getStorageId(),rootFolder.getId(), folderName);
                        else
                            storagePresenter.addProjectFolder(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),rootFolder.getStorageId(),
                                    projectInfo.getId(),projectInfo.getName(),projectInfo.getManagerUserId(), projectInfo.getId(), folderName);
                    }
                    else
                    {
                        storagePresenter.addFolder(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),rootFolder.getStorageId(),rootFolder.getId(), folderName);
                    }
                    break;
                case MODIFY_FOLDER:
                    // deleteFolder was set by modifyFolder before the edit screen opened and names
                    // the folder being renamed.
                    String modfiyfolderName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),deleteFolder, modfiyfolderName);
                    break;
                case MODIFY_FILE:
                    // The edit screen was given the name without its extension, so the extension
                    // is put back here. E.g. "report.pdf" is shown as "report", edited to "plan"
                    // and sent as "plan.pdf".
                    String modfiyfileName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),deleteFolder, modfiyfileName+ "." + deleteFolder.getFileExt());
                    break;
                // A nested picker finished with RESULT_OK after its upload, so this level also
                // returns RESULT_OK and closes, unwinding the whole chain of picker screens.
                case SELECT_UPLOAD_FILE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Returns true after showing a notice when storage info is known and its state is not 1;
     * callers then skip the create or upload step. A null storageInfo returns false.
     */
    public boolean needOpenCloudFile()
    {
        if(storageInfo != null && storageInfo.getState() != 1){
            AlertDialog alertdialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage(R.string.open_cloud_file_on_disk)
                    .setNeutralButton(R.string.alarm_know, null)
                    .create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfos) {
        pullToRefreshView.onFooterLoadFinish();
        pullToRefreshView.onHeaderRefreshFinish();
        FolderInfo fodInfo = folderInfos.get(0);
        // At the project root the first item supplies the real root folder, including its id and
        // storage id, which the create and upload paths then use.
        if(isProjectRoot){
            rootFolder = fodInfo;
        }else if(rootFolder != null) { // 修改 rootfolder share mode
            rootFolder.setShareMode(fodInfo.getShareMode());
        }
        folderInfos.remove(fodInfo);

        flodersAdapter.setRootFolder(rootFolder);
        // Upload mode hides the finish button when the folder's share mode is neither -1 nor 2,
        // the same condition that allows writing elsewhere.
        if (isUploadFile)
        {
            if (rootFolder.getShareMode() != -1 &&
                rootFolder.getShareMode() != 2)
                btn_finish.setVisibility(View.GONE);
        }
        // An empty child list leaves the displayed list and allFolderInfos unchanged. Otherwise
        // both are rebuilt, and upload mode keeps only item type 1 (folders).
        if(folderInfos != null && folderInfos.size() > 0){
            this.folderInfos.clear();
            if (!isUploadFile)
                this.folderInfos.addAll(folderInfos);
            else
            {
                for (FolderInfo folderInfo : folderInfos)
                {
                    if (folderInfo.getItemType() == 1)
                        this.folderInfos.add(folderInfo);
                }
            }

            if (this.allFolderInfos == null)
                this.allFolderInfos = new ArrayList<>();
            this.allFolderInfos.clear();
            this.allFolderInfos.addAll(this.folderInfos);
        }

        if(handler != null) {
            // The cache check runs in a posted task, so it happens after this callback returns.
            // Each item gets the current PHOTO_ROOT as its local root, and needDownLoad sets a
            // local path for files whose cached copy is newer than the server date.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final List<FolderInfo> imageFolders = new ArrayList<FolderInfo>();
                    for (Iterator iterator = ProjectFilesActivity.this.folderInfos.iterator(); iterator.hasNext(); ) {
                        FolderInfo folderInfo = (FolderInfo) iterator.next();
                        folderInfo.setLocalRootPath(PHOTO_ROOT);
                        boolean needOpen = needDownLoad(folderInfo);
                        if (RUtils.isImage(folderInfo.getFileExt())) {
                            if (needOpen) {
                                imageFolders.add(folderInfo);
                            }
                        }
                    }
                    if (imageFolders.size() > 0) {
                    }
                    flodersAdapter.notifyDataSetChanged();

                    // Rechecks the create header with rootFolder's share mode, which may have just
                    // been replaced.
                    if (rootFolder != null && (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2))
                        llt_module_head_llt.setVisibility(View.VISIBLE);
                    else
                        llt_module_head_llt.setVisibility(View.GONE);
                }
            });
        }

    }

    private boolean needDownLoad(FolderInfo folderInfo){
        boolean needOpen = false;
        String remoteDateString = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@",""));
        if(remoteDateString.isEmpty()){
            remoteDateString = "0";
        }
        long remoteDate = Long.parseLong(remoteDateString);
        String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
        File newFilePath = new File(finalfile_path);
        // A path outside the cache folder, e.g. a file name containing "../", counts as not
        // cached, so it is never reused as a local path.
        if(!isInsideFolder(folderInfo.getLocalRootPath(), newFilePath) || !newFilePath.exists()){
            needOpen = true;

        }else {
            long localDateTime = newFilePath.lastModified();
            if(localDateTime <= remoteDate) {
                needOpen = true;
            }else {
                // 本地文件有更新
                folderInfo.setLocalPath(finalfile_path);
            }
        }
        return needOpen;
    }

    /**
     * Resolves both paths with getCanonicalPath and requires the file path to start with the base
     * path plus a separator. E.g. base /c/p and name "../x.jpg" resolve to /c/x.jpg, giving false.
     * The separator also rejects the sibling /c/p2. An I/O error gives false.
     */
    private static boolean isInsideFolder(String baseFolder, File file) {
        try {
            String basePath = new File(RUtils.filerEmpty(baseFolder)).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    @Override
    public void onUpLoadFileSuccess() {
        if (isUploadFile)
        {
            // 上传成功 finish
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            if (!isDestroyed())refreshList();
        }
    }

    @Override
    public void onPrepareDownload(String Sign, String FilePath, final FolderInfo folderInfo) {
        if(folderInfo != null) {
           final String ext = folderInfo.getFileExt();
           String url = FilePath + "?sign=" + Sign;

            RTUploadManagerService.getInstance().download(url, new Downloader.DownloadListener() {
                @Override
                public void onDownloadCanceled(String s) {
                }

                @Override
                public void onDownloadFailed(String s, DownloadResult downloadResult) {
                    // On failure only the spinner is hidden; display_photo_click stays as it was.
                    String ee = downloadResult.getPath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }

                @Override
                public void onDownloadSucceed(String s, DownloadResult downloadResult) {
                    // The downloaded file is copied into PHOTO_ROOT under the item's file name if
                    // no copy exists or the existing one is not newer than the server date. The
                    // local path is then recorded so later taps open it directly.
                    String file_path = downloadResult.getPath(); // get download file path
                    File srcFilePath = new File(file_path);
                    long localDateTime = srcFilePath.lastModified();
                    String remoteDateString = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@",""));
                    if(remoteDateString.isEmpty()) {
                        remoteDateString = "0";
                    }
                    long remoteDate = Long.parseLong(remoteDateString);
                    String finalfile_path = PHOTO_ROOT + folderInfo.getFileName();
                    File newFilePath = new File(finalfile_path);
                    // A target name that resolves outside PHOTO_ROOT stops here: nothing is
                    // copied, the spinner is hidden and no local path is set.
                    if (!isInsideFolder(PHOTO_ROOT, newFilePath)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                        return;
                    }
                    if(!newFilePath.exists()){
                        RUtils.copyfile(srcFilePath, newFilePath, true);
                    }else {
                        long localDateTime2 = newFilePath.lastModified();
                        if(localDateTime2 <= remoteDate) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        }
                    }
                    folderInfo.setLocalPath(finalfile_path);
                    handler.post(new Runnable() {
                         @Override
                         public void run() {
                             hideProgressDialog();
                             // Non-image files always open in PreviewFileActivity. Images open the
                             // gallery only when the download came from a tap, and otherwise just
                             // refresh the rows.
                             if (!RUtils.isImage(ext)) {
                                 display_photo_click = false;
                                 Intent intent = new Intent(ProjectFilesActivity.this, PreviewFileActivity.class);
                                 intent.putExtra("ext", ext);
                                 intent.putExtra("path", finalfile_path);
                                 startActivity(intent);
                             } else {
                                 //查看项目照片
                                 if (display_photo_click) {
                                     display_photo_click = false;
                                     List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                                     int key_num = 0;
                                     // Builds the gallery from every image in the displayed list,
                                     // using the local path when known or else the folder info so
                                     // the viewer can fetch it. key_num is the tapped file's
                                     // position among images only, e.g. the third image after two
                                     // folders is 2.
                                     for (Iterator iterator = folderInfos.iterator(); iterator.hasNext(); ) {
                                         FolderInfo folderInfo1 = (FolderInfo) iterator.next();
                                         if (RUtils.isImage(folderInfo1.getFileExt())) {
                                             ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                             if (RUtils.isEmpty(folderInfo1.getLocalPath()))
                                                 projectFileInfo.setFolderInfo(folderInfo1);
                                             else
                                                 projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                                             // Every entry gets the tapped file's extension, not
                                             // its own.
                                             projectFileInfo.setFileExt(ext);
                                             projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                                             projectFileInfos.add(projectFileInfo);
                                             if (folderInfo1 == folderInfo) {
                                                 key_num = projectFileInfos.indexOf(projectFileInfo);
                                             }
                                         }
                                     }

                                     Intent intent = new Intent(ProjectFilesActivity.this, PhotoServicePreviewActivity.class);
                                     intent.putExtra("photo_list", (Serializable) projectFileInfos);
                                     intent.putExtra("current_position", key_num);
                                     intent.putExtra("no_edit", true);
                                     intent.putExtra("thumbnail_width", -1);
                                     intent.putExtra("from_project_file", true);
                                     // Started for PHOTO_REFRESH so that returning from the viewer
                                     // rechecks cached copies.
                                     startActivityForResult(intent, PHOTO_REFRESH);
                                 }
                                 flodersAdapter.notifyDataSetChanged();
                             }
                         }
                     });
                }

                @Override
                public void onDownloadProgress(String s, long l, float v) {
                    // Progress events only show the spinner for tap-started downloads;
                    // showProgressDialog does not create a second dialog while one is showing.
                    if(display_photo_click) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteFileSuccess() {
        int itemIndex = folderInfos.indexOf(deleteFolder);
        folderInfos.remove(deleteFolder);
        if (allFolderInfos != null)
            allFolderInfos.remove(deleteFolder);
        flodersAdapter.notifyItemRemoved(itemIndex);
        flodersAdapter.notifyItemRangeChanged(itemIndex, folderInfos.size());
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    @Override
    public void onCreateFolderSuccess() {
        refreshList();
    }

    @Override
    public void onModifyFolderSuccess(String name) {
        if(deleteFolder.getItemType() == 1){
            deleteFolder.setFolderName(name);
        }else {
            deleteFolder.setFileName(name);
        }
        flodersAdapter.notifyDataSetChanged();
        refreshList();
    }

    /**
     * Reloads the current folder and resets the sort selection to "by name". The reloaded list is
     * not re-sorted here, so the marker just goes back to the default entry.
     */
    public void refreshList(){
        for(MinePopMenu popMenu : sort_minePopMenus){
            popMenu.setSelected(false);
        }
        sort_minePopMenus.get(0).setSelected(true);

        // Project root reload: the project is re-read from GlobalData, then group ids, storage
        // info and the folder list are fetched as in setupView.
        if(isProjectRoot){ //刷新项目根目录
            projectInfo = GlobalData.getInstace().getProject(projectId);
            flodersAdapter.setProjectInfo(projectInfo);
            String groupIds = "";
            for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                for(MemberInfo memberInfo : subProjectInfo.members){
                    if(GlobalData.getInstace().user.getId().equals(memberInfo.getUserId())){
                        groupIds+=subProjectInfo.getId() + ";";
                        break;
                    }
                }
            }

            if(projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId()))
                storagePresenter.getStorage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), 21);

            if(groupIds.length() > 0){
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            }
            if (isUploadFile)
            {
                storagePresenter.getProjectWritableFolderAll(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        projectId, RUtils.filerEmpty(groupIds));
            }
            else
            {
                storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        projectId, RUtils.filerEmpty(groupIds));
            }
        }else {
            // Subfolder reload uses the same parameters as the first load in setupView.
            storagePresenter.getChildFolderAndFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                rootFolder.getStorageId(), rootFolder.getId(), 1,0,0,0);
        }
    }

    @Override
    public void onDeleteFriendListener(final FolderInfo folderInfo, int position) {

        if (CommonHelper.GetNetWorkStatus(this) == false)
        {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (folderInfo.getItemType() == 2)
            {
                showShareDialog(folderInfo);
            }
            else
            {
                if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2){
                    String[] items;
                    if (rootFolder.getShareMode() == -1)
                        items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.set_share)};
                    else
                        items = new String[]{getString(R.string.modify), getString(R.string.delete)};
                    AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The item index matches the items array built above; index 2
                                    // exists only in the three-item share mode -1 menu.
                                    switch (which) {
                                        case 0:
                                            modifyFolder(folderInfo);
                                            break;
                                        case 1:
                                            deleteFolder(folderInfo);
                                            break;
                                        case 2:
                                            Intent intent = new Intent(ProjectFilesActivity.this, SetFolderShareActivity.class);
                                            intent.putExtra("ProjectId", projectId);
                                            intent.putExtra("folderInfo", folderInfo);
                                            startActivity(intent);
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Writable folders show four items: modify, delete and the two share channels. Otherwise only
     * the two share channels show, so indices 0 and 1 are remapped below to the share actions.
     */
    private void showShareDialog(final FolderInfo folderInfo)
    {
        String[] items;
        if (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)
            items = new String[]{getString(R.string.modify), getString(R.string.delete),
                    getString(R.string.anterroom_tip), getString(R.string.wx_tip), };
        else
            items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip), };
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                if (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)
                                    modifyFolder(folderInfo);
                                else
                                {
                                    // The share target list is requested for this file;
                                    // onGetShareListSuccess later reads tip_way to pass on which
                                    // channel was chosen.
                                    sendFriendTip(folderInfo);
                                    tip_way = 1;
                                }
                                break;
                            case 1:
                                if (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)
                                    deleteFolder(folderInfo);
                                else
                                {
                                    sendFriendTip(folderInfo);
                                    tip_way = 2;
                                }
                                break;
                            case 2:
                                sendFriendTip(folderInfo);
                                tip_way = 1;
                                break;
                            case 3:
                                sendFriendTip(folderInfo);
                                tip_way = 2;
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void sendFriendTip(FolderInfo folderInfo)
    {
        projectFileSharePresenter.getFileShareTargetList(folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
    }

    /**
     * Records the target in deleteFolder and opens the edit screen. Folders are prefilled with
     * their full name, and files with their name minus extension, which MODIFY_FILE adds back.
     */
    public void modifyFolder(FolderInfo folderInfo){
        deleteFolder = folderInfo;
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        if(deleteFolder.getItemType() == 1){ // 修改文件夹
            bd.putString("keyname", "modify_folder");
            bd.putString("keydesc", getString(R.string.folder_name));
            bd.putString("value", deleteFolder.getFolderName());
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FOLDER);
        }else { // 修改文件
            bd.putString("keyname", "modify_file");
            bd.putString("keydesc", getString(R.string.file_name));
            bd.putString("value", RUtils.getFileName(deleteFolder.getFileName()));
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FILE);
        }
    }

    /**
     * Records the target so onDeleteFileSuccess can find and remove its row once the server
     * confirms.
     */
    public void deleteFolder(FolderInfo folderInfo){
        deleteFolder = folderInfo;
        storagePresenter.deleteFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfo);

    }

    @Override
    public void onDisplayFriendInfoListener(final FolderInfo folderInfo) {
        if(folderInfo.getItemType() == 1){ // 查看文件夹
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("ProjectId", projectId);
            if (isUploadFile)
            {
                intent.putExtra("isUploadFile", true);
                intent.putExtra("uploadFilePath", uploadFilePath);
                startActivityForResult(intent, SELECT_UPLOAD_FILE);
            }
            else
            {
                startActivity(intent);
            }
        }else { // 查看文件
            final List<FolderInfo> preViewfolderInfos = new ArrayList<>();
            preViewfolderInfos.add(folderInfo);
            // A file with a known local path opens at once: images in the gallery viewer, others
            // in PreviewFileActivity. Without one, the file must be downloaded first.
            if(!RUtils.isEmpty(folderInfo.getLocalPath())){
                final String ext = folderInfo.getFileExt();
                if(RUtils.isImage(ext)) {
                    // Same gallery build as after a download: every image in the list, with
                    // key_num counting only images up to the tapped one.
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                    int key_num = 0;
                    for (Iterator iterator = folderInfos.iterator(); iterator.hasNext();){
                        FolderInfo folderInfo1 = (FolderInfo) iterator.next();
                        if(RUtils.isImage(folderInfo1.getFileExt())) {
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            if (RUtils.isEmpty(folderInfo1.getLocalPath()))
                                projectFileInfo.setFolderInfo(folderInfo1);
                            else
                                projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                            projectFileInfo.setFileExt(ext);
                            projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                            projectFileInfos.add(projectFileInfo);

                            if (folderInfo1 == folderInfo) {
                                key_num = projectFileInfos.indexOf(projectFileInfo);
                            }
                        }
                    }

                    Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", key_num);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("from_project_file", true);
                    intent.putExtra("thumbnail_width",-1);
                    startActivityForResult(intent, PHOTO_REFRESH);

                }else{
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    intent.putExtra("ext", ext);
                    intent.putExtra("path", folderInfo.getLocalPath());
                    startActivity(intent);
                }
            }else { // 本地没有文件，需要先下载
                // On mobile data the user is warned before downloading unless "gsm_tip" was turned
                // off. The do-not-ask-again button stores false and then downloads as well.
                Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip", true);
                if(AbAppUtil.isMobile(this) && gsm_tip){
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.whether_gsm_download_tip)
                            .setNeutralButton(R.string.cancel, null)
                            .setNegativeButton(R.string.next_no_tip, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferencesHelper.getInstance().saveData("gsm_tip", false);
                                    display_photo_click = true;
                                    downLoadFile(preViewfolderInfos);
                                }
                            })
                            .setPositiveButton(R.string.go_on_down, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    display_photo_click = true;
                                    downLoadFile(preViewfolderInfos);
                                }
                            })
                            .setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }else {
                    display_photo_click = true;
                    downLoadFile(preViewfolderInfos);
                }
            }

        }
    }

    @Override
    public void onCreateFileListener() {

    }

    /**
     * Sends a download request whose Rows hold each file's Id and RootType; onPrepareDownload is
     * called for the files with the signed address.
     */
    public void downLoadFile(final List<FolderInfo> folderInfos){
        JSONArray jsonArray = new JSONArray();
        try {
            for(FolderInfo folderInfo : folderInfos){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", folderInfo.getId());
                jsonObject.put("RootType", folderInfo.getRootType());
                jsonArray.put(jsonObject);
            }
            JSONObject totalObject = new JSONObject();
            totalObject.put("EntityName", "RCloudFile");
            totalObject.put("Rows", jsonArray);

            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfos, totalObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        refreshList();
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos,FolderInfo folderInfo) {
        Intent intent = new Intent(this, FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("folderInfo",folderInfo);
        intent.putExtra("projectId",projectInfo.getId());
        startActivity(intent);
    }

    @Override
    public void onGetFileShareUserPathSuccess(String filePath) {
    }

    @Override
    public void onGetFileShareGroupPathSuccess(String filePath) {
    }

    @Override
    public void showProgressDialog() {
        if (pg == null || !pg.isShowing()){
            pg = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.show();
        }
    }

    /**
     * Header action for creating items: same create and upload items as add(), but blocked first
     * by needOpenCloudFile, and without the back-to-project or share entries.
     */
    public void newCreate(View view) {
        if (!needOpenCloudFile())
        {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();

            if (rootFolder != null && (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)) {
                actionSheetDialog
                        .addSheetItem(getString(R.string.create_new_folder), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(ProjectFilesActivity.this, EditGroupActivity.class);
                                        Bundle bd = new Bundle();
                                        bd.putString("keyname", "create_new_folder");
                                        bd.putString("keydesc", getString(R.string.create_new_folder));
                                        bd.putString("value", getString(R.string.create_new_folder));
                                        intent.putExtra("bd", bd);
                                        startActivityForResult(intent, CREATE_NEW_FOLDER);
                                    }
                                });

                if (!isUploadFile) {
                    actionSheetDialog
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
                            .addSheetItem(getString(R.string.upload_video_from_xiangce),ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            createFunctionConfigVideo();
                                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                        }
                                    });
                }
            }

            actionSheetDialog.setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
    }

    /**
     * Produces a capture-time suffix in the pattern "_yyyyMMdd_HHmmss" in the device's time zone;
     * startCamera appends ".jpg" for the MediaStore display name.
     */
    private String getFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Needs mounted external storage. It inserts an empty MediaStore image row first and passes
     * its URI as EXTRA_OUTPUT, so the camera writes there and onActivityResult reads the photo
     * back through uri.
     */
    public void startCamera() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            try {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation",0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(
                        this,
                        getString(R.string.fail_to_start) + "："
                                + getString(R.string.permission_take_photo),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(
                    this,
                    R.string.not_find_sd_card,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Receives the gallery picks; each non-empty path becomes one Rows entry with the same fields
     * as the camera upload. All picks go in one request to the same target folder chosen by the
     * root rules.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                try {
                    JSONObject totalObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for(PhotoInfo photoInfo : resultList){
                        String srcFilePath = photoInfo.getPhotoPath();
                        String filename = RUtils.getFileName(srcFilePath);
                        String fileext = RUtils.getFileExt(srcFilePath);
                        if(srcFilePath.length() > 0){
                            JSONObject jsonObject = new JSONObject();
                            File srcFile = new File(srcFilePath);
                            long filesize = srcFile.length();
                            jsonObject.put("FileExt", fileext);
                            jsonObject.put("FileName", (filename+ "." +fileext));
                            jsonObject.put("FileSize", filesize);
                            jsonObject.put("srcFilePath", srcFilePath);
                            jsonObject.put("FileHash", "");
                            if (RUtils.isImage(fileext))
                                jsonObject.put("NeedPreview", true);
                            try {
                                jsonObject.put("FileHash", FileSafeCode.getSha1(srcFile));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                    totalObject.put("EntityName", "RCloudFile");
                    totalObject.put("Rows", jsonArray);
                    if(rootFolder != null){
                        if(isProjectRoot) //根目录上传
                        {
                            if(!RUtils.isEmpty(rootFolder.getId()))
                                storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                        rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                            else
                                storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), projectInfo.getId(),projectInfo.getName(), projectInfo.getManagerUserId(),totalObject);
                        }
                        else
                        {
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ProjectFilesActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Finish button in upload mode: uploads uploadFilePath into the folder currently shown, unless
     * needOpenCloudFile blocks it. An empty path adds no row, but the empty Rows payload is still
     * handed to the presenter.
     */
    public void onSave(View v) {

        if (!needOpenCloudFile())
        {
            //开始上传选择的文件
        if (uploadFilePath != null)
        {
            try {
                JSONObject totalObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                String srcFilePath = uploadFilePath;
                String filename = RUtils.getFileName(srcFilePath);
                String fileext = RUtils.getFileExt(srcFilePath);
                if(srcFilePath.length() > 0){
                    JSONObject jsonObject = new JSONObject();
                    File srcFile = new File(srcFilePath);
                    long filesize = srcFile.length();
                    jsonObject.put("FileExt", fileext);
                    jsonObject.put("FileName", (filename+ "." +fileext));
                    jsonObject.put("FileSize", filesize);
                    jsonObject.put("srcFilePath", srcFilePath);
                    if (RUtils.isImage(fileext))
                        jsonObject.put("NeedPreview", true);
                    jsonObject.put("FileHash", "");
                    try {
                        jsonObject.put("FileHash", FileSafeCode.getSha1(srcFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }

                totalObject.put("EntityName", "RCloudFile");
                totalObject.put("Rows", jsonArray);

                // Same target rule as the other uploads. onUpLoadFileSuccess then returns
                // RESULT_OK, which closes this and every parent picker.
                if(rootFolder != null){
                    if(isProjectRoot) //根目录上传
                    {
                        if(!RUtils.isEmpty(rootFolder.getId()))
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                        else
                            storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), projectInfo.getId(),projectInfo.getName(), projectInfo.getManagerUserId(),totalObject);
                    }
                    else
                    {
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                rootFolder.getStorageId(), rootFolder.getId(), totalObject);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        }
    }
}
