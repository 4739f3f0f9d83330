/*
 * Lays out a group's cells in a grid: sub-projects first when the group is a ProjectInfo, then the
 * members, then an optional "add member" cell at the end. getCount, getItem and getItemViewType
 * all share this position scheme, so changing one means changing the others. getView asks
 * getItemViewType whether to use the add-cell layout or the ordinary head-and-name layout. It
 * fills ordinary cells from whatever getItem returns. groupInfo, userInfos and canaAddMember are
 * set from outside and read on every call.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * 群成员列表
 */
public class GroupMemberGridAdapter extends BaseAdapter {

    private GridView gv;
    private Context context;
    private ArrayList<? extends UserInfo> userInfos;
    private GroupInfo groupInfo;
    /**
     * Adds one trailing cell and a second view type; the grid reads getViewTypeCount when the
     * adapter is set, so set this first.
     */
    private boolean canaAddMember = false;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public boolean isCanaAddMember() {
        return canaAddMember;
    }
    public void setCanaAddMember(boolean arg){
        canaAddMember = arg;
    }
    public GroupMemberGridAdapter(GridView v, Context c){
        gv = v;
        context = c;
    }
    @Override
    public int getViewTypeCount() {
        // Two types are needed only with the add cell; BaseAdapter's default otherwise reports
        // one.
        if(canaAddMember){
            return 2;
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add cell, which is always the last position; every other cell uses the
        // default type 0.
        if(position == getCount()-1 && (canaAddMember)){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // For example, 2 sub-projects, 3 members and the add cell give 2 + 3 + 1 = 6 positions.
        int projectCount = 0;
        if(groupInfo!=null && groupInfo instanceof ProjectInfo){
            projectCount = ((ProjectInfo)groupInfo).subProjectInfos.size();
        }
        return canaAddMember?userInfos.size() + projectCount + 1:userInfos.size() + projectCount;
    }

    @Override
    public Object getItem(int position) {

        if(groupInfo!=null && groupInfo instanceof  ProjectInfo ){
            int projectCount =  ((ProjectInfo)groupInfo).subProjectInfos.size();
            if((projectCount!= 0)) {
                // Continuing that example, positions 0-1 are sub-projects, 2-4 map to members 0-2
                // by subtracting projectCount, and position 5 is the add cell, returned as null.
                if (position < projectCount) {
                    return ((ProjectInfo) groupInfo).subProjectInfos.get(position);
                } else if(position >= projectCount){
                    if(position == getCount()-1 &&(canaAddMember)){
                        return null;
                    }else{
                        return userInfos.get(position-projectCount);
                    }
                }
            }
        }
        else {
            // Without a project, the add cell yields an empty UserInfo; getView never reads it
            // because that cell has type 1.
            if (position == getCount() - 1 && (canaAddMember)) {
                return new UserInfo();
            }
        }
        // Reached for non-project groups and for projects with no sub-projects, where positions
        // index userInfos directly.
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Chooses the layout from the position's view type; it is only called when no recycled view is
     * passed in.
     */
    private View dynamicCreateView(int position){
        View temp;
        if(getItemViewType(position) == 1){
            temp = View.inflate(context,R.layout.gv_groupinfo_member_add_item,null);
        }else{
            temp = View.inflate(MyApplication.getInstance(),R.layout.gv_groupinfo_member_item,null);
        }
        return temp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from the same view type, so an existing view already has the right
        // layout.
        if(convertView == null){
            convertView = dynamicCreateView(position);
        }
        if(getItemViewType(position) == 1){
            ImageView imgv = AbViewHolder.get(convertView,R.id.member_add);
        }else{
            ImageView img_head = AbViewHolder.get(convertView,R.id.head);
            TextView name = AbViewHolder.get(convertView,R.id.member_name);
            String str = "";
            Object object = getItem(position);
            // Members show their face image and remark name, and sub-projects show a fixed project
            // icon and their name; any other object leaves the text empty.
            if(object instanceof UserInfo) {
                RUtils.setSmallHead(img_head, ((UserInfo) object).getFaceImage());
                str = ((UserInfo) object).getRemarkName();
            }else if(object instanceof SubProjectInfo){
                img_head.setImageResource(R.mipmap.project_icon);
                str = ((SubProjectInfo)object).getName();
            }
            RUtils.setTextView(name, str,4);
        }
        return convertView;
    }

    public ArrayList<? extends UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<? extends UserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
