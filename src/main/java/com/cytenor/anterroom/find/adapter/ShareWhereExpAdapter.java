/*
 * Shows groups as expandable headers with their members as children. Each header's label, icon and
 * member count depend on the group type. Friend-type groups have their header hidden and their
 * header click ignored. A click on any other header is passed to OnGroupClickListener with that
 * group. Children show a member's small head image and remark name, falling back to nickname.
 * setGroupInfos must be called before the list asks for counts, since none of the accessors check
 * for null.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.find.listener.OnGroupClickListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ShareWhereExpAdapter extends BaseExpandableListAdapter {
    /**
     * Each GroupInfo carries its own members list, which supplies the children under that header.
     */
    private ArrayList<GroupInfo> groupInfos;
    private Context context;
    private OnGroupClickListener onGroupClickListener;


    public ShareWhereExpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    /**
     * Children come straight from the group's members, so member i of group g is child (g, i).
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupInfos.get(groupPosition).members.size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        return groupInfos.get(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.share_where_groups_item, null);
        }
        final TextView name = AbViewHolder.get(convertView, R.id.group_name);
        final TextView num = AbViewHolder.get(convertView, R.id.group_num);
        final TextView view = AbViewHolder.get(convertView, R.id.arrow);
        final RelativeLayout rlt_group = AbViewHolder.get(convertView, R.id.rlt_group);
        // The listener is set again on each bind and reads the group at click time, so a recycled
        // header always reports the group at its current position.
        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInfo groupInfo = getGroup(groupPosition);
                // Friend-type headers never reach the listener.
                if (groupInfo.getGroupType() != Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                    if (onGroupClickListener != null) {
                        onGroupClickListener.onGroupClickListener(groupInfo);
                    }
                }
            }
        });
        // The group type is compared with the four constants in turn. A type matching none of them
        // leaves the recycled header's text, icon and visibility as they were from its last use.
        if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            name.setText("联系人");
            num.setText("人数：" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.friend_icon), null, null, null);
            // The friend-type header is hidden. Every other branch sets VISIBLE again, because a
            // recycled header may have been hidden on an earlier bind.
            convertView.setVisibility(View.GONE);

        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
            // Each label is the type's prefix followed by the group name, and the count comes from
            // members.size(). For example, a project with 12 members shows the project prefix plus
            // its name and a count of 12.
            name.setText("群组-" + getGroup(groupPosition).getName());
            num.setText("人数：" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.group_chat_icon), null, null, null);
            convertView.setVisibility(View.VISIBLE);

        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
            name.setText("公司-" + getGroup(groupPosition).getName());
            num.setText("人数：" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.company_icon), null, null, null);
            convertView.setVisibility(View.VISIBLE);


        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
            name.setText("项目-" + getGroup(groupPosition).getName());
            num.setText("人数：" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.project_icon), null, null, null);
            convertView.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getInstance(), R.layout.contacts_search_member_item, null);
        }
        final TextView name = AbViewHolder.get(convertView, R.id.member_name);
        final ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        RUtils.setSmallHead(img_head, getChild(groupPosition, childPosition).getFaceImage());
        // These fields are read through getGroup(...).members, which is the same entry getChild
        // returns.
        String nickname = getGroup(groupPosition).members.get(childPosition).getNickName();
        String remarkname = getGroup(groupPosition).members.get(childPosition).getRemarkName();
        // The remark name is used first, then the nickname; otherwise an empty string is set so a
        // recycled row loses the old name.
        if (!Util.isEmpty(remarkname)) {
            name.setText(remarkname) ;
        } else if (!Util.isEmpty(nickname)) {
            name.setText(nickname);
        } else {
            name.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public OnGroupClickListener getOnGroupClickListener() {
        return onGroupClickListener;
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }
}
