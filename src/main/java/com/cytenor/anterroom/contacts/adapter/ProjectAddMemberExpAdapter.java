/*
 * Drives an expandable pick list of people whose group headers are hidden, so each child row shows
 * only a face image, a display name and a checkbox. Selection lives in two public lists: friends
 * ticked in friend-type groups and members ticked in other groups. A person counts as selected
 * when their id appears in either list, where a friend's contact id is compared against a member's
 * user id. getChildView sets each checkbox from those lists, and the checkbox listener updates the
 * lists, shows a toast on duplicates and calls notifyDataSetChanged so every row is bound again.
 * setGroupInfos must be called before the list asks for counts, since getGroupCount reads
 * groupInfos directly.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ProjectAddMemberExpAdapter extends BaseExpandableListAdapter{
    private Context context;
    private ArrayList<GroupInfo> groupInfos;
    /**
     * Friends ticked in friend-type groups; isInSelectedFriend(FriendInfo) matches these by
     * equals, while the other lookups match by contact id.
     */
    public ArrayList<FriendInfo> selectedFriend=new ArrayList<FriendInfo>();
    public ArrayList<MemberInfo> selectedMember=new ArrayList<MemberInfo>();
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * Reference group whose members are cast to MemberInfo by isInGroup and isInMyGroup; while it
     * is null those checks return false.
     */
    private GroupInfo mGroupInfo;
    public ProjectAddMemberExpAdapter(Context context)
    {
        this.context=context;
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
        // The empty check returns 0 before indexing, but groupInfos itself must already be set.
        return getGroupCount()==0?0:groupInfos.get(groupPosition).members.size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_group_item, null);
        }

        // group headers are never shown
        convertView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }
        final TextView name = AbViewHolder.get(convertView, R.id.member_name);
        final CheckBox checkBox = AbViewHolder.get(convertView, R.id.member_checkbox);
        final RelativeLayout rlt_member = AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView img_head=AbViewHolder.get(convertView,R.id.head);
        RUtils.setSmallHead(img_head, getChild(groupPosition, childPosition).getFaceImage());
        // A new listener is set on every bind, replacing the one left on a recycled view, so it
        // always carries this row's positions; it is attached before the setChecked calls below
        // and therefore also fires during binding.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Binding disables the checkbox before calling setChecked, so such programmatic
                // changes stop here; the listener also disables the box while it works, so the
                // setChecked(false) in a duplicate branch re-enters and returns at once.
                if (isMe(groupPosition, childPosition)||buttonView.isEnabled()==false) {
                    return;
                }

                buttonView.setEnabled(false);
                GroupInfo groupInfo = getGroup(groupPosition);
                if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                    FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);
                    if (selectedFriend == null) {
                        selectedFriend = new ArrayList<FriendInfo>();
                    }
                    if (isChecked) {
                        // The duplicate check looks at both lists by id: a friend whose contact id
                        // equals the user id of an already selected member is refused, a toast is
                        // shown and the box is unticked again.
                        if (!isInSelectedFriend(friendInfo) && !isInSelectedMember(friendInfo)) {
                            selectedFriend.add(friendInfo);
                            notifyDataSetChanged();
                        } else {
                            repeatNotice();
                            buttonView.setChecked(false);
                        }
                    } else {
                        // Removal clears the person from both lists; if a member with the same id
                        // stayed selected, the next bind would tick this row again through
                        // isInSelectedMember.
                        selectedFriend.remove(friendInfo);
                        removeMemberFromFriend(friendInfo);
                        notifyDataSetChanged();
                    }
                } else {
                    MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(childPosition);
                    if (selectedMember == null) {
                        selectedMember = new ArrayList<MemberInfo>();

                    }
                    if (isChecked) {
                        if (!isInSelectedFriend(memberInfo) && !isInSelectedMember(memberInfo)) {
                            selectedMember.add(memberInfo);
                            notifyDataSetChanged();
                        } else {
                            repeatNotice();
                            buttonView.setChecked(false);
                        }
                    } else {
                        // Both removals match on user id, so a different MemberInfo object for the
                        // same user is still removed from the members list and from the friends
                        // list.
                        removeMemberFromMember(memberInfo);
                        removeFriendFromMember(memberInfo);
                        notifyDataSetChanged();
                    }
                }
                buttonView.setEnabled(true);
            }
        });

        // The current user's row is ticked and disabled, and the listener ignores it through isMe.
        if (isMe(groupPosition, childPosition))
        {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        }else {
            // Disabled while its state is set so the listener's selection logic does not run; it
            // is enabled again after the state is bound.
            checkBox.setEnabled(false);
            GroupInfo groupInfo = getGroup(groupPosition);
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);
                if (selectedFriend == null) {
                    selectedFriend = new ArrayList<FriendInfo>();
                }
                // Ticked when this friend is in selectedFriend by equals, or when a selected
                // member has the same id as this friend's contact id.
                if (selectedFriend.contains(friendInfo)||isInSelectedMember(friendInfo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }else  {
                MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(childPosition);
                if (selectedMember == null) {
                    selectedMember = new ArrayList<MemberInfo>();
                }
                if (isInSelectedMember(memberInfo)||isInSelectedFriend(memberInfo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            checkBox.setEnabled(true);
            // The selector background is applied only to rows that can be ticked.
            rlt_member.setBackgroundResource(R.drawable.common_normal_selector);
        }

        // A tap anywhere on the row is forwarded to the checkbox only while it is enabled, so taps
        // on the current user's row change nothing.
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isEnabled())
                    checkBox.performClick();
            }
        });

        String nickname=getGroup(groupPosition).members.get(childPosition).getNickName();
        String remarkname=getGroup(groupPosition).members.get(childPosition).getRemarkName();
        // Shows the remark name first, then the nickname, and otherwise an empty text so a
        // recycled view does not keep another person's name.
        if(!Util.isEmpty(remarkname))
        {
            name.setText(remarkname);
        }else if(!Util.isEmpty(nickname))
        {
            name.setText(nickname);
        }else{
            name.setText("");
        }

        return convertView;
    }
    /**
     * Finds the first selected member with the same user id and removes that entry; the loop
     * breaks on the first match, so one call removes at most one entry.
     */
    private void removeMemberFromMember(MemberInfo memberInfo){
        MemberInfo removeMemberInfo=null;
        for(MemberInfo memberInfo1:selectedMember){
            if(memberInfo1.getUserId().equals(memberInfo.getUserId()))
            {
                removeMemberInfo=memberInfo1;
                break;
            }
        }
        if(removeMemberInfo!=null)
        {
            selectedMember.remove(removeMemberInfo);
        }
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;

    }

    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }

    /**
     * True when the row's id equals the user id of any member of mGroupInfo; friend rows supply
     * their contact id.
     */
    public boolean isInGroup(int groupPosition,int childPosition){
        String userId=getUserId(groupPosition,childPosition);
        if(mGroupInfo!=null)
            for (UserInfo memberInfo : mGroupInfo.members) {
                if (((MemberInfo) memberInfo).getUserId().equals(userId)){
                    return true;
                }
            }
        return false;
    }

    /**
     * Compares the row's id with the id of the globally stored current user.
     */
    public boolean isMe(int groupPosition,int childPosition){
        String userId=getUserId(groupPosition,childPosition);
        return userId.equals(GlobalData.getInstace().user.getId());
    }
    public boolean isInMyGroup(FriendInfo friendInfo){
        String userId=friendInfo.getContactId();
        if(mGroupInfo!=null)
            for(UserInfo user:mGroupInfo.members){
                MemberInfo m=(MemberInfo) user;
                if(userId.equals(m.getUserId())){
                    return true;
                }
            }
        return false;
    }
    public boolean isInMyGroup(MemberInfo memberInfo){
        String userId=memberInfo.getUserId();
        if(mGroupInfo!=null)
            for(UserInfo user:mGroupInfo.members){
                MemberInfo m=(MemberInfo) user;
                if(userId.equals(m.getUserId())){
                    return true;
                }
            }
        return false;
    }
    /**
     * Unlike the other overloads, this one compares object references, so it only matches when
     * mGroupInfo holds the same MemberInfo instance as the row.
     */
    public boolean isInMyGroup(int groupPosition,int childPosition){
        MemberInfo memberInfo=(MemberInfo) getChild(groupPosition,childPosition);
        if(mGroupInfo!=null)
            for(UserInfo user:mGroupInfo.members){
                MemberInfo m=(MemberInfo) user;
                if(memberInfo==m){
                    return true;
                }
            }
        return false;
    }
    /**
     * Friend groups give the contact id and all other groups give the user id; every comparison in
     * this adapter treats the two as the same kind of id.
     */
    public String getUserId(int groupPosition,int childPosition){
        GroupInfo groupInfo=getGroup(groupPosition);
        String userId="";
        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);
            userId=friendInfo.getContactId();
        } else {
            MemberInfo memberInfo = (MemberInfo)groupInfo.members.get(childPosition);
            userId=memberInfo.getUserId();
        }
        return  userId;
    }

    /**
     * Relies on FriendInfo equality through contains, not on the contact id.
     */
    public boolean isInSelectedFriend(FriendInfo friendInfo){
        if(selectedFriend!=null&&selectedFriend.contains(friendInfo))
        {
            return true;
        }
        return false;
    }
    public boolean isInSelectedMember(FriendInfo friendInfo){
        if(selectedMember!=null){
            for(MemberInfo memberInfo:selectedMember){
                if(friendInfo.getContactId().equals(memberInfo.getUserId()))
                {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Removes the first selected friend whose contact id equals the member's user id; at most one
     * entry is removed per call.
     */
    public void removeFriendFromMember(MemberInfo memberInfo){
        FriendInfo removeFriendInfo=null;
        for(FriendInfo f:selectedFriend){
            if(f.getContactId().equals(memberInfo.getUserId()))
            {
                removeFriendInfo=f;
                break;
            }
        }
        if(removeFriendInfo!=null){
            selectedFriend.remove(removeFriendInfo);
        }
    }
    /**
     * The mirror of removeFriendFromMember: removes the first selected member whose user id equals
     * the friend's contact id.
     */
    public void removeMemberFromFriend(FriendInfo friendInfo){
        MemberInfo removeMemberInfo=null;
        for(MemberInfo memberInfo:selectedMember){
            if(friendInfo.getContactId().equals(memberInfo.getUserId()))
            {
                removeMemberInfo=memberInfo;
                break;
            }
        }
        if(removeMemberInfo!=null){
            selectedMember.remove(removeMemberInfo);
        }
    }
    public boolean isInSelectedFriend(MemberInfo memberInfo){
        if(selectedFriend!=null){
            for(FriendInfo friendInfo:selectedFriend){
                if(friendInfo.getContactId().equals(memberInfo.getUserId()))
                {
                    return true;
                }
            }
        }

        return false;
    }
    public boolean isInSelectedMember(MemberInfo memberInfo){
        if(selectedMember!=null){
            for(MemberInfo member:selectedMember){
                if(member.getUserId().equals(memberInfo.getUserId()))
                {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Built on the application instance rather than the adapter's context and shown in the middle
     * of the screen.
     */
    public void repeatNotice(){
        Toast toast=Toast.makeText(MyApplication.getInstance(),R.string.no_repeat_notice,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
    /**
     * Empty when each of the two lists is either null or holds no entries.
     */
    public boolean isSelectedEmpty(){
        if((selectedFriend==null||selectedFriend.size()<=0)&&(selectedMember==null||selectedMember.size()<=0))
        {
            return true;
        }
        return false;
    }
}
