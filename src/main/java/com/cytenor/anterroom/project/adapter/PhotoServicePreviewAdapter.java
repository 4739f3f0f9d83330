package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.ab.image.AbImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.NetWorkUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.loader.VideoFrameImageLoader;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoServicePreviewAdapter extends ViewHolderRecyclingPagerAdapter<PhotoServicePreviewAdapter.PreviewViewHolder, ProjectFileInfo> {
    /**
     * Set when a streamed video is started from its overlay, so code outside the adapter can reach
     * the playing VideoView; being static, it is shared by every instance of this adapter.
     */
    public  static PreviewViewHolder previewViewHolder;
    /**
     * Used as both width and height when decoding a thumbnail in onBindViewHolder; it is 0 until
     * setThumbnail_width is called.
     */
    private int thumbnail_width;
    private  View mCurrentView;
    private Activity mActivity;
    /**
     * Read once in the constructor; full images are decoded at half of these width and height
     * pixels.
     */
    private DisplayMetrics mDisplayMetrics;

    public PhotoServicePreviewAdapter(Activity activity, List<ProjectFileInfo> data) {
        super(activity, data);
        mActivity = activity;
        mDisplayMetrics = DeviceUtils.getScreenPix(mActivity);
    }

    @Override
    public int getCount() {
        // Only image and video extensions make pages, so a list of jpg, pdf, mp4 gives a count of
        // 2.
        int count=0;
        for(ProjectFileInfo file : getDatas()){
            if(RUtils.isImage(file.getFileExt()) || RUtils.isVideo(file.getFileExt())){
                count ++;
            }
        }
        return count;
    }

    /**
     * Indexes the full list by raw position, while getCount and onBindViewHolder count only media
     * entries.
     */
    public ProjectFileInfo getItem(int position) {
        return getDatas().get(position);
    }

    public int getThumbnail_width() {
        return thumbnail_width;
    }

    /**
     * Only pages bound after this call use the new size.
     */
    public void setThumbnail_width(int thumbnail_width) {
        this.thumbnail_width = thumbnail_width;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Inflated with no parent; the pager base class attaches the view itself.
        View view = getLayoutInflater().inflate(R.layout.preview_viewpager_item, null);
        return new PreviewViewHolder(view);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, int position) {
        ProjectFileInfo ph = null;
        int index = 0;
        // Walks the list counting only media entries until the count equals position; for jpg,
        // pdf, mp4 at position 1, jpg is index 0, pdf is skipped, and mp4 matches index 1. If
        // nothing matches, ph stays null.
        for(ProjectFileInfo ob : getDatas()){
            if(RUtils.isImage(ob.getFileExt()) || RUtils.isVideo(ob.getFileExt())){
                if(position == index){
                    ph = ob;
                    break;
                }
                index ++ ;
            }
        }
        final ProjectFileInfo photoInfo = ph;
        String path = "";
        if(photoInfo != null){
            if(!RUtils.isEmpty(photoInfo.getLocalPath())){
                File file = new File(photoInfo.getLocalPath());
                if(file.exists()){
                    if(!photoInfo.getLocalPath().startsWith("file://")){
                        path = "file://" + photoInfo.getLocalPath();
                    }
                }
                else {
                    path = photoInfo.getFullFilePath();
                }
            }
            else {
                path = photoInfo.getFullFilePath();
            }
        }

        // Holders are recycled, so visibility is reset first: the small placeholder shows while
        // the full image and the video are hidden.
        holder.mImageView.setVisibility(View.GONE);
        holder.smallFramelayout.setVisibility(View.VISIBLE);
        holder.VideoView.setVisibility(View.GONE);
        // Returning true consumes the long press on the image, while the video listener below
        // returns false and lets the event go on to other handlers.
        holder.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mActivity instanceof PhotoServicePreviewActivity){
                    ((PhotoServicePreviewActivity)mActivity).onMore();
                }
                return true;
            }
        });
        holder.VideoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mActivity instanceof PhotoServicePreviewActivity){
                    ((PhotoServicePreviewActivity)mActivity).onMore();
                }
                return false;
            }
        });
        // A single tap on the image asks the host activity to close the preview.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof PhotoServicePreviewActivity){
                    ((PhotoServicePreviewActivity)mActivity).onFinish();
                }
            }
        });
        // The default photo stays the placeholder unless a thumbnail path is set and decodes to a
        // bitmap at thumbnail_width square.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        if(!RUtils.isEmpty(photoInfo.getThumbPath())){
            Bitmap bitmap = AbImageLoader.getInstance(mActivity).getBitmapResponse(photoInfo.getThumbPath(),thumbnail_width,thumbnail_width).getBitmap();
            if(bitmap!=null){
                drawable =  new BitmapDrawable(bitmap);
            }
        }
        final Drawable drawable1 = drawable;
        holder.smallImageView.setImageDrawable(drawable1);
        final String ext = photoInfo.getFileExt();
        // A folder entry is passed to the host activity's downLoadFile together with the holder,
        // and none of the image or video setup below runs for it.
        if(photoInfo.getFolderInfo()!=null){
            List<FolderInfo> modelTraverses = new ArrayList<>();
            modelTraverses.add(photoInfo.getFolderInfo());
            ((PhotoServicePreviewActivity)mActivity).downLoadFile(modelTraverses,holder);
        }else {
            // The preference defaults to true; an image's caption shows only when it is on and the
            // host activity's Mem text is non-empty.
            Boolean preview_show_text =(Boolean) SharedPreferencesHelper.getInstance().getData("preview_show_text",true);
            if(RUtils.isImage(ext)){
                if(mActivity instanceof PhotoServicePreviewActivity){
                    if(RUtils.isEmpty(((PhotoServicePreviewActivity)mActivity).Mem) || !preview_show_text){
                        holder.tv_mem.setVisibility(View.GONE);
                    }
                    else {
                        // The leading spaces come first, and the emoji-rendered Mem text is
                        // appended after them.
                        holder.tv_mem.setText("     ");
                        holder.tv_mem.append((EmojiUtil.getInstace().getSpannableString(mActivity, ((PhotoServicePreviewActivity)mActivity).Mem, true)));
                        holder.tv_mem.setVisibility(View.VISIBLE);
                    }
                }
                holder.overlay.setVisibility(View.GONE);
                holder.smallFramelayout.setVisibility(View.VISIBLE);
                // Decodes at half the screen size, caches on disk, and bypasses Glide's memory
                // cache.
                Glide.with(mActivity)
                        .load(path)
                        .override(mDisplayMetrics.widthPixels / 2, mDisplayMetrics.heightPixels / 2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(new ImageViewTarget<GlideDrawable>(holder.mImageView) {
                            @Override
                            protected void setResource(GlideDrawable resource) {
                                holder.mImageView.setImageDrawable(resource);
                                if(RUtils.isEmpty(photoInfo.getLocalPath())){
                                    photoInfo.setLocalPath(MyBaseActivity.PHOTO_ROOT+RUtils.getFileName(photoInfo.getFullFilePath())+"."+RUtils.getFileExt(photoInfo.getFullFilePath()));
                                }
                                if(!RUtils.isEmpty(photoInfo.getLocalPath()))
                                {
                                    File file =new File(photoInfo.getLocalPath());
                                    if(!file.exists()){
                                        if(!file.getParentFile().exists()){
                                            file.getParentFile().mkdirs();
                                        }
                                        RUtils.saveBitmap(drawableToBitamp(resource),file);
                                    }
                                }
                                holder.mImageView.setVisibility(View.VISIBLE);
                                holder.smallFramelayout.setVisibility(View.GONE);
                            }

                            // Storing the Glide request in a keyed view tag lets Glide find and
                            // replace a recycled view's earlier request, while the view's plain
                            // tag stays free.
                            @Override
                            public Request getRequest() {
                                return (Request) holder.mImageView.getTag(R.id.adapter_item_tag_key);
                            }

                            @Override
                            public void setRequest(Request request) {
                                holder.mImageView.setTag(R.id.adapter_item_tag_key, request);
                            }
                        });
            }
            else {
                // Video pages show the play overlay over a frame image, and the caption is hidden.
                final String finalPath = path;
                holder.tv_mem.setVisibility(View.GONE);
                holder.overlay.setVisibility(View.VISIBLE);
                holder.smallFramelayout.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
                // http paths stream through the caching proxy inside the page; any other path is
                // shown with Glide and opened by an external player.
                if(path.startsWith("http")){
                    holder.VideoView.setMediaController(((PhotoServicePreviewActivity)mActivity).mpc);
                    // When playback ends, the page goes back to the frame image with its overlay.
                    holder.VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.mImageView.setVisibility(View.VISIBLE);
                            holder.overlay.setVisibility(View.VISIBLE);
                            holder.VideoView.setVisibility(View.GONE);
                        }
                    });
                    // Once the video is ready it replaces the frame and overlay, and the progress
                    // dialog shown for uncached videos is dismissed.
                    holder.VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            holder.overlay.setVisibility(View.GONE);
                            holder.VideoView.setVisibility(View.VISIBLE);
                            holder.mImageView.setVisibility(View.GONE);
                            ((PhotoServicePreviewActivity)mActivity).hideProgressDialog();
                        }
                    });
                    // Plays the proxy URL for the remote path. If the video is not cached yet, the
                    // progress dialog is shown, and without Wi-Fi the global videoNeedFresh flag
                    // is also set.
                    holder.overlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HttpProxyCacheServer proxy = MyApplication.getProxy(mActivity);
                            String proxyUrl = proxy.getProxyUrl(finalPath);
                            holder.VideoView.setVideoPath(proxyUrl);
                            holder.VideoView.setVisibility(View.VISIBLE);
                            holder.VideoView.requestFocus();
                            holder.VideoView.start();
                            previewViewHolder = holder;
                            if(!proxy.isCached(finalPath)){
                                if (!NetWorkUtil.isWifiAvailable())
                                    GlobalData.getInstace().videoNeedFresh = true;
                                ((PhotoServicePreviewActivity)mActivity).showProgressDialog();
                            }
                        }
                    });
                    // Flags the host activity when this page's video is not yet in the proxy cache
                    // at bind time.
                    if(!MyApplication.getProxy(mActivity).isCached(finalPath)){
                        ((PhotoServicePreviewActivity)mActivity).needRefresh = true;
                    }

                    // A frame cut from the video becomes the poster image under the play overlay.
                    VideoFrameImageLoader.getInstance(mActivity).cutVideoFrameImage(path, new VideoFrameImageLoader.OnFrameImageLoaderListener() {
                        @Override
                        public void onImageLoader(Bitmap bitmap, String filePath) {
                            holder.mImageView.setImageBitmap(bitmap);
                            holder.mImageView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    holder.mImageView.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(path).into(holder.mImageView);
                    holder.overlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.parse(finalPath), "video/*");
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }
    /**
     * Draws the drawable onto a new bitmap at its intrinsic size. It uses ARGB_8888 unless the
     * drawable reports itself opaque, and RGB_565 otherwise, which takes 2 bytes per pixel instead
     * of 4. An opaque 800×600 image therefore takes 960,000 bytes rather than 1,920,000.
     */
    public Bitmap drawableToBitamp(Drawable drawable)
    {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Looks up each child view once per inflated page so rebinding does not search the layout
     * again.
     */
    public static class PreviewViewHolder extends ViewHolderRecyclingPagerAdapter.ViewHolder {

        public PhotoView mImageView;
        public FrameLayout smallFramelayout;
        public ImageView smallImageView;
        public ImageView overlay;
        public TextView tv_mem;
        public VideoView VideoView;

        public PreviewViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.imageview);
            smallFramelayout = view.findViewById(R.id.smallFramelayout);
            smallImageView = view.findViewById(R.id.smallview);
            overlay = view.findViewById(R.id.overlay);
            tv_mem = view.findViewById(R.id.tv_mem);
            VideoView = view.findViewById(R.id.video_view);
        }
    }
}
