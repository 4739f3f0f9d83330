/*
 * Feeds a grid of picked local photos, capped at MAX_SIE, plus one trailing add-button cell while
 * there is room. getType decides per position whether a cell is the add cell. getCount and getItem
 * follow the same rule, so the add cell has no item behind it.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.R;

import java.util.ArrayList;

public class ImagePathGridAdapter extends BaseAdapter
{
	public static int MAX_SIE=9;
	public static int TYPE_NORMAL=1;
	public static int TYPE_ADD=2;
	private Context context;
	private ArrayList<PhotoInfo> imagePaths;
	
	public ImagePathGridAdapter(Context context)
	{
		this.context=context;
	}
	
	public ArrayList<PhotoInfo> getImagePaths()
	{
		return imagePaths;
	}

	public void setImagePaths(ArrayList<PhotoInfo> imagePaths)
	{
		this.imagePaths = imagePaths;
	}
	
	public int getType(int postion)
	{
		// With 3 photos, positions 0–2 are photos and position 3 is the add cell; with 9 photos
		// there is no add cell.
		return (imagePaths.size()<MAX_SIE&&postion==imagePaths.size())?TYPE_ADD:TYPE_NORMAL;
	}

	@Override
	public int getCount()
	{
		return imagePaths.size()<MAX_SIE?imagePaths.size()+1:imagePaths.size();
	}

	@Override
	public PhotoInfo getItem(int position)
	{
		return getType(position)==TYPE_ADD?null:imagePaths.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.square_img_item,null);
		}
		ImageView icon=(ImageView)convertView.findViewById(R.id.icon);
		if(getType(position)==TYPE_ADD)
		{
			icon.setImageResource(R.drawable.add_pic_selector);
		}
		else
		{
			AbImageLoader.getInstance(context).display(icon, "file://"+getItem(position).getPhotoPath());
		}
		return convertView;
	}

}
