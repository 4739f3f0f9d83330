/*
 * Backs a list of project members whose FriendInfo list comes from setMemberInfos. Each row shows
 * the member's remark name and a round avatar. Rows with an empty contact id get the bundled gray
 * head drawn as a circle, and the rest load their face image through RUtils.setSmallHead.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class SelectProjectMemberAdapter extends BaseAdapter {
    private List<FriendInfo> friendInfos;
    public Context context;
    public SelectProjectMemberAdapter(Context context){
        this.context=context;
    }

    public List<FriendInfo> getMemberInfos() {
        return friendInfos;
    }

    /**
     * The list is held by reference, not copied, and getCount and getItem read it directly, so it
     * must be set to a non-null list before the adapter is attached to a view.
     */
    public void setMemberInfos(List<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }
    @Override
    public int getCount() {
        return friendInfos.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; AbViewHolder then looks up
        // child views within whichever row is used.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_project_member_item, null);
        }
        FriendInfo friendInfo =getItem(position);
        TextView tv_name=AbViewHolder.get(convertView,R.id.member_name);
        String remarkname=friendInfo.getRemarkName();
        tv_name.setText(remarkname);
        ImageView img_head=AbViewHolder.get(convertView, R.id.head);
        // An empty contact id is the only case that uses the gray_head resource instead of the
        // member's own face image.
        if (RUtils.isEmpty(friendInfo.getContactId()))
        {

            img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.gray_head)));
        }
        else {
            RUtils.setSmallHead(img_head, friendInfo.getFaceImage());
        }
        return convertView;
    }
}
