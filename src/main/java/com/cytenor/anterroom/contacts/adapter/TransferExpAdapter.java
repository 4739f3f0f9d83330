/*
 * Drives an expandable member picker whose groups of members come from setGroupInfos. Each group
 * header shows an expand arrow and, for friend groups, the group name and member count. Each child
 * row has a checkbox, and checked members are kept in a set inside the adapter. Arrow taps and
 * check changes are forwarded to a SelectMemberExpandListener when one is set. Child entries must
 * be FriendInfo instances, because getChildView casts them.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class TransferExpAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<GroupInfo> groupInfos;
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * Selection survives row recycling because each child view rebuilds its checkbox state from
     * this set; membership uses UserInfo's equals and hashCode.
     */
    private HashSet<UserInfo> checkedMembers = new HashSet<UserInfo>();
    public TransferExpAdapter(Context context)
    {
        this.context = context;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there are no groups; otherwise returns the size of that group's members
        // list.
        return getGroupCount() == 0?0:groupInfos.get(groupPosition).members.size();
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
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.select_member_group_item, null);
        }
        TextView name = AbViewHolder.get(convertView, R.id.group_name);
        TextView num = AbViewHolder.get(convertView, R.id.group_num);
        TextView arrow=AbViewHolder.get(convertView, R.id.arrow);
        // Arrow text tracks the expansion state: close when expanded, open when collapsed.
        if (isExpanded)
        {
            arrow.setText(R.string.close);
        }
        else
        {
            arrow.setText(R.string.open);
        }
        // A new listener is set on every bind and captures this header's groupPosition, so a
        // recycled header never acts on its old group.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMemberExpandListener!=null)
                {
                    // The open callback reports whether it handled the tap; only when it returns
                    // false is the close callback called for the same group.
                    if (selectMemberExpandListener.onOpenListener(groupPosition))
                    {

                    }
                    else
                        selectMemberExpandListener.onCloseListener(groupPosition);
                }

            }
        });
        // Only friend-type groups fill in the name and count; for other types both views are left
        // unchanged. With five members, the count reads the people_number text, a colon and 5.
        if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)
        {
            name.setText(getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).members.size());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }

        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        final CheckBox checkBox = AbViewHolder.get(convertView,R.id.member_checkbox);
        RelativeLayout rlt_member=AbViewHolder.get(convertView, R.id.rlt_member);

        ImageView img_head=AbViewHolder.get(convertView, R.id.head);

        RUtils.setSmallHead(img_head, getChild(groupPosition,childPosition).getFaceImage());

        // The cast assumes the group's members are FriendInfo; any other UserInfo subtype throws
        // ClassCastException here.
        final FriendInfo memberInfo = (FriendInfo)getChild(groupPosition,childPosition);

        // The old listener is removed before setChecked; otherwise restoring a recycled row's
        // state would fire the previous member's listener and add or remove the wrong member.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedMembers.contains(memberInfo));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The set is updated before the listener is told, so the listener sees the new
                // selection.
                if (isChecked)
                    checkedMembers.add(memberInfo);
                else
                    checkedMembers.remove(memberInfo);
                if(selectMemberExpandListener != null)
                    selectMemberExpandListener.onSelectMemberListener(memberInfo);
            }
        });

        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox through performClick, which
                // runs the check listener above; a disabled checkbox ignores row taps.
                if (checkBox.isEnabled())
                {
                    checkBox.performClick();
                }
            }
        });


        String nickname=memberInfo.getNickName();

        name.setText(RUtils.filerEmpty(nickname));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public SelectMemberExpandListener getSelectMemberExpandListener() {
        return selectMemberExpandListener;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }
}
