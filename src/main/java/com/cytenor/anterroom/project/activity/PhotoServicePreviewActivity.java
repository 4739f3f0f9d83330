/*
 * Shows a swipeable full-screen preview of the image and video entries in a ProjectFileInfo list
 * passed through the intent, with delete, rotate, share, save and copy-to-project actions. Pager
 * pages count only image and video entries, so several methods walk mPhotoList counting those
 * entries to turn the pager index CurrentPosition into a list index; onPageScrolled keeps
 * CurrentPosition up to date for the delete and menu handlers. Files that are not local yet are
 * fetched in a chain: downLoadFile asks StoragePresenter to prepare the download,
 * onPrepareDownload starts the Downloader, and the success callback copies the file into the
 * folder's local path. refreshFolderPhoto then draws that file through the main-thread handler.
 * The creator's user info comes from GlobalData or arrives later through GetUserInfoPresenter in
 * onGetUserInfoSuccess. A finished download sets needRefresh, which makes finish report RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoBaseActivity;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFViewPager;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectImageBgActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.project.adapter.PhotoServicePreviewAdapter;
import com.cytenor.anterroom.project.loader.StorageUtils;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pager listener and click listener. It also receives MainView callbacks from
 * GetUserInfoPresenter and StorageView callbacks from StoragePresenter, and most of those
 * callbacks are left empty here.
 */
public class PhotoServicePreviewActivity extends PhotoBaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,MainView, StorageView {
    /**
     * These extra keys are package-private, so launchers in the same package can use them to build
     * the intent.
     */
    static final String PHOTO_LIST="photo_list";
    static final String CURREMT_POSITION="current_position";
    /**
     * When the NO_EDIT extra is true, the screen runs in viewer mode: back, delete and title are
     * hidden, the rotate buttons are shown, and the more menu becomes active.
     */
    private static final String NO_EDIT="no_edit";
    private boolean no_edit;

    private ProgressDialog pg;
    private ProgressDialog downloadProgressDialog;
    /**
     * Holds a pager index, not an index into mPhotoList; onPageScrolled overwrites it on every
     * scroll callback.
     */
    public int CurrentPosition;
    private ImageView mClockImage;
    private ImageView mAnticlockwiseImage;
    private ImageView btn_more;
    private ImageView mIv_clear;

    private ImageView mPreviewHeadImage;
    private ImageView mPreviewCallImage;

    /**
     * When true, onPageScrolled shows the current file's name in the title bar.
     */
    private boolean from_project_file;
    private StoragePresenter storagePresenter;
    /**
     * Request code for the project picker; onActivityResult only acts on this code together with
     * RESULT_OK.
     */
    public static final int FOR_PROJECT_PICKER=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must exist before any view is styled. When it is null, the activity fails and
        // returns before setContentView, so setTheme never runs with a null config.
        mThemeConfig = GalleryFinal.getGalleryTheme();
        initWX();
        if (mThemeConfig == null) {
            resultFailureDelayed(getString(R.string.please_reopen_gf), true);
            return;
        }
        setContentView(R.layout.gf_activity_photo_preview);

        // The presenter is created before findViews, because findViews may call it to fetch the
        // creator's user info.
        getUserInfoPresenter = new GetUserInfoPresenter(this);

        // The order matters. setupIntent fills CreatePersonId and mPhotoList, which findViews and
        // the adapter read. setListener and setTheme both use the views that findViews looks up.
        setupIntent();
        findViews();
        setListener();
        setTheme();
        mpc = new MediaController(this);

