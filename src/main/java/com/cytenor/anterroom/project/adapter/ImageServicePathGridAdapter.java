/*
 * Feeds a grid of project files, either local or on a server, with an optional trailing add cell
 * while showAddAction is on and fewer than MAX_SIE files are present. Two view types keep add
 * cells and file cells recycled separately. For each file cell, getView picks a thumbnail path and
 * writes it back onto the item with setThumbPath. It also shows a play overlay for videos. Images
 * load through AbImageLoader. Videos are tried in order: the proxy cache, the in-memory frame
 * cache, then a server thumbnail.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.ab.image.AbImageLoader;
import com.bumptech.glide.Glide;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.project.loader.VideoFrameImageLoader;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ImageServicePathGridAdapter extends BaseAdapter {
	public static int MAX_SIE = 9;
	public static int TYPE_NORMAL = 0;
	public static int TYPE_ADD = 1;
	private Context context;
	private List<ProjectFileInfo> imagePaths;
	private boolean showAddAction = false;

	public ImageServicePathGridAdapter(Context context) {
		this.context = context;
	}

	public ImageServicePathGridAdapter(Context context,boolean isShowAddAction) {
		this.context = context;
		showAddAction = isShowAddAction;
	}

	public List<ProjectFileInfo> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(List<ProjectFileInfo> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public boolean isShowAddAction() {
		return showAddAction;
	}

	public void setShowAddAction(boolean showAddAction) {
		this.showAddAction = showAddAction;
	}

	public int getType(int postion) {
		// The add cell exists only with the flag on, e.g. 4 files with showAddAction true puts the
		// add cell at position 4, and with the flag off the count stays 4.
		return (showAddAction&&imagePaths.size() < MAX_SIE && postion == imagePaths.size()) ? TYPE_ADD : TYPE_NORMAL;
	}

	@Override
	public int getItemViewType(int position) {
		return getType(position);
	}

	@Override
	public int getCount() {
		return showAddAction&&imagePaths.size() < MAX_SIE ? imagePaths.size() + 1 : imagePaths.size();
	}

	@Override
	public ProjectFileInfo getItem(int position) {
		return getType(position) == TYPE_ADD ? null : imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Because view types are reported, a non-null convertView here always came from the
		// matching layout.
		if (getItemViewType(position) == TYPE_ADD ) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.add_square_img_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			icon.setImageResource(R.drawable.add_pic_selector);
		}else{
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.square_img_item,null);
			}
			FrameLayout flt_file = convertView.findViewById(R.id.flt_file);
			GFImageView icon = (GFImageView) convertView.findViewById(R.id.icon);
			ImageView overlay = convertView.findViewById(R.id.overlay);

			// The dot is escaped because split takes a regular expression; the last piece is the
			// extension as written in the path.
			String[] pathSplit = getItem(position).getFullFilePath().split("\\.");
			String path = "";
			String ext = getItem(position).getFileExt();

			if (RUtils.isVideo(ext)){
				overlay.setVisibility(View.VISIBLE);
			}else{
				overlay.setVisibility(View.GONE);
			}

			// A local path wins over the server path. On the server, images get a derived
			// thumbnail name, while other files use their full path.
			if(!RUtils.isEmpty(getItem(position).getLocalPath()))
				path = "file://"+getItem(position).getLocalPath();
			else if(!RUtils.isEmpty(getItem(position).getFullFilePath())){
				// For an image at ".../photo.jpg", the last split piece "jpg" plus its dot is cut
				// off and "_la.jpg" appended, giving ".../photo_la.jpg".
				if(RUtils.isImage(getItem(position).getFileExt()))
					path = getItem(position).getFullFilePath().substring(
							0,getItem(position).getFullFilePath().length()-pathSplit[pathSplit.length-1].length()-1)
							+"_la."+pathSplit[pathSplit.length-1];
				else
					path = getItem(position).getFullFilePath();
			}
			final String finalPath = path;

			// The chosen path is stored on the item before any loading starts, so it is set even
			// if the download later fails.
			getItem(position).setThumbPath(finalPath);

			Log.v("videoPath",finalPath);


			if(!RUtils.isVideo(ext)) {
				flt_file.setBackgroundResource(R.color.white);
				if(RUtils.isImage(ext)) {
					// Downloads a 200×200 image and stores the path again only when a bitmap
					// actually arrived.
					AbImageLoader.getInstance(context).download(icon, finalPath,200,200,new AbImageLoader.OnImageListener() {
						@Override
						public void onSuccess(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
							if (bitmap != null) {
								getItem(position).setThumbPath(finalPath);
							}
						}
						@Override
						public void onLoading(ImageView imageView) {
							imageView.setImageResource(R.drawable.ic_gf_default_photo);
						}

						@Override
						public void onError(ImageView imageView){
							if(RUtils.isImage(ext))
								imageView.setImageResource(R.drawable.ic_gf_default_photo);
							else
								imageView.setImageResource(R.mipmap.cloud_file);
						}

						@Override
						public void onEmpty(ImageView imageView){
							if(RUtils.isImage(ext))
								imageView.setImageResource(R.drawable.ic_gf_default_photo);
							else
								imageView.setImageResource(R.mipmap.cloud_file);
						}
					});
				}else{
					// Files that are neither image nor video get a fixed file icon instead of a
					// download.
					icon.setImageResource(R.mipmap.cloud_file_y);
				}
			}else {
				flt_file.setBackgroundResource(R.color.font_black);
				// Remote videos go through up to three sources in turn; anything not starting with
				// "http" is handed straight to Glide as a local path.
				if(finalPath.startsWith("http")) {
					if (MyApplication.getProxy(context).isCached(finalPath)) {
						String proxyUrl = MyApplication.getProxy(context).getProxyUrl(finalPath);
						Glide.with(context).load(proxyUrl).into(icon);
					} else if (VideoFrameImageLoader.getInstance(context).getBitmapFormMemCache(VideoFrameImageLoader.formatVideoUrl(finalPath)) != null) {
						icon.setImageBitmap(VideoFrameImageLoader.getInstance(context).getBitmapFormMemCache(VideoFrameImageLoader.formatVideoUrl(finalPath)));
					} else {
						// Fall back to the server-side "_la.jpg" thumbnail of the video
						String videoExt = "."+RUtils.getFileExt(finalPath);
						// Removes the video extension wherever it appears and appends "_la.jpg",
						// so ".../clip.mp4" becomes ".../clip_la.jpg".
						final String thumbPath = finalPath.replace(videoExt,"")+"_la.jpg";
						AbImageLoader.getInstance(context).download(icon, thumbPath,200,200,new AbImageLoader.OnImageListener() {
							@Override
							public void onSuccess(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
								if (bitmap != null) {
									// When the server thumbnail loads, the item's thumbnail path
									// is replaced by the image's path instead of the video URL.
									getItem(position).setThumbPath(thumbPath);
								}
							}
							@Override
							public void onLoading(ImageView imageView) {
							}

							@Override
							public void onError(ImageView imageView){
								if(RUtils.isImage(ext))
									imageView.setImageResource(R.drawable.ic_gf_default_photo);
							}

							@Override
							public void onEmpty(ImageView imageView){
								if(RUtils.isImage(ext))
									imageView.setImageResource(R.drawable.ic_gf_default_photo);
							}
						});
					}
				}else{
					Glide.with(context).load(finalPath).into(icon);
				}
			}

		}

		return convertView;
	}

}
