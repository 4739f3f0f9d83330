/*
 * Backs a checkbox list for picking people to add to a group, or to drop from one. Rows come only
 * from the first entry of groupInfos. Choices are kept in two lists: FriendInfo picks matched by
 * contact id, and MemberInfo picks matched by user id. Every lookup compares across both lists, so
 * a person is treated as picked if either list holds them. When an existing group is set through
 * setmGroupInfo, its members are pre-selected, and isSelectedEmpty reports whether the picks still
 * equal that member set.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Collection;

public class SelectMemberAdapter extends BaseAdapter {

    /**
     * Friends picked in a friend-type list, matched by object equality in contains/remove and by
     * contact id everywhere else.
     */
    public ArrayList<FriendInfo> selectedFriend = new ArrayList<>();
    /**
     * Picks by user id; setmGroupInfo seeds it with the edited group's current members, so those
     * rows start checked.
     */
    public ArrayList<MemberInfo> selectedMember = new ArrayList<>();
    /**
     * Only read by the isInDeletedMember overloads; when null, those checks return false.
     */
    public ArrayList<MemberInfo> deletedMember = new ArrayList<>();
    private Context context;
    private ArrayList<GroupInfo> groupInfos;
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * The group being edited, or null when there is none; it drives pre-selection, locked rows and
     * isSelectedEmpty.
     */
    private GroupInfo mGroupInfo;


    public SelectMemberAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * setGroupInfos must be called with at least one group before the list draws, since the count
     * always reads entry 0.
     */
    public int getCount(){
        return groupInfos.get(0).members.size();
    };

    public UserInfo getItem(int position){
        return groupInfos.get(0).members.get(position);
    };

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position){
        return 0;
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views keep their old listener until it is replaced below, and AbViewHolder caches
        // the child lookups on the row view.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }

        TextView name = (TextView) AbViewHolder.get(convertView ,R.id.member_name);
        CheckBox checkBox = (CheckBox) AbViewHolder.get(convertView ,R.id.member_checkbox);
        RelativeLayout rlt_member = (RelativeLayout) AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView img_head = (ImageView) AbViewHolder.get(convertView, R.id.head);

        RUtils.setSmallHead(img_head, getItem(position).getFaceImage());
        // The listener is set before the state is restored below, and it acts only while the box
        // is enabled. The restore runs with the box disabled, so the programmatic setChecked calls
        // do not change the selection.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isEnabled()){
                    // Disabling during handling makes nested callbacks exit, including the one
                    // fired by setChecked(true) further down.
                    buttonView.setEnabled(false);
                    GroupInfo groupInfo = getGroup(0);
                    if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){
                        // In a friend-type group the members list holds FriendInfo objects behind
                        // the UserInfo type.
                        FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(position);
                        if (selectedFriend == null)
                            selectedFriend = new ArrayList<>();
                        if (isChecked){
                            // A check on a row that is already picked takes the pick away, unless
                            // the row is locked, and then redraws the list.
                            if (isInSelectedFriend(friendInfo) || isInSelectedMember(friendInfo)){
                                // Existing members of a group the current user did not create stay selected
                                if (isInMyGroup(friendInfo) && mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP &&
                                        !GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())){

                                }else {
                                    selectedFriend.remove(friendInfo);
                                    deleteFromSelectedMember(friendInfo);
                                    notifyDataSetChanged();
                                }
                            }else {
                                selectedFriend.add(friendInfo);
                            }
                        }else if (isInMyGroup(friendInfo) && mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP &&
                                !GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())){
                            buttonView.setChecked(true);
                        }else {
                            selectedFriend.remove(friendInfo);
                            deleteFromSelectedMember(friendInfo);
                            notifyDataSetChanged();
                        }
                    }else {
                        // In a member-type list a pick is added only if neither list already holds
                        // that user id. An uncheck clears the user id from both lists.
                        MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(position);
                        if (isChecked){
                            if (!isInSelectedMember(memberInfo) && !isInSelectedFriend(memberInfo))
                                selectedMember.add(memberInfo);
                        }else {
                            deleteFromSelectedMember(memberInfo);
                            deleteFromSelectedFriend(memberInfo);
                            notifyDataSetChanged();
                        }
                    }

                    buttonView.setEnabled(true);
                }
            }
        });

        // Restores the box from the selection lists while it is disabled, so the shared listener
        // above ignores these changes.
        checkBox.setEnabled(false);
        GroupInfo groupInfo = getGroup(0);
        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){
            FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(position);
            if (selectedFriend == null)
                selectedFriend = new ArrayList<>();
            // Either list can mark a friend row as checked: the friend itself, or a member entry
            // with the same id, such as one seeded from the edited group.
            if (selectedFriend.contains(friendInfo) || isInSelectedMember(friendInfo)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }else {
            MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(position);
            if (selectedMember == null)
                selectedMember = new ArrayList<>();
            if (isInSelectedMember(memberInfo) || isInSelectedFriend(memberInfo)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }
        checkBox.setEnabled(true);

        rlt_member.setBackgroundResource(R.drawable.common_normal_selector);
        // Tapping anywhere on the row toggles the box through its click path, and only while the
        // box is not mid-update.
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isEnabled()){
                    checkBox.performClick();
                }
            }
        });

        String nickname = getItem(position).getNickName();
        String remarkname = getItem(position).getRemarkName();
        // A remark name takes precedence over the nickname; with neither, the label is cleared so
        // a reused view shows no old name.
        if (!Util.isEmpty(remarkname)){
            name.setText(remarkname);
        }else if (!Util.isEmpty(nickname)){
            name.setText(nickname);
        }else {
            name.setText("");
        }

        return convertView;
    }

    public SelectMemberExpandListener getSelectMemberExpandListener() {
        return selectMemberExpandListener;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    /**
     * Each call appends the given group's members to selectedMember without clearing it first, so
     * it is meant to be called once per adapter.
     */
    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
        if (mGroupInfo != null)
            selectedMember.addAll((Collection<? extends MemberInfo>) mGroupInfo.members);
    }

    /**
     * Matches the row's id against the edited group's members; getUserId gives a contact id only
     * for friend-type groups and stays empty otherwise.
     */
    public boolean isInGroup(int groupPosition, int childPosition){
        String userId = getUserId(groupPosition, childPosition);
        if (mGroupInfo != null){
            for (UserInfo userInfo : mGroupInfo.members){
                MemberInfo memberInfo = (MemberInfo) userInfo;
                if (memberInfo.getUserId().equals(userId)){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMe(int groupPosition, int childPosition){
        String userId = getUserId(groupPosition, childPosition);
        return userId.equals(GlobalData.getInstace().user.getId());
    }

    /**
     * Compares the friend's contact id with each member's user id; both overloads return false
     * when no group is being edited.
     */
    public boolean isInMyGroup(FriendInfo friendInfo){
        String userId = friendInfo.getContactId();
        if (mGroupInfo != null){
            for (UserInfo userInfo : mGroupInfo.members){
                MemberInfo m = (MemberInfo) userInfo;
                if (userId.equals(m.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInDeletedMember(FriendInfo friendInfo){
        String userId = friendInfo.getContactId();
        if (deletedMember != null){
            for (MemberInfo m : deletedMember){
                if (userId.equals(m.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInMyGroup(MemberInfo memberInfo){
        String userId = memberInfo.getUserId();
        if (mGroupInfo != null){
            for (UserInfo userInfo : mGroupInfo.members){
                MemberInfo m = (MemberInfo) userInfo;
                if (userId.equals(m.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInDeletedMember(MemberInfo memberInfo){
        String userId = memberInfo.getUserId();
        if (deletedMember != null){
            for (MemberInfo m : deletedMember){
                if (userId.equals(m.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * groupPosition is passed on but getGroup always uses entry 0.
     */
    public String getUserId(int groupPosition, int childPosition){
        GroupInfo groupInfo = getGroup(groupPosition);
        String userId = "";

        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){
            FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);
            userId = friendInfo.getContactId();
        }
        return userId;

    }

    private GroupInfo getGroup(int groupPosition){
        return groupInfos.get(0);
    }

    public boolean isInSelectedFriend(FriendInfo friendInfo){
        return selectedFriend != null && selectedFriend.contains(friendInfo);
    }

    public boolean isInSelectedMember(FriendInfo friendInfo){
        if (selectedMember != null){
            for (MemberInfo memberInfo : selectedMember){
                if (friendInfo.getContactId().equals(memberInfo.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The match is found first and removed after the loop, since removing during a for-each over
     * the list would throw ConcurrentModificationException. Only the first entry with a matching
     * id is removed.
     */
    public void deleteFromSelectedMember(FriendInfo friendInfo){
        MemberInfo memberInfo1 = null;
        for (MemberInfo memberInfo : selectedMember){
            if (memberInfo.getUserId().equals(friendInfo.getContactId())){
                memberInfo1 = memberInfo;
                break;
            }
        }
        if (memberInfo1 != null){
            selectedMember.remove(memberInfo1);
        }
    }

    public void deleteFromSelectedMember(MemberInfo friendInfo){
        MemberInfo memberInfo1 = null;
        for (MemberInfo memberInfo : selectedMember){
            if (memberInfo.getUserId().equals(friendInfo.getUserId())){
                memberInfo1 = memberInfo;
                break;
            }
        }
        if (memberInfo1 != null){
            selectedMember.remove(memberInfo1);
        }
    }

    /**
     * Works like deleteFromSelectedMember but searches the friend picks, and expects
     * selectedFriend to be non-null.
     */
    public void deleteFromSelectedFriend(MemberInfo friendInfo){
        FriendInfo friendInfo1 = null;
        for (FriendInfo friendInfo2 : selectedFriend){
            if (friendInfo2.getContactId().equals(friendInfo.getUserId())){
                friendInfo1 = friendInfo2;
                break;
            }
        }
        if (friendInfo1 != null){
            selectedFriend.remove(friendInfo1);
        }
    }

    public boolean isInSelectedFriend(MemberInfo memberInfo){
        if (selectedFriend != null){
            for (FriendInfo friendInfo : selectedFriend){
                if (friendInfo.getContactId().equals(memberInfo.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInSelectedMember(MemberInfo memberInfo){
        if (selectedMember != null){
            for (MemberInfo memberInfo1 : selectedMember){
                if (memberInfo1.getUserId().equals(memberInfo.getUserId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a short centered toast through the application context, so it needs no Activity.
     */
    public void repeatNotice(){
        Toast toast = Toast.makeText(MyApplication.getInstance(), R.string.no_repeat_notice, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * With a group being edited, the result is true only when the union of both pick lists equals
     * the group's member ids. With no group, it is true only when both lists are empty.
     */
    public boolean isSelectedEmpty(){
        boolean isEmpty = true;
        if (mGroupInfo != null){
            // First pass: any picked friend whose contact id is not a member means someone is
            // being added, so the result is false.
            for (FriendInfo friendInfo : selectedFriend){
                boolean find = false;
                for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                    if (friendInfo.getContactId().equals(memberInfo.getUserId()))
                    {
                        find = true;
                        break;
                    }
                }
                if (!find){
                    return false;
                }
            }

            // Second pass does the same for member picks. After seeding, these are the group
            // members themselves and match.
            for (MemberInfo memberInfo : selectedMember){
                boolean find = false;
                for (MemberInfo memberInfo1 : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                    if (memberInfo.getUserId().equals(memberInfo1.getUserId()))
                    {
                        find = true;
                        break;
                    }
                }
                if (!find){
                    return false;
                }
            }

            // Third pass: any member missing from both lists means someone was unchecked. For
            // example, with members {A,B}, picks {A,B} give true, adding friend C gives false, and
            // dropping B gives false.
            for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                boolean find = false;
                for (FriendInfo friendInfo : selectedFriend){
                    if (memberInfo.getUserId().equals(friendInfo.getContactId()))
                    {
                        find = true;
                        break;
                    }
                }
                if (!find)
                for (MemberInfo memberInfo1 : selectedMember){
                    if (memberInfo.getUserId().equals(memberInfo1.getUserId()))
                    {
                        find = true;
                        break;
                    }
                }
                if (!find){
                    return false;
                }
            }
        }
        else if ((selectedFriend != null && selectedFriend.size() > 0) ||
                (selectedMember != null && selectedMember.size() > 0)){
            isEmpty = false;
        }
        return isEmpty;
    }
}