        // The adapter is built over mPhotoList, the same list that the delete handler and the
        // download callback change later.
        mPhotoServicePreviewAdapter = new PhotoServicePreviewAdapter(this, mPhotoList);
        mPhotoServicePreviewAdapter.setThumbnail_width(thumbnail_width);
        mVpPager.setAdapter(mPhotoServicePreviewAdapter);
        // Viewer mode swaps the editing controls for the rotate buttons; onPageScrolled later
        // hides the rotate buttons again on video pages.
        if(no_edit) {
            mIvBack.setVisibility(View.GONE);
            mIv_clear.setVisibility(View.GONE);
            mClockImage.setVisibility(View.VISIBLE);
            mAnticlockwiseImage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }
        if (position>=0){
            // pager only holds images and videos, so map the list index to the pager index
            int rightPosition=0;
            // Example: for the list [doc, img, video, img] with position=3, the doc is skipped,
            // i=1 and i=2 raise rightPosition to 2, and i=3 matches, so the pager opens on page 2.
            for(int i=0;i<mPhotoList.size();i++) {
                if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                    if (position==i)
                        break;
                    rightPosition++;
                }
            }
            mVpPager.setCurrentItem(rightPosition);
        }
    }

    private void setupIntent() {
        // Later code iterates mPhotoList without a null check, so callers must always supply the
        // PHOTO_LIST extra.
        mPhotoList = (ArrayList<ProjectFileInfo>) getIntent().getSerializableExtra(PHOTO_LIST);
        // This is an index into mPhotoList, which includes non-media entries; it defaults to 0.
        position = getIntent().getIntExtra(CURREMT_POSITION, 0);
        no_edit=getIntent().getBooleanExtra(NO_EDIT,false);
        // Falls back to 200 when the caller sends no width; the value is handed to the adapter in
        // onCreate.
        thumbnail_width=getIntent().getIntExtra("thumbnail_width",200);
        projectId = getIntent().getStringExtra("ProjectId");
        CreatePersonId= getIntent().getStringExtra("CreatePersonId");
        from_project_file=getIntent().getBooleanExtra("from_project_file",false);
        // The StoragePresenter reports back to this activity through StorageView; downLoadFile
        // uses it.
        storagePresenter=new StoragePresenter(this);
        Mem=getIntent().getStringExtra("Mem");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void findViews() {
        mTitleBar = (RelativeLayout) findViewById(R.id.titlebar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIv_clear = (ImageView) findViewById(R.id.iv_clear);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
        mClockImage = (ImageView) findViewById(R.id.image_clockwise);
        mAnticlockwiseImage = (ImageView) findViewById(R.id.image_anticlockwise);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        mVpPager = (GFViewPager) findViewById(R.id.vp_pager);
        mPreviewHeadImage=(ImageView)findViewById(R.id.preview_head_image);
        mPreviewCallImage=(ImageView)findViewById(R.id.preview_call_image) ;

        // The creator is looked up in GlobalData's cache first. On a miss, an async request is
        // made whose answer reaches setupUserInfo through onGetUserInfoSuccess.
        if (!RUtils.isEmpty(CreatePersonId)) {
            userInfo = GlobalData.getInstace().getUserFromAllByUserId(CreatePersonId);
            if (userInfo != null)
                setupUserInfo();
            else {
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), CreatePersonId);
            }
        }
    }

    /**
     * Shows the creator's avatar and decides on the call button. The call button is shown only
     * when a phone number was found and the creator's TX user id differs from the logged-in
     * user's.
     */
    private void setupUserInfo(){
        if(userInfo!=null) {
            GetPhoneNumber();
            RUtils.setSmallHead(mPreviewHeadImage, userInfo.getFaceImage());
            mPreviewHeadImage.setVisibility(View.VISIBLE);
        }
        else
            mPreviewHeadImage.setVisibility(View.GONE);

        if(RUtils.isEmpty(phoneNumber)||userInfo.getTXUserId().equals(GlobalData.getInstace().user.getTXUserId()))
            mPreviewCallImage.setVisibility(View.GONE);
        else
            mPreviewCallImage.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the phone number in priority order: the mobile phone first, then the "Phone" key of
     * the params JSON after every "@@" is removed. For example, an empty mobile phone and params
     * @@{"Phone":"123"}@@ give "123".
     */
    private void GetPhoneNumber(){
        String mobilePhone = userInfo.getMobilePhone();
        String paramsPhone = "";
        if (!RUtils.isEmpty(userInfo.getParams())) {
            try {
                JSONObject param = new JSONObject(userInfo.getParams().replace("@@", ""));

                if (param.has("Phone"))
                    paramsPhone = param.getString("Phone");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!RUtils.isEmpty(mobilePhone))
            phoneNumber = mobilePhone;
        else if (!RUtils.isEmpty(paramsPhone))
            phoneNumber = paramsPhone;
        else if (RUtils.isEmpty(mobilePhone) && RUtils.isEmpty(paramsPhone))
            phoneNumber = "";
    }

    private void setListener() {
        mVpPager.addOnPageChangeListener(this);
        mIvBack.setOnClickListener(mBackListener);
        mClockImage.setOnClickListener(this);
        mAnticlockwiseImage.setOnClickListener(this);
        mPreviewHeadImage.setOnClickListener(this);
        mPreviewCallImage.setOnClickListener(this);

        btn_more.setOnClickListener(this);
        // Deleting asks for confirmation first. It then removes the entry shown on the current
        // page and reports the shortened list back through the global callback.
        mIv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PhotoServicePreviewActivity.this).setTitle(R.string.tip).setMessage(R.string.confirm_delete).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This count of image and video entries equals the number of pager pages.
                        int size=0;
                        for(ProjectFileInfo projectFileInfo:mPhotoList) {
                            if (RUtils.isImage(projectFileInfo.getFileExt()) || RUtils.isVideo(projectFileInfo.getFileExt()))
                                size++;
                        }

                        if(size>0) {
                            // Maps the pager page back to a list index. Example: with [doc, img,
                            // img] and CurrentPosition=1, i=1 counts as page 0 and i=2 matches, so
                            // listPosition=2.
                            int rightPosition=0;
                            int listPosition=0;
                            for(int i=0;i<mPhotoList.size();i++) {
                                if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                                    if(CurrentPosition==rightPosition){
                                        listPosition=i;
                                        break;
                                    }
                                    rightPosition++;
                                }
                            }

                            mPhotoList.remove(listPosition);
                            // The caller receives the shortened list under REQUEST_CODE_PREVIEW
                            // (1005).
                            GlobalData.getCallback().onHanlderSuccess(REQUEST_CODE_PREVIEW,mPhotoList);
                            size--;
                            // Removing the last media entry leaves nothing to show, so the screen
                            // closes.
                            if(size==0) {
                                PhotoServicePreviewActivity.this.finish();
                                return;
                            }

                            // Setting the adapter again rebuilds the pages from the shortened
                            // list.
                            mVpPager.setAdapter(mPhotoServicePreviewAdapter);
                            // Page 0 stays at 0; any other page steps back by one. Example:
                            // deleting page 2 of 3 leaves size=2, and 2<=2 selects page 1.
                            if(CurrentPosition==0)
                                mVpPager.setCurrentItem(CurrentPosition);
                            else
                            if(CurrentPosition<=size) {
                                mVpPager.setCurrentItem(CurrentPosition-1);
                            }
                        }
                    }
                }).setNegativeButton(R.string.no, null).create().show();
            }
        });

    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The back icon is tinted only when it is the library's default drawable; a custom back icon
     * keeps its own colours.
     */
    private void setTheme() {

        mIvBack.setImageResource(mThemeConfig.getIconBack());
        if (mThemeConfig.getIconBack() == R.drawable.ic_gf_back) {
            mIvBack.setColorFilter(mThemeConfig.getTitleBarIconColor());
        }
        btn_more.setColorFilter(mThemeConfig.getTitleBarIconColor());
        mIv_clear.setColorFilter(mThemeConfig.getTitleBarIconColor());
        mTitleBar.setBackgroundColor(mThemeConfig.getTitleBarBgColor());
        mTvTitle.setTextColor(mThemeConfig.getTitleBarTextColor());

        // The preview background is optional; without one, the pager keeps its layout background.
        if(mThemeConfig.getPreviewBg() != null) {
            mVpPager.setBackgroundDrawable(mThemeConfig.getPreviewBg());
        }
    }
    /**
     * Stops any video in the adapter's shared static holder and brings back its thumbnail and
     * overlay, so playback does not continue while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(PhotoServicePreviewAdapter.previewViewHolder != null){
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.stopPlayback();
            PhotoServicePreviewAdapter.previewViewHolder.overlay.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.mImageView.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.setVisibility(View.GONE);
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void takeResult(PhotoInfo photoInfo) {

    }
    /**
     * All per-page updates happen here while onPageSelected stays empty. Because this callback
     * fires repeatedly during a swipe, every step below re-runs on each scroll frame.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the leftmost visible page, so mid-drag this can still be
        // the previous page.
        CurrentPosition=position;
        int size=0;
        for(ProjectFileInfo projectFileInfo:mPhotoList) {
            if (RUtils.isImage(projectFileInfo.getFileExt()) || RUtils.isVideo(projectFileInfo.getFileExt()))
                size++;
        }
        // Example: page 0 out of 3 media entries shows "1/3".
        mTvIndicator.setText((position +1)+"/"+size);

        // Any scrolling stops a playing video and restores its thumbnail, so audio does not
        // continue on a page that is leaving the screen.
        if(PhotoServicePreviewAdapter.previewViewHolder != null && PhotoServicePreviewAdapter.previewViewHolder.VideoView.isPlaying()) {
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.stopPlayback();
            PhotoServicePreviewAdapter.previewViewHolder.overlay.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.mImageView.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.setVisibility(View.GONE);
        }

        // This is the same page-to-list walk as in the delete handler; it picks the entry that the
        // title and the buttons describe.
        int rightPosition=0;
        int listPosition=0;

        for(int i=0;i<mPhotoList.size();i++) {
            if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                if(CurrentPosition==rightPosition){
                    listPosition=i;
                    break;
                }
                rightPosition++;
            }
        }
        ProjectFileInfo photoInfo= mPhotoList.get(listPosition);

        if (from_project_file) {
            mTvTitle.setVisibility(View.VISIBLE);
            if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                // The title is the part after the last '/': for example, /a/b/c.jpg shows c.jpg.
                int index = photoInfo.getLocalPath().lastIndexOf("/");
                String filePath = photoInfo.getLocalPath().substring(index + 1);
                RUtils.setTextView(mTvTitle, filePath, 10);
            } else {
                // Entries without a local path take their name from the attached FolderInfo.
                RUtils.setTextView(mTvTitle, photoInfo.getFolderInfo().getFileName(), 10);
            }
        }

        // Runs only once, in viewer mode: if the first page shown is a video, it starts playback
        // by clicking the overlay of the adapter's primary item, whose holder is stored as the
        // view's tag.
        if(firstVideoIn&&no_edit) {
            firstVideoIn=false;
            if (RUtils.isVideo(photoInfo.getFileExt())) {
                View view= mPhotoServicePreviewAdapter.getPrimaryItem();
                PhotoServicePreviewAdapter.PreviewViewHolder previewViewHolder = (PhotoServicePreviewAdapter.PreviewViewHolder) view.getTag();
                previewViewHolder.overlay.performClick();
            }
        }

        // Rotation only applies to images, so the rotate buttons are hidden on video pages and
        // shown on image pages.
        if(no_edit) {
            if (RUtils.isVideo(photoInfo.getFileExt())) {
                mClockImage.setVisibility(View.GONE);
                mAnticlockwiseImage.setVisibility(View.GONE);
            } else if (RUtils.isImage(photoInfo.getFileExt())) {
                mClockImage.setVisibility(View.VISIBLE);
                mAnticlockwiseImage.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        // needRefresh is set once a download completes in onPrepareDownload, and it lets the
        // launching screen know that files changed.
        if(needRefresh)
            setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Builds a new non-cancelable horizontal dialog unless one is already showing. The
     * save-to-project download's onProgress fills it in.
     */
    public void showDownloadDialog() {
        if (downloadProgressDialog == null || !downloadProgressDialog.isShowing()) {
            downloadProgressDialog = new ProgressDialog(this);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCanceledOnTouchOutside(false);
            downloadProgressDialog.setCancelable(false);
            downloadProgressDialog.show();
        }
    }

    public void hideDownDialog() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                onMore();
                break;
            case R.id.preview_head_image:
                showUserInfo();
                break;
            case R.id.preview_call_image:
                playPhone(phoneNumber);
                break;
            case R.id.image_clockwise:
                clockwiseImage();
                break;
            case R.id.image_anticlockwise:
                anticlockwiseImage();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void playPhone(String phoneNumber){
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Opens the creator's profile and passes userInfo inside a Bundle stored under the key "bd".
     */
    private void showUserInfo(){
        Intent intent=new Intent();
        intent.setClass(this, FriendInfoActivity.class);

        Bundle bundle=new Bundle();
        bundle.putSerializable("friendInfo",userInfo);

        intent.putExtra("bd",bundle);
        startActivity(intent);
    }



    /**
     * The rotation angle is kept in the tag of the primary page's smallFramelayout, so each page
     * keeps its own angle and repeated taps add up. The angle itself is never reduced; only its
     * remainder modulo 360 is checked.
     */
    private void anticlockwiseImage() {
        View view = mPhotoServicePreviewAdapter.getPrimaryItem();
        final FrameLayout smallFramelayout = (FrameLayout) view.findViewById(R.id.smallFramelayout);
        int degree = 0;
        if (smallFramelayout.getTag() != null)
            degree = (int)smallFramelayout.getTag();

        PhotoView photoView = (PhotoView)view.findViewById(R.id.imageview);

        // Example: with no tag yet, the angle becomes -90; -90 % 360 is -90, whose absolute value
        // 90 selects the sideways branch.
        degree -= 90;
        photoView.getWidth();
        photoView.getHeight();
        // In Java, % keeps the sign of the dividend, which is why abs is needed: -270 % 360 is
        // -270, and its absolute value 270 matches.
        if (Math.abs(degree % 360) == 90 || (Math.abs(degree % 360) == 270)) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setScale(1.75f); //集体视图rotate之前的放大倍数
        } else{
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            photoView.invalidate();
        }
        // Here the rotation is applied before the visible bitmap is read below; clockwiseImage
        // skips this step.
        photoView.setPhotoViewRotation(degree%360);

        // The visible bitmap's height-to-width ratio is clamped to the range 1.2 to 1.4. Example:
        // w=1000 and h=1600 give 1.6, which becomes 1.4; h=900 gives 0.9, which becomes 1.2.
        Bitmap bm2 = photoView.getVisibleRectangleBitmap();
        final int w = bm2.getWidth();
        final int h = bm2.getHeight();
        if (Math.abs(degree % 360) == 90 || (Math.abs(degree % 360) == 270)) {
            float x_y = (float) h / w;
            if (x_y > 1.4f)
                x_y = 1.4f;
            if (x_y < 1.2f)
                x_y = 1.2f;

            // RotateAndScale receives the full accumulated angle, not the angle reduced modulo
            // 360.
            photoView.RotateAndScale(degree, x_y);
        }
        else
            photoView.setPhotoViewRotation(degree%360);
        // Saving the angle back is what lets the next tap continue from here.
        smallFramelayout.setTag(degree);
    }

    /**
     * Mirrors anticlockwiseImage with +90 and a pre-scale of 1.5 instead of 1.75. Example: an
     * untagged page goes to 90, and 90 % 360 takes the sideways branch.
     */
    private void clockwiseImage() {

        Utils.getScreenWidth(this);
        Utils.getScreenHeight(this);
        View view = mPhotoServicePreviewAdapter.getPrimaryItem();
        final FrameLayout smallFramelayout = (FrameLayout) view.findViewById(R.id.smallFramelayout);
        int degree = 0;
        if (smallFramelayout.getTag() != null)
            degree = (int)smallFramelayout.getTag();

        PhotoView photoView = (PhotoView)view.findViewById(R.id.imageview);

        photoView.getWidth();
        photoView.getHeight();
        degree += 90;
        if (Math.abs(degree % 360) == 90 || (Math.abs(degree % 360) == 270)){
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setScale(1.5f); //集体视图rotate之前的放大倍数
        } else {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            photoView.invalidate();
        }


        Bitmap bm2 = photoView.getVisibleRectangleBitmap();
        final int w = bm2.getWidth();
        final int h = bm2.getHeight();
        // As in the anticlockwise case, a sideways angle is scaled by the clamped height-to-width
        // ratio and any other angle only rotates.
        if (Math.abs(degree%360) == 90 || (Math.abs(degree % 360) == 270)){
            float x_y = (float) h / w;
            if (x_y > 1.4f)
                x_y = 1.4f;
            if (x_y < 1.2f)
                x_y = 1.2f;
            photoView.RotateAndScale(degree, x_y);
        }
        else{
            photoView.setPhotoViewRotation(degree%360);
        }

        smallFramelayout.setTag(degree);
    }



    public void onFinish() {
        finish();
    }

    /**
     * The menu exists only in viewer mode; in edit mode, tapping btn_more does nothing.
     */
    public void onMore() {
        if(no_edit){
            // The same page-to-list walk picks the entry that every menu item acts on.
            int rightPosition=0;
            int listPosition=0;
            for(int i=0;i<mPhotoList.size();i++) {
                if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                    if(CurrentPosition==rightPosition){
                        listPosition=i;
                        break;
                    }
                    rightPosition++;
                }
            }

            final ProjectFileInfo photoInfo= mPhotoList.get(listPosition);
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();

            // The three items for sending to a friend, sending through shareWX and saving are
            // added only for images; the project items below apply to videos too.
            if(RUtils.isImage(photoInfo.getFileExt())) {
                actionSheetDialog.addSheetItem(getString(R.string.send_to_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The chosen target gets friend share type, messageType 3, and a
                                // descJson holding the local path, or the remote path when there
                                // is no local copy.
                                Intent intent = new Intent(getApplicationContext(), NewShareWhereActivity.class);
                                intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                                intent.putExtra("messageType", 3);

                                if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                    intent.putExtra("descJson", photoInfo.getLocalPath());
                                } else {
                                    intent.putExtra("descJson", photoInfo.getFullFilePath());
                                }

                                startActivity(intent);
                            }
                        }).addSheetItem(getString(R.string.send_to_wxfriend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String SendFile = "";
                                if (photoInfo != null) {
                                    {
                                        if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                            if (!photoInfo.getLocalPath().startsWith("file://"))
                                                SendFile = "file://" + photoInfo.getLocalPath();
                                            else
                                                SendFile = photoInfo.getLocalPath();
                                        } else {
                                            SendFile = photoInfo.getFullFilePath();
                                        }
                                    }
                                }

                                if(!RUtils.isWeixinAvilible(PhotoServicePreviewActivity.this))
                                    PhotoServicePreviewActivity.this.showToast(getString(R.string.install_weixin));
                                else
                                    shareWX(0,SendFile);

                            }
                        }).addSheetItem(getString(R.string.save_picture), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Builds the source the same way as the share item; saveImage then
                                // loads it and writes a copy.
                                String SendFile = "";
                                if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                    if (!photoInfo.getLocalPath().startsWith("file://"))
                                        SendFile = "file://" + photoInfo.getLocalPath();
                                    else
                                        SendFile = photoInfo.getLocalPath();
                                } else {
                                    SendFile = photoInfo.getFullFilePath();
                                }

                                saveImage(SendFile);
                            }
                        });
            }

            actionSheetDialog.addSheetItem(getString(R.string.save_project_file), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Looks up the project by projectId at tap time; a null result sends
                            // the user to the project picker instead.
                            ProjectInfo projectInfo=GlobalData.getInstace().getProject(projectId);
                            String SendFile="";
                            if (photoInfo != null) {
                                {
                                    if(RUtils.isVideo(photoInfo.getFileExt())){
                                        if(MyApplication.getProxy(getApplicationContext()).isCached(photoInfo.getFullFilePath())) {
                                            SendFile=MyApplication.getProxy(getApplicationContext()).getProxyUrl(photoInfo.getFullFilePath()).replace("file://", "");
                                        }
                                        else
                                            SendFile=photoInfo.getFullFilePath();
                                    }
                                    else
                                    if(RUtils.isImage(photoInfo.getFileExt())){
                                        if (!RUtils.isEmpty(photoInfo.getLocalPath()))
                                            SendFile=photoInfo.getLocalPath();
                                        else
                                            SendFile=photoInfo.getFullFilePath();
                                    }
                                }
                            }

                            // A remote source is downloaded first into the URL-keyed cache file
                            // from getCacheFile, and the saved file is then used as the upload
                            // path.
                            if(SendFile.startsWith("http")) {
                                AbHttpUtil.getInstance(getApplicationContext()).get(SendFile, new AbFileHttpResponseListener(getCacheFile(SendFile)) {
                                    @Override
                                    public void onSuccess(int statusCode, File file) {
                                        // With a known project, the upload screen opens directly.
                                        // Otherwise the path is kept in filePath and a project is
                                        // chosen through ProjectImageBgActivity; onActivityResult
                                        // finishes the job.
                                        if (projectInfo != null) {
                                            Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
                                            intent.putExtra("ProjectId", projectId);
                                            intent.putExtra("isUploadFile", true);
                                            intent.putExtra("uploadFilePath", file.getAbsolutePath().replace("file://", ""));
                                            startActivity(intent);
                                        }
                                        else {
                                            filePath=file.getAbsolutePath().replace("file://", "");
                                            Intent intent=new Intent(PhotoServicePreviewActivity.this, ProjectImageBgActivity.class);
                                            startActivityForResult(intent,FOR_PROJECT_PICKER);
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        showDownloadDialog();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String content, Throwable error) {
                                        showToast(getString(R.string.download_fail));

                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        // Uses long integer division. Example: 5000 of 10000 bytes
                                        // gives 5000/(10000/100) = 50. The guard totalSize>=100
                                        // keeps the divisor above zero.
                                        if (totalSize >= 100)
                                            downloadProgressDialog.setProgress((int) Math.ceil(bytesWritten/(totalSize/100)));
                                    }

                                    @Override
                                    public void onFinish() {
                                        hideDownDialog();
                                    }
                                });
                            }
                            else {
                                // Local files need no download, so SendFile itself becomes the
                                // upload path.
                                if (projectInfo != null) {
                                    Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
                                    intent.putExtra("ProjectId", projectId);
                                    intent.putExtra("isUploadFile", true);
                                    intent.putExtra("uploadFilePath", SendFile);
                                    startActivity(intent);
                                }
                                else {
                                    filePath=SendFile;
                                    Intent intent=new Intent(PhotoServicePreviewActivity.this, ProjectImageBgActivity.class);
                                    startActivityForResult(intent,FOR_PROJECT_PICKER);
                                }
                            }
                        }
                    });

            ProjectInfo projectInfo=GlobalData.getInstace().getProject(projectId);

            // The project member item is offered only when the project is found in GlobalData.
            if(projectInfo!=null) {
                actionSheetDialog.addSheetItem(getString(R.string.project_member), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showProjectMember();
                            }
                        });
            }

            actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
        }
    }

    private void showProjectMember(){
        Intent intent=new Intent(PhotoServicePreviewActivity.this, ProjectMemberActivity.class);
        intent.putExtra("ProjectId",projectId);
        startActivity(intent);
    }

    /**
     * Creates PHOTO_ROOT if needed and names the copy with the current millisecond time plus the
     * source's extension, taken from the last '.', so a.png gives <millis>.png. The bitmap is then
     * loaded, written, and announced to the media scanner so galleries can see it.
     */
    public void saveImage(String localImageUrl) {
        File tofile;

        Environment.getExternalStorageDirectory()
                .toString();
        File file = new File(PHOTO_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        int idx=localImageUrl.lastIndexOf(".");
        String ext=localImageUrl.substring(idx);
        tofile = new File(PHOTO_ROOT + (new Date().getTime()) + ext);

        // The loader receives no target view, so the bitmap only reaches the listener below.
        AbImageLoader.getInstance(this).download(null, localImageUrl, -1, -1, new AbImageLoader.OnImageListener() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                if (bitmap != null) {
                    // The toast with the saved path and the scan broadcast happen only when a
                    // bitmap arrived; a null bitmap ends silently.
                    RUtils.saveBitmap(bitmap, tofile);
                    String result = MyApplication.getInstance().getString(
                            R.string.picture_save_to)
                            + tofile.getAbsolutePath();
                    AbToastUtil.showToast(MyApplication.getInstance(), result);
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, RUtils
                            .getUriFromFile(tofile)));
                }
            }

            @Override
            public void onLoading(ImageView imageView) {

            }

            @Override
            public void onError(ImageView imageView) {
                // Load errors and empty results give the same failure toast.
                String result = MyApplication.getInstance().getString(
                        R.string.picture_save_fail);
                AbToastUtil.showToast(MyApplication.getInstance(), result);

            }

            @Override
            public void onEmpty(ImageView imageView) {
                String result = MyApplication.getInstance().getString(
                        R.string.picture_save_fail);
                AbToastUtil.showToast(MyApplication.getInstance(), result);
            }

        });
    }

    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    /**
     * Loads the image first and then hands the bitmap to the overload below. On error or an empty
     * result it passes null, so the share is still attempted without a bitmap.
     */
    public void shareWX(final int flag, String Image) {

        AbImageLoader.getInstance(this).download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                shareWX(bitmap,flag);
            }

            @Override
            public void onLoading(ImageView imageView) {

            }

            @Override
            public void onError(ImageView imageView) {
                shareWX(null,flag);
            }

            @Override
            public void onEmpty(ImageView imageView) {
                shareWX(null,flag);
            }
        });
    }

    /**
     * wxapi must already be set up by initWX, which onCreate calls first.
     */
    public void shareWX(Bitmap bmp, final int flag){
        RUtils.shareWX(this,wxapi,bmp,flag);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        this.userInfo=userInfo;
        setupUserInfo();
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String ProjectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressDialog(){
        // A new spinner is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if(pg==null||(!pg.isShowing())) {
            pg=new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(true);
            pg.setCancelable(true);
            pg.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pg!=null&&pg.isShowing()){
            pg.dismiss();
        }
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList) {

    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    @Override
    public void onUpLoadFileSuccess() {

    }

    @Override
    public void onPrepareDownload(String Sign, String FilePath, final FolderInfo folderInfo) {
        if(folderInfo!=null) {
            needRefresh=true;
            {
                // Captures the holder now, so a later downLoadFile call that changes
                // previewViewHolder does not redirect this result.
                final PhotoServicePreviewAdapter.PreviewViewHolder holder=previewViewHolder;
                folderInfo.getFileExt();
                String url = FilePath + "?sign=" + Sign;
                final Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadSucceed(String id, final DownloadResult downloadResult) {
                        String file_path = downloadResult.getPath();
                        final File srcFilePath = new File(file_path);
                        srcFilePath.lastModified();
                        // The server date has every "@Date@" marker removed, and an empty value
                        // becomes "0" so parseLong does not fail on it.
                        String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
                        if (lastModifyDate.isEmpty()) lastModifyDate = "0";
                        long lastModifyDateTime = Long.parseLong(lastModifyDate);
                        String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
                        final File newFilePath = new File(finalfile_path);
                        // Copies into localRootPath+fileName when the target is missing, or when
                        // its modified time is not newer than the server value. Example: a server
                        // value of 1000 against an existing file time of 2000 keeps the existing
                        // file.
                        if (!newFilePath.exists()) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        } else {
                            long newFileTime = newFilePath.lastModified();
                            if (newFileTime <= lastModifyDateTime)
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                        }
                        folderInfo.setLocalPath(finalfile_path);

                        // Matches by reference to the very FolderInfo that was downloaded. It sets
                        // the local path on the entry and clears its FolderInfo, so the title and
                        // share code pick up the local path from then on.
                        for(ProjectFileInfo projectFileInfo:mPhotoList) {
                            if(projectFileInfo.getFolderInfo()==folderInfo) {
                                projectFileInfo.setLocalPath(finalfile_path);
                                projectFileInfo.setFolderInfo(null);
                                break;
                            }
                        }

                        // The refresh is skipped once the activity is destroyed, because the
                        // download can finish after the screen has closed.
                        if (!isDestroyed())
                            refreshFolderPhoto(holder, finalfile_path);
                    }

                    @Override
                    public void onDownloadProgress(String id, long currentSize, float progress) {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }
                        );
                    }

                    @Override
                    public void onDownloadFailed(String id, final DownloadResult downloadResult) {
                        downloadResult.getPath();
                        // Download callbacks can arrive off the main thread, so the dialog and
                        // toast work is posted to the handler.
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        showToast(getString(R.string.download_fail));
                                    }
                                }
                        );
                    }

                    @Override
                    public void onDownloadCanceled(String id) {

                    }
                };
                // The download is queued with the listener above, which handles every outcome.
                RTUploadManagerService.getInstance().download(url, downloadListener);
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        return Build.VERSION.SDK_INT >= 17 ? super.isDestroyed() : mIsDestoryed;
    }

    @Override
    public void onDeleteFileSuccess() {

    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {

    }

    @Override
    public void onCreateFolderSuccess() {

    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so it is already true during teardown.
        mIsDestoryed=true;
        super.onDestroy();
    }

    @Override
    public void onModifyFolderSuccess(String name) {}

    /**
     * Remembers the holder for onPrepareDownload and builds the request
     * {"EntityName":"RCloudFile","Rows":[{Id,RootType},...]}; an empty list sends an empty Rows
     * array. A JSON failure is only printed.
     */
    public void downLoadFile(List<FolderInfo> folderInfos, PhotoServicePreviewAdapter.PreviewViewHolder holder){
        previewViewHolder=holder;
        JSONArray jsonArray=new JSONArray();
        try {
            for(FolderInfo folderInfo:folderInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", folderInfo.getId());
                jsonObject.put("RootType", folderInfo.getRootType());
                jsonArray.put(jsonObject);
            }

            JSONObject jsonObject=new JSONObject();
            jsonObject.put("EntityName","RCloudFile");
            jsonObject.put("Rows",jsonArray);

            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfos, jsonObject);
            // The spinner is closed as soon as the request is issued, not when the download
            // finishes.
            hideProgressDialog();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==FOR_PROJECT_PICKER) {
            String projectId=data.getStringExtra("ProjectId");

            Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
            intent.putExtra("ProjectId", projectId);
            intent.putExtra("isUploadFile", true);
            intent.putExtra("uploadFilePath", filePath);
            startActivity(intent);
        }
    }

    /**
     * Places the file in the individual cache directory, named by Md5FileNameGenerator from the
     * URL, so the same URL always maps to the same file.
     */
    private File getCacheFile(String url){
        MyApplication.getProxy(getApplicationContext()).getProxyUrl(url);

        File cacheDir = StorageUtils.getIndividualCacheDirectory(getApplicationContext());
        String fileName = new Md5FileNameGenerator().generate(url);
        File cachedFile = new File(cacheDir, fileName);
        return cachedFile;
    }

    /**
     * Posts to the main thread because it is called from the download callback. Glide loads the
     * file at half the screen size, caching on disk but skipping the memory cache; when the image
     * arrives it is shown and the holder's smallFramelayout is hidden.
     */
    public void refreshFolderPhoto(final PhotoServicePreviewAdapter.PreviewViewHolder holder,final String finalfile_path){
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DisplayMetrics mDisplayMetrics = DeviceUtils.getScreenPix(PhotoServicePreviewActivity.this);
                        Glide.with(PhotoServicePreviewActivity.this)
                                .load(finalfile_path)
                                .override(mDisplayMetrics.widthPixels / 2, mDisplayMetrics.heightPixels / 2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .into(new ImageViewTarget<GlideDrawable>(holder.mImageView) {
                                    @Override
                                    protected void setResource(GlideDrawable resource) {
                                        holder.mImageView.setImageDrawable(resource);
                                        holder.mImageView.setVisibility(View.VISIBLE);
                                        holder.smallFramelayout.setVisibility(View.GONE);
                                    }

                                    // The Glide request is kept under a keyed tag, which leaves
                                    // the image view's plain tag free.
                                    @Override
                                    public void setRequest(Request request) {
                                        holder.mImageView.setTag(R.id.adapter_item_tag_key, request);
                                    }

                                    @Override
                                    public Request getRequest() {
                                        return (Request) holder.mImageView.getTag(R.id.adapter_item_tag_key);
                                    }
                                });
                    }
                }
        );
    }

    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvIndicator;
    private GFViewPager mVpPager;
    /**
     * Shared with the adapter and changed in place by the delete handler and the download
     * callback.
     */
    private ArrayList<ProjectFileInfo> mPhotoList;
    /**
     * The starting index into mPhotoList, which onCreate converts into a pager page.
     */
    private int position;
    private ThemeConfig mThemeConfig;
    public MediaController mpc;
    private PhotoServicePreviewAdapter mPhotoServicePreviewAdapter;
    private String projectId;
    private int thumbnail_width=200;
    public String Mem="";

    /**
     * Cleared after the first onPageScrolled in viewer mode, so the video auto-start runs at most
     * once.
     */
    private boolean firstVideoIn=true;
    private int intPositionWhenPause=-1;
    private boolean mIsDestoryed;
    /**
     * Set by a finished download and read by finish.
     */
    public boolean needRefresh;

    private String phoneNumber="";
    private UserInfo userInfo;
    private String CreatePersonId;
    private GetUserInfoPresenter getUserInfoPresenter;

    private IWXAPI wxapi;
    /**
     * This instance field is separate from the adapter's static previewViewHolder; it holds the
     * holder most recently passed to downLoadFile.
     */
    private PhotoServicePreviewAdapter.PreviewViewHolder previewViewHolder;
    /**
     * Built while the activity is constructed on the main thread, so the runnables posted from
     * download callbacks run on the UI thread.
     */
    private Handler handler=new Handler();
    /**
     * The folder that saveImage writes into; saveImage appends the file name directly, so the path
     * ends in '/'.
     */
    private String PHOTO_ROOT= Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo/";
    /**
     * Holds the upload path while the project picker is open; onActivityResult reads it.
     */
    private String filePath="";
    private final int REQUEST_CODE_PREVIEW = 1005;
}
