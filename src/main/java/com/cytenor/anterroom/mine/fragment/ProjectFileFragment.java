/*
 * Shows one project's cloud files and folders in a swipe-menu list, and lets the user open,
 * download, rename, delete, share and upload items. StoragePresenter loads the list, and the first
 * entry it returns becomes rootFolder; that root's share mode decides which edit actions are
 * offered. Files without a fresh local copy are fetched from a signed URL and copied under
 * PHOTO_ROOT, then opened in an image viewer or a file preview. New files come from the camera or
 * from GalleryFinal, are described as JSON rows with a SHA-1 hash, and are handed to the
 * presenter. Request codes link each startActivityForResult call to onActivityResult, and the
 * deleteFolder field carries the item being changed across the asynchronous callbacks.
 */
package com.cytenor.anterroom.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cytenor.anterroom.common.base.MyBaseFragment;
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
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.FileShareListActivity;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.activity.SetFolderShareActivity;
import com.cytenor.anterroom.mine.adapter.FoldersAdapter;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.mine.view.StorageView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFileFragment extends MyBaseFragment implements View.OnClickListener, StorageView, FoldersAdapterListener, ProjectFileShareView {
    /**
     * Values for tip_way, which is forwarded to FileShareListActivity as "tipWay"; they are
     * separate from the request codes below even where the numbers match.
     */
    public static final int ANTERROOM_TIP = 1;
    public static final int WX_TIP = 2;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the gallery flow uses
     * REQUEST_CODE_GALLERY and its own callback instead.
     */
    public static final int FOR_START_CAMERA = 2;
    public static final int PHOTO_REFRESH = 3;
    public static final int CREATE_NEW_FOLDER = 4;
    public static final int MODIFY_FOLDER = 5;
    public static final int MODIFY_FILE = 6;
    public static final int UPLOAD_VIDEO = 7;
    /**
     * Content URI that startCamera inserts into MediaStore for the camera to write into;
     * onActivityResult reads it and may replace it with a rotated copy.
     */
    public Uri uri;
    /**
     * Local cache root for downloaded files; setupView appends the user id and the project id, so
     * user "u1" and project "p9" give ".../anterroom/file/u1/p9/".
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/";
    private SwipeMenuRecyclerView folderList;
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place and
     * then followed by a notify call, never replaced.
     */
    private ArrayList<FolderInfo> folderInfos;
    private FoldersAdapter flodersAdapter;
    /**
     * Pending target of the modify or delete action, read later by onActivityResult,
     * onDeleteFileSuccess and onModifyFolderSuccess to know which item the result belongs to.
     */
    private FolderInfo deleteFolder;
    private StoragePresenter storagePresenter;
    private String photo_name = "";
    /**
     * Set only by onGetStorageSuccess, which refreshList requests only when the current user is
     * the project manager; it stays null for other users.
     */
    private StorageInfo storageInfo;
    private boolean firstLoading = true;
    /**
     * Bound to the looper of the thread that constructs the fragment; download callbacks post
     * their UI work through it.
     */
    private Handler handler = new Handler();
    /**
     * First element of each folder response; its share mode of -1 or 2 unlocks modify, delete and
     * create actions, and its id and storage id choose the upload and create endpoints.
     */
    private FolderInfo rootFolder;
    public ProjectHomePageFragment projectHomePageFragment;
    private String projectId = "";
    private ProjectInfo projectInfo;
    /**
     * True only while a download the user explicitly asked for is running; it gates the progress
     * dialog and the opening of the image viewer once the download completes.
     */
    private boolean display_photo_click = false;
    /**
     * Set by showShareDialog and read by onGetShareListSuccess when it builds the share list
     * intent.
     */
    private int tip_way;
    private ProjectFileSharePresenter projectFileSharePresenter;


    /**
     * Always re-reads projectInfo, but reloads the list only when the id actually changes;
     * refreshList uses the adapter and presenter, so setupView and setupPresenter must have run
     * first.
     */
    public void setProjectId(String projectId){
        String oldProjectId = this.projectId;
        this.projectId = projectId;
        projectInfo = GlobalData.getInstace().getProject(projectId);
        if(!oldProjectId.equals(projectId))
            refreshList();
    }

    public void setProjectHomePageFragment(ProjectHomePageFragment projectHomePageFragment){
        this.projectHomePageFragment = projectHomePageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_file, container, false);
    }

    @Override
    protected void setupPresenter() {
        // Both presenters report back through the view interfaces this fragment implements, so
        // every on...Success method below is driven by them.
        storagePresenter = new StoragePresenter(this);
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
    }

    @Override
    protected void setupView() {
        // A missing storage permission only produces a toast; setup carries on, and later file
        // access may fail.
        if(!RUtils.hasExternalStoragePermission(getActivity())){
            showToast(getString(R.string.open_permission_storage));
        }
        imageLoader = new GlideImageLoader();

        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);

        // GalleryFinal is configured globally here with the functionConfig field as it stands now;
        // each pick later passes a freshly built functionConfig straight to openGalleryMuti.
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageLoader, ThemeConfig.ANTEROOM)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
        folderList = (SwipeMenuRecyclerView) getView().findViewById(R.id.folders);
        folderList.setLayoutManager(new LinearLayoutManager(getContext()));
        folderList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        folderList.setItemAnimator(new DefaultItemAnimator());
        // The "ProjectId" argument overrides any id set earlier through setProjectId, and it must
        // be read before PHOTO_ROOT is extended with it.
        projectId = getArguments().getString("ProjectId");
        PHOTO_ROOT += GlobalData.getInstace().user.getId() + "/" + projectId + "/";
        projectInfo = GlobalData.getInstace().getProject(projectId);
        flodersAdapter = new FoldersAdapter(getContext());

        // An existing list is kept so that the adapter and any earlier holders share the same
        // instance.
        if (folderInfos == null)
            folderInfos = new ArrayList<>();
        flodersAdapter.isActivity = false;
        flodersAdapter.setFolderInfos(folderInfos);
        flodersAdapter.setFoldersAdapterListener(this);
        flodersAdapter.setProjectInfo(projectInfo);
        folderList.setAdapter(flodersAdapter);
        refreshList();
    }

    /**
     * Reloads the adapter's project data, then asks for the folder list scoped to the sub-projects
     * the current user belongs to; the result arrives in onGetFolderSuccess.
     */
    public void refreshList(){
        projectInfo = GlobalData.getInstace().getProject(projectId);
        flodersAdapter.setProjectInfo(projectInfo);
        String groupIds = "";
        for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos)
        {
            // The members list is cast through a raw ArrayList so it can be iterated as
            // MemberInfo; the break keeps each sub-project id in the string at most once.
            for(MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members)
            {
                if(GlobalData.getInstace().user.getId().equals(memberInfo.getUserId()))
                {
                    groupIds += subProjectInfo.getId() + ",";
                    break;
                }
            }
        }

        // Storage info is requested only for the project manager, which is why needOpenCloudFile
        // treats a null storageInfo as nothing to report.
        if(projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            storagePresenter.getStorage(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    21);

        }
        // Drops the trailing comma, so membership in sub-projects A and C turns "A,C," into "A,C";
        // an empty string is left as it is.
        if(groupIds.length() > 0)
            groupIds = groupIds.substring(0, groupIds.length() - 1);

        storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                projectId, RUtils.filerEmpty(groupIds));
    }


    /**
     * The scroll listener is attached only when a host home page fragment is set, because its only
     * effect is on that host's pull-to-refresh.
     */
    @Override
    public void setupClick() {
        if(projectHomePageFragment != null) {
            folderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition + 1 == folderList.getAdapter().getItemCount()) {
                        }
                        // Pull-to-refresh on the host is re-enabled only when the host's
                        // APPBAR_STATE is 0 and isListTop reports that the first row sits at the
                        // very top.
                        if(projectHomePageFragment.APPBAR_STATE == 0 && isListTop())
                            projectHomePageFragment.setPullRefreshEnable(true);

                    }


                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    @Override
    public void onFile(){
    }

    /**
     * Besides closing the dialog, this ends the host's header refresh animation so a
     * pull-to-refresh that led to a presenter call stops spinning.
     */
    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        if(projectHomePageFragment != null)
            projectHomePageFragment.onHeaderRefreshFinish();
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Handles the item's action menu; it needs a network connection, sends type 2 items to the
     * share dialog, and offers folder actions only when the root share mode is -1 or 2.
     */
    @Override
    public void onDeleteFriendListener(final FolderInfo folderInfo, int position) {
        if(!CommonHelper.GetNetWorkStatus(getActivity())){
            Toast.makeText(getActivity(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 2 items get the combined edit and notify dialog; elsewhere in this class type 1 is
        // handled as a folder.
        if(folderInfo.getItemType() == 2){
            showShareDialog(folderInfo);
            return;
        }
        else if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2){
            AlertDialog alertdialog = null;
            String[] items = null;
            // Mode -1 adds a third entry, "set share", so the switch indices are 0 modify, 1
            // delete and 2 set share; mode 2 shows only the first two.
            if(rootFolder.getShareMode() == -1) {
                items = new String[]{getString(R.string.modify),
                        getString(R.string.delete),
                        getString(R.string.set_share),
                };
            }
            else{
                items = new String[]{getString(R.string.modify),
                        getString(R.string.delete),
                };
            }

            alertdialog = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            modifyFolder(folderInfo);

                            break;
                        case 1:
                            deleteFolder(folderInfo);
                            break;
                        case 2:
                            Intent intent = new Intent(getActivity(), SetFolderShareActivity.class);
                            intent.putExtra("ProjectId", projectId);
                            intent.putExtra("folderInfo", folderInfo);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            }).setCancelable(true).create();
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
        }
    }

    /**
     * The entry list changes with the root share mode, so the same index means different actions:
     * with edit rights 0 is modify, 1 delete, 2 in-app tip and 3 WeChat-style tip; without them 0
     * is in-app tip and 1 is the other tip.
     */
    private void showShareDialog(final FolderInfo folderInfo) {
        AlertDialog alertdialog = null;
        String[] items = null;
        if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2){
            items = new String[]{getString(R.string.modify),
                    getString(R.string.delete),
                    getString(R.string.anterroom_tip),
                    getString(R.string.wx_tip),
            };
        }
        else{

            items = new String[]{
                    getString(R.string.anterroom_tip),
                    getString(R.string.wx_tip),
            };
        }

        alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Indices 0 and 1 check the share mode again to tell whether the shorter,
                        // tips-only list was shown.
                        if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)
                            modifyFolder(folderInfo);
                        else {
                            sendFriendTip(folderInfo);
                            tip_way = ANTERROOM_TIP;
                        }
                        break;
                    case 1:
                        if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2)
                            deleteFolder(folderInfo);
                        else {
                            sendFriendTip(folderInfo);
                            tip_way = WX_TIP;
                        }

                        break;
                    case 2:
                        sendFriendTip(folderInfo);
                        tip_way = ANTERROOM_TIP;
                        break;
                    case 3:
                        sendFriendTip(folderInfo);
                        tip_way = WX_TIP;
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    /**
     * Asks for the item's share targets; the folderInfo is passed through so that
     * onGetShareListSuccess gets the same item back with the list.
     */
    private void sendFriendTip(FolderInfo folderInfo) {
        projectFileSharePresenter.getFileShareTargetList(folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
    }

    /**
     * Stores the item in deleteFolder and opens the editor; folders use MODIFY_FOLDER with the
     * full name, while files use MODIFY_FILE with the name from RUtils.getFileName, and their
     * extension is appended again when the result comes back.
     */
    public void modifyFolder(FolderInfo folderInfo){
        deleteFolder = folderInfo;
        Intent intent = new Intent(getActivity(), EditGroupActivity.class);
        Bundle bd = new Bundle();
        if(deleteFolder.getItemType() == 1) {
            bd.putString("keyname", "modify_folder");
            bd.putString("keydesc", getString(R.string.folder_name));
            bd.putString("value", deleteFolder.getFolderName());
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FOLDER);
        }
        else{
            bd.putString("keyname", "modify_file");
            bd.putString("keydesc", getString(R.string.file_name));
            bd.putString("value", RUtils.getFileName(deleteFolder.getFileName()));
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FILE);
        }

    }

    /**
     * Remembers the item so that onDeleteFileSuccess can find its row once the presenter reports
     * success.
     */
    public void deleteFolder(FolderInfo folderInfo){
        deleteFolder = folderInfo;
        storagePresenter.deleteFile(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), folderInfo);
    }


    /**
     * Type 1 items open as a sub-folder screen rooted at PHOTO_ROOT; any other item is opened from
     * its local copy if it has one, and is downloaded first otherwise.
     */
    @Override
    public void onDisplayFriendInfoListener(final FolderInfo folderInfo) {
        if(folderInfo.getItemType() == 1){
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(getActivity(), ProjectFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("ProjectId", projectId);
            startActivity(intent);
        }
        else {
            final List<FolderInfo> preViewfolderInfos = new ArrayList<>();
            preViewfolderInfos.add(folderInfo);
            if (RUtils.isEmpty(folderInfo.getLocalPath())) {
                // The "gsm_tip" preference defaults to true; the warning appears only on a mobile
                // connection, and the neutral button just closes the dialog without downloading.
                Boolean gsm_tip = (Boolean)SharedPreferencesHelper.getInstance().getData("gsm_tip",true);
                if(AbAppUtil.isMobile(getActivity()) && gsm_tip){
                    AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips).setMessage(R.string.whether_gsm_download_tip)
                            .setNeutralButton(R.string.cancel, null).setNegativeButton(R.string.next_no_tip, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    display_photo_click = true;
                                    // "Don't remind again" stores false, so later downloads on
                                    // mobile data skip this dialog and go straight to
                                    // downloadFile.
                                    SharedPreferencesHelper.getInstance().saveData("gsm_tip", false);
                                    downLoadFile(preViewfolderInfos);
                                }
                            }).setPositiveButton(R.string.go_on_down, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    display_photo_click = true;
                                    downLoadFile(preViewfolderInfos);
                                }
                            }).setCancelable(true).create();
                    alertdialog.setCanceledOnTouchOutside(true);
                    alertdialog.show();
                }
                else {
                    display_photo_click = true;
                    downLoadFile(preViewfolderInfos);
                }
            } else {
                String ext = folderInfo.getFileExt();
                // For images, the viewer gets every image in the current list, not only the tapped
                // one, so the user can swipe between them.
                if (RUtils.isImage(ext)) {
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
                    int positon = 0;
                    for (FolderInfo folderInfo_ : folderInfos) {
                        if (RUtils.isImage(folderInfo_.getFileExt())) {
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            // Images with no local copy carry their FolderInfo instead of a local
                            // path.
                            if (RUtils.isEmpty(folderInfo_.getLocalPath()))
                                projectFileInfo.setFolderInfo(folderInfo_);
                            else
                                projectFileInfo.setLocalPath(folderInfo_.getLocalPath());
                            projectFileInfo.setThumbPath(folderInfo_.getFilePreview());
                            projectFileInfo.setFileExt(ext);
                            projectFileInfos.add(projectFileInfo);

                            // Identity comparison finds the tapped item; with the list [doc, imgA,
                            // imgB], tapping imgB gives the image-only list [imgA, imgB] and a
                            // position of 1.
                            if(folderInfo_ == folderInfo)
                                positon = projectFileInfos.indexOf(projectFileInfo);
                        }
                    }
                    Intent intent = new Intent(getActivity(), PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", positon);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("from_project_file", true);
                    intent.putExtra("thumbnail_width", -1);
                    // PHOTO_REFRESH makes onActivityResult re-check every item's local copy when
                    // the viewer closes.
                    startActivityForResult(intent, PHOTO_REFRESH);

                }
                else {
                    Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
                    intent.putExtra("ext", ext);
                    intent.putExtra("path", folderInfo.getLocalPath());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCreateFileListener() {
        createFile();
    }

    /**
     * Builds {"EntityName":"RCloudFile","Rows":[{"Id","RootType"},...]} with one row per item, and
     * asks the presenter to prepare the download, which answers through onPrepareDownload with a
     * signature and a path.
     */
    public void downLoadFile(List<FolderInfo> folderInfos){
        JSONArray jsonArray = new JSONArray();
        try {
            for(FolderInfo folderInfo : folderInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", folderInfo.getId());
                jsonObject.put("RootType", folderInfo.getRootType());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EntityName", "RCloudFile");
            jsonObject.put("Rows", jsonArray);
            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), folderInfos, jsonObject);
        } catch (JSONException e) {
            // On a JSON error the stack trace is logged and no download request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Takes the first entry as the root folder and removes it, then copies the remaining children
     * into the shared list in place; the response must hold at least one entry, or get(0) throws.
     */
    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList) {

        FolderInfo info = folderInfoArrayList.get(0);
        rootFolder = info;
        folderInfoArrayList.remove(info);
        flodersAdapter.setRootFolder(rootFolder);
        this.folderInfos.clear();
        if(folderInfoArrayList != null && folderInfoArrayList.size() > 0){
            this.folderInfos.addAll(folderInfoArrayList);
        }
        // Posted to the handler so that the local cache check and the adapter refresh run on the
        // handler's thread after this callback returns.
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FolderInfo> imageFolders = new ArrayList<>();
                    for (FolderInfo folderInfo : folderInfos) {
                        folderInfo.setLocalRootPath(PHOTO_ROOT);
                        // needDownLoad also sets the local path of items whose cached copy is
                        // newer than the server date, and that path is what lets them open without
                        // a download.
                        boolean needDownLoad = needDownLoad(folderInfo);
                        if (RUtils.isImage(folderInfo.getFileExt()) && needDownLoad) {
                            imageFolders.add(folderInfo);
                        }
                    }
                    if(imageFolders.size() > 0){
                    }

                    flodersAdapter.notifyDataSetChanged();
                    if(!firstLoading && projectHomePageFragment != null)
                        projectHomePageFragment.onHeaderRefreshFinish();
            }
        });
        firstLoading = false;

    }

    /**
     * Returns true when the item needs fetching: its path leaves the cache root, no cached file
     * exists, or the cached file is not newer than the server date; otherwise it records the
     * cached path and returns false.
     */
    private boolean needDownLoad(FolderInfo folderInfo) {
        boolean needDownLoad = false;
        // The server date is an epoch millisecond string wrapped in "@Date@" markers; once they
        // are removed, an empty value counts as 0, and anything that isn't a number makes
        // parseLong throw.
        String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
        if (lastModifyDate.isEmpty())
            lastModifyDate = "0";
        long lastModifyDateTime = Long.parseLong(lastModifyDate);
        String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
        // A file name that resolves outside the cache root counts as needing a download and never
        // gets a local path.
        if (!isInsideFolder(folderInfo.getLocalRootPath(), finalfile_path))
            return true;
        File newFilePath = new File(finalfile_path);
        if (!newFilePath.exists()) {
            needDownLoad = true;
        } else {
            long newFileTime = newFilePath.lastModified();
            // With a server time of 1000, a cached file modified at 900 is fetched again, while
            // one modified at 1500 is used as it is.
            if (newFileTime <= lastModifyDateTime) {
                needDownLoad = true;
            } else
                folderInfo.setLocalPath(finalfile_path);
        }
        return needDownLoad;
    }

    /**
     * Canonicalizes both paths and requires the target to start with the base plus a separator;
     * base /a/b with the name "../c" resolves to /a/c and fails, and the base itself fails too; an
     * IOException also gives false.
     */
    private static boolean isInsideFolder(String basePath, String filePath) {
        try {
            String base = new File(RUtils.filerEmpty(basePath)).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    /**
     * The list is reloaded only if the host activity, which must be a MyBaseActivity, has not been
     * destroyed.
     */
    @Override
    public void onUpLoadFileSuccess() {
        if(!((MyBaseActivity)getActivity()).isDestroyed()) {
            refreshList();
        }
    }

    @Override
    public void showProgressDialog() {
        // state 2: the pull-to-refresh header is already refreshing
        if(projectHomePageFragment == null || projectHomePageFragment.mSwipeRefreshLayout.getHeaderView().getState() != 2) {
            // A new spinner is created only when none is showing, so repeated calls from
            // onDownloadProgress don't stack dialogs.
            if (pg == null || !pg.isShowing()) {
                pg = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setMessage(getString(R.string.wait));
                pg.show();
            }
        }
    }

    @Override
    public void onPrepareDownload(final String Sign, final String FilePath, final FolderInfo folderInfo) {
        if(folderInfo != null){
            final String ext = folderInfo.getFileExt();
            String url = FilePath + "?sign=" + Sign;
            Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                @Override
                public void onDownloadCanceled(String url) {
                }
                @Override
                public void onDownloadFailed(String url, DownloadResult downloadResult) {
                    // On failure only the progress dialog is closed; the item keeps no local path,
                    // so the next tap tries again.
                    String file_path = downloadResult.getPath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
                @Override
                public void onDownloadSucceed(String url, DownloadResult downloadResult) {
                    final String file_path = downloadResult.getPath();
                    final File srcFilePath = new File(file_path);
                    long time = srcFilePath.lastModified();
                    String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
                    if (lastModifyDate.isEmpty())
                        lastModifyDate = "0";
                    final long lastModifyDateTime = Long.parseLong(lastModifyDate);
                    // If the downloaded file's modification time is not later than the server
                    // date, and the server date is not in the future, the file is deleted and the
                    // download restarts with the same signature; for example server 2000, file
                    // 1800, now 5000 gives a retry.
                    if(lastModifyDateTime >= time && lastModifyDateTime <= System.currentTimeMillis()){
                        srcFilePath.delete();
                        onPrepareDownload(Sign, FilePath, folderInfo);
                    }
                    else {
                        // The copy target uses PHOTO_ROOT plus the server file name and is checked
                        // with isInsideFolder, so a name that leaves the root ends with only the
                        // dialog being closed.
                        final String finalfile_path = PHOTO_ROOT + folderInfo.getFileName();
                        if (!isInsideFolder(PHOTO_ROOT, finalfile_path)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                }
                            });
                            return;
                        }
                        File newFilePath = new File(finalfile_path);
                        // The copy overwrites the cache file only when it is missing or not newer
                        // than the server date, the same rule as needDownLoad.
                        if (!newFilePath.exists()) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        } else {
                            long newFileTime = newFilePath.lastModified();
                            if (newFileTime <= lastModifyDateTime) {
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                            }
                        }
                        folderInfo.setLocalPath(finalfile_path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                // Non-image files always open in the preview, while images open
                                // the viewer only when the user requested this download; otherwise
                                // the adapter is simply refreshed to show the new local copy.
                                if (!RUtils.isImage(ext)) {
                                    display_photo_click = false;
                                    Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
                                    intent.putExtra("ext", ext);
                                    intent.putExtra("path", finalfile_path);
                                    startActivity(intent);
                                } else {
                                    if (display_photo_click) {
                                        display_photo_click = false;

                                        List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
                                        int positon = 0;
                                        for (FolderInfo folderInfo_ : folderInfos) {
                                            if (RUtils.isImage(folderInfo_.getFileExt())) {
                                                ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                                if (RUtils.isEmpty(folderInfo_.getLocalPath()))
                                                    projectFileInfo.setFolderInfo(folderInfo_);
                                                else
                                                    projectFileInfo.setLocalPath(folderInfo_.getLocalPath());
                                                projectFileInfo.setFileExt(ext);
                                                projectFileInfo.setThumbPath(folderInfo_.getFilePreview());
                                                projectFileInfos.add(projectFileInfo);

                                                if(folderInfo_ == folderInfo)
                                                    positon = projectFileInfos.indexOf(projectFileInfo);
                                            }
                                        }

                                        Intent intent = new Intent(getActivity(), PhotoServicePreviewActivity.class);
                                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                                        intent.putExtra("current_position", positon);
                                        intent.putExtra("no_edit", true);
                                        intent.putExtra("from_project_file", true);
                                        intent.putExtra("thumbnail_width", -1);
                                        startActivityForResult(intent, PHOTO_REFRESH);

                                    }
                                    flodersAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                }
                @Override
                public void onDownloadProgress(String url, long downloadSize, float progress) {
                    // The progress dialog is shown only for downloads the user asked for, so
                    // downloads without display_photo_click show no spinner.
                    if(display_photo_click){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }
                }
            };
            RTUploadManagerService.getInstance().download(url, listener);
        }
    }


    /**
     * Computes the row position before removing the item; when the adapter has more rows than the
     * list, positions are shifted by one, so list index 2 with 5 items and 6 rows becomes row 3.
     */
    @Override
    public void onDeleteFileSuccess() {
        int count = flodersAdapter.getItemCount();
        int position = folderInfos.indexOf(deleteFolder);
        if(folderInfos.size() < count)
            position = position + 1;
        folderInfos.remove(deleteFolder);
        flodersAdapter.notifyItemRemoved(position);
        // Rebinding from the removed position onward keeps the following rows' bound positions
        // current after the shift.
        flodersAdapter.notifyItemRangeChanged(position, count);

    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }


    /**
     * Returns false when no storage info is loaded or its state is 1; for any other state it shows
     * the cloud-file notice and returns true.
     */
    public boolean needOpenCloudFile() {
        if (storageInfo == null || storageInfo.getState() == 1) {
            return false;
        }
        AlertDialog alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.warm_tips)).setMessage(R.string.open_cloud_file_on_disk).setNeutralButton(R.string.alarm_know, null).create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
        return true;
    }

    @Override
    public void onCreateFolderSuccess() {
        refreshList();
    }

    /**
     * The name is written into the local item first so that the list shows it at once, and
     * refreshList then reloads the server's version.
     */
    @Override
    public void onModifyFolderSuccess(String name){
        if(deleteFolder.getItemType() == 1) {
            deleteFolder.setFolderName(name);
        }
        else{
            deleteFolder.setFileName(name);
        }
        flodersAdapter.notifyDataSetChanged();
        refreshList();
    }

    /**
     * Only RESULT_OK results are handled; the folder and file cases read "value" from data, so
     * those editors must return an intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
                String folderName;
            switch (requestCode) {
                // The camera wrote into uri; when the image carries a nonzero rotation, a rotated
                // copy is inserted into MediaStore and uri is switched to it before the path is
                // read again.
                case FOR_START_CAMERA:
                    if (uri != null) {
                        String path = RUtils.getPathFromUri(getActivity(), uri);
                        int orientation = RUtils.readPictureDegree(path);
                        if(Math.abs(orientation) > 0){
                            Bitmap bit = RUtils.getBitmapFromUri(getActivity(), uri);
                            Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
                            // Both bitmaps are recycled once the rotated copy is stored, because
                            // only the new uri is used after this point.
                            bit.recycle();
                            bitmap.recycle();
                        }
                        path = RUtils.getPathFromUri(getActivity(), uri);
                        try {
                            String filePath = path;
                            JSONArray jsonArray = new JSONArray();
                            String fileName = RUtils.getFileName(filePath);
                            String FileExt = RUtils.getFileExt(filePath);
                            if (filePath.length() > 0) {
                                JSONObject jsonObject = new JSONObject();
                                File f = new File(filePath);
                                long size = f.length();
                                jsonObject.put("FileExt", FileExt);
                                jsonObject.put("FileName", fileName + "." + FileExt);
                                jsonObject.put("FileSize", size);
                                jsonObject.put("srcFilePath", filePath);
                                // FileHash is first set to an empty string so the row keeps the
                                // key even when hashing fails; the SHA-1 overwrites it on success.
                                jsonObject.put("FileHash", "");
                                if (RUtils.isImage(FileExt))
                                    jsonObject.put("NeedPreview", true);
                                try {
                                    jsonObject.put("FileHash", FileSafeCode.getSha1(f));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jsonObject);
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("EntityName", "RCloudFile");
                            jsonObject.put("Rows", jsonArray);
                            // A root with an id uploads into that folder; a root without one sends
                            // the project id, name and manager id instead.
                            if (!RUtils.isEmpty(rootFolder.getId()))
                                storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                        GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(),
                                        jsonObject);
                            else
                                storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(),
                                        jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Re-runs needDownLoad on each item so files fetched inside the viewer pick up
                // their local paths, then refreshes the list.
                case PHOTO_REFRESH:
                    for(FolderInfo folderInfo : folderInfos) {
                        boolean needDownLoad = needDownLoad(folderInfo);
                        flodersAdapter.notifyDataSetChanged();
                    }
                    break;
                case CREATE_NEW_FOLDER:
                    folderName = data.getStringExtra("value");
                    // As with uploads, a root without an id makes the project-level call, which
                    // passes the project id twice along with the name and manager id.
                    if(!RUtils.isEmpty(rootFolder.getId()))
                        storagePresenter.addFolder(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), folderName);
                    else
                        storagePresenter.addProjectFolder(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), rootFolder.getStorageId(),
                                projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(),
                                projectInfo.getId(), folderName);
                    break;
                case MODIFY_FOLDER:
                    String modfiyfolderName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(),
                                        GlobalData.getInstace().user.getId(), deleteFolder, modfiyfolderName);
                    break;
                case MODIFY_FILE:
                    String modfiyfileName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), deleteFolder, modfiyfileName + "." + deleteFolder.getFileExt());
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * One builder is shared by both pick modes, and each call to the create methods rebuilds
     * functionConfig from it.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    ImageLoader imageLoader;
    PauseOnScrollListener pauseOnScrollListener = null;
    /**
     * Gallery picks report through mOnHanlderResultCallback, not onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Turns each picked path into the same JSON row the camera flow uses, skips empty paths, and
     * uploads the batch through the same root-id branch; a null result list is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for(PhotoInfo photoInfo : resultList) {
                        String filePath = photoInfo.getPhotoPath();
                        String fileName = RUtils.getFileName(filePath);
                        String FileExt = RUtils.getFileExt(filePath);
                        if (filePath.length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            File f = new File(filePath);
                            long size = f.length();
                            jsonObject.put("FileExt", FileExt);
                            jsonObject.put("FileName", fileName + "." + FileExt);
                            jsonObject.put("FileSize", size);
                            jsonObject.put("srcFilePath", filePath);
                            jsonObject.put("FileHash", "");
                            if (RUtils.isImage(FileExt))
                                jsonObject.put("NeedPreview", true);
                            try {
                                jsonObject.put("FileHash", FileSafeCode.getSha1(f));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EntityName", "RCloudFile");
                    jsonObject.put("Rows", jsonArray);
                    if(!RUtils.isEmpty(rootFolder.getId()))
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(),
                            jsonObject);
                    else
                        storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(),
                                projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(),
                                jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Failures show the library's own error message.
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Allows up to 100 picks, turns off the in-picker camera and turns on preview.
     */
    private void createFunctionConfig() {

        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }


    private void createFunctionConfigVideo() {

        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        // media type 2: video
        functionConfig.setMediaType(2);
    }

    /**
     * All four sheet items are added in one chained statement under the share-mode check, so when
     * rootFolder is null or its mode is neither -1 nor 2 the sheet is shown with none of them.
     */
    public void createFile(){
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder();
        if(rootFolder != null && (rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2))
            actionSheetDialog.addSheetItem(getString(R.string.create_new_folder), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("keyname", "create_new_folder");
                            bd.putString("keydesc", getString(R.string.create_new_folder));
                            bd.putString("value", getString(R.string.create_new_folder));
                            intent.putExtra("bd", bd);
                            startActivityForResult(intent, CREATE_NEW_FOLDER);
                        }
                    }).addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startCamera();
                    }
                }).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        createFunctionConfig();
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    }
                }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        createFunctionConfigVideo();
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    }
                });
        actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true).show();

    }

    /**
     * Opens the share list with the targets, the tip_way chosen in showShareDialog, the item and
     * the project id.
     */
    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {

        Intent intent = new Intent(getActivity(),FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("folderInfo",folderInfo);
        intent.putExtra("projectId", projectInfo.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onGetFileShareUserPathSuccess(String filePath) {

    }

    @Override
    public void onGetFileShareGroupPathSuccess(String filePath) {

    }


    /**
     * Returns an underscore, an 8-digit date, another underscore and a 6-digit time; java.sql.Date
     * is a java.util.Date, so SimpleDateFormat accepts it.
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }



    /**
     * Needs mounted external storage; it inserts an empty MediaStore entry first so the camera
     * writes into that uri, and any failure while launching shows a permission hint.
     */
    public void startCamera(){

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                uri = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.fail_to_start) + "："+getString(R.string.permission_take_photo),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.not_find_sd_card,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A missing list counts as at the top; an empty list reports position -1, so getChildAt is
     * never reached, and the first row must sit exactly at y 0.
     */
    public boolean isListTop() {
        if (folderList == null) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = folderList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int firstItemPosition = linearManager.findFirstVisibleItemPosition();
            if (firstItemPosition == 0 && folderList.getChildAt(0).getY() == 0) {
                return true;
            }
        }
        return false;
    }

}
