/*
 * Feeds a grid of small avatars, one for each selected share target set through setRecentEntities.
 * Group entries show a fixed icon chosen by group type, and other entries load their header image
 * path through RUtils.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ReceiverHeaderGvAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<RecommendCommonInfo> recentEntities;

    public ReceiverHeaderGvAdapter(Context context)
    {
        this.inflater=LayoutInflater.from(context);
    }

    public void setRecentEntities(ArrayList<RecommendCommonInfo> recentEntities)
    {
        this.recentEntities = recentEntities;
    }

    @Override
    public int getCount()
    {
        // A list that was never set shows as an empty grid instead of failing.
        return recentEntities!=null?recentEntities.size():0;
    }

    @Override
    public RecommendCommonInfo getItem(int position)
    {
        return recentEntities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so the same entry gets a different id when the list above it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row layout is inflated only when no recycled view is given; the image view is then
        // looked up through AbViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.head_image_item, parent,false);
        }
        RecommendCommonInfo entity = getItem(position);
        ImageView headImage = AbViewHolder.get(convertView, R.id.head_image);
        // Group entries never read their header image, so entries built by SelectGroupActivity
        // with an empty one still show the group-chat icon.
        if (entity.getIsGroupMsg()){
            if (entity.getGroupType()==Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                headImage.setImageResource(R.mipmap.group_chat_icon);
            }else if (entity.getGroupType()==Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                headImage.setImageResource(R.mipmap.show_project);
            }else if (entity.getGroupType()==Constant.GROUP_TYPE.GROUP_TYPE_COMPANY){
                headImage.setImageResource(R.mipmap.company_icon);
            }
        }else {
            String headPath = entity .getHeaderImage();
            RUtils.setSmallHead(headImage,headPath);

        }
        return convertView;
    }
}
