/*
 * Backs an expandable contact picker in which each group is a friend list, group chat, company or
 * project, and each child row is a person with a checkbox. Ticks are recorded in three public
 * lists: friends picked from the friend list, members picked from other groups, and members
 * removed from a sub-project. When an existing group or project is set through setmGroupInfo, its
 * members are preloaded as selected. Its membership then decides which rows are locked and how
 * unticks are recorded. Both the binding code and the tick handler compare people by id, taking
 * the contact id for friends and the user id for members, so one person is recognised across lists
 * of either type.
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
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.Collection;

public class SelectMemberExpAdapter extends BaseExpandableListAdapter {
    /**
     * Friends ticked in a friend-type group. isInSelectedFriend(FriendInfo) checks this list with
     * List.contains, but the other helpers match its entries by contact id against member user
     * ids.
     */
    public ArrayList<FriendInfo> selectedFriend = new ArrayList<>();
    /**
     * Members ticked in non-friend groups. setmGroupInfo also adds every original member here, so
     * an unchanged edit starts with all of them selected.
     */
    public ArrayList<MemberInfo> selectedMember = new ArrayList<>();
    /**
     * Only filled for a SubProjectInfo target: original members the user unticked are recorded
     * here, and they stay in selectedMember.
     */
    public ArrayList<MemberInfo> deletedMember = new ArrayList<>();

    private Context context;
    private ArrayList<GroupInfo> groupInfos;
    private SelectMemberExpandListener selectMemberExpandListener;

    /**
     * The existing group or project being edited, or null when none is set. Its members count as
     * the original membership, its type and creator decide the lock rule, and whether it is a
     * SubProjectInfo decides how unticks are recorded.
     */
    private GroupInfo mGroupInfo;

    public SelectMemberExpAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    /**
     * Must be called before the list asks for counts, because getGroupCount reads this list
     * without a null check.
     */
    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The empty check only covers a list with no groups. With at least one group,
        // groupPosition must be valid for the members lookup.
        return getGroupCount() == 0 ? 0 : groupInfos.get(groupPosition).members.size();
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
        // Recycled header views are reused, so every field below is rewritten on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_group_item, null);
        }

        TextView name = AbViewHolder.get(convertView, R.id.group_name);
        TextView num = AbViewHolder.get(convertView, R.id.group_num);
        TextView arrow = AbViewHolder.get(convertView, R.id.arrow);

        // The arrow shows the close text while the group is expanded and the open text while it is
        // collapsed.
        if (isExpanded) {
            arrow.setText(R.string.close);
        } else {
            arrow.setText(R.string.open);
        }

        // The listener decides what happens on a tap: onOpenListener runs first, and
        // onCloseListener runs only when it returns false.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMemberExpandListener != null) {
                    boolean isOpen = selectMemberExpandListener.onOpenListener(groupPosition);
                    if (!isOpen) {
                        selectMemberExpandListener.onCloseListener(groupPosition);
                    }
                }
            }
        });

        // The title and icon follow the group type, and the count is the members list size. For
        // example, a company named Sales with 4 members shows the company label, a dash and Sales,
        // with the people-number label, a colon and 4. Types outside these four leave the recycled
        // text unchanged.
        if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            name.setText(R.string.contacts);
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.friend_icon), null, null, null);
        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
            name.setText(MyApplication.getInstance().getText(R.string.group_chat).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.group_chat_icon), null, null, null);
        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
            name.setText(MyApplication.getInstance().getText(R.string.company).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.company_icon), null, null, null);
        } else if (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
            name.setText(MyApplication.getInstance().getText(R.string.project).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.project_icon), null, null, null);
        }

        // The header is built but hidden with GONE, so it takes no space in the list.
        convertView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }

        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        final CheckBox checkBox = AbViewHolder.get(convertView, R.id.member_checkbox);
        final RelativeLayout rlt_member = AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        // The avatar is loaded from the child's face image before the checkbox logic, so it
        // updates on every bind.
        RUtils.setSmallHead(img_head, getChild(groupPosition, childPosition).getFaceImage());

        // A fresh listener is set on every bind, so a recycled checkbox never runs logic for the
        // row it showed before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The handler acts only while the box is enabled. Binding disables the box before
                // calling setChecked, so state restored during a bind is ignored. Disabling it
                // here also blocks re-entry while notifyDataSetChanged rebinds rows. The current
                // user's row never changes state.
                if (!isMe(groupPosition, childPosition) && buttonView.isEnabled()) {
                    buttonView.setEnabled(false);
                    //这里用来防止多次选中回调造成的重复问题

                    GroupInfo groupInfo = SelectMemberExpAdapter.this.getGroup(groupPosition);
                    //根据不同的类型，在选中状态下设置

                    if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                        // In a friend-type group every child is treated as a FriendInfo and
                        // matched by contact id.
                        FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);

                        if (selectedFriend == null) {
                            selectedFriend = new ArrayList<>();
                        }

                        if (isChecked) {
                            // A person in neither list is added. Ticking someone already selected,
                            // for example a friend whose contact id is already in selectedMember
                            // from a company group, removes them from both lists instead. The
                            // refresh then shows the row unticked. This removal is skipped only
                            // for an original member of a group chat when the current user is not
                            // its creator.
                            if (!isInSelectedFriend(friendInfo) && !isInSelectedMember(friendInfo)) {
                                selectedFriend.add(friendInfo);
                            } else if (!isInMyGroup(friendInfo)
                                    || mGroupInfo.getGroupType() != Constant.GROUP_TYPE.GROUP_TYPE_GROUP
                                    || GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())) {
                                //群聊中已有的成员只有群主才能取消
                                selectedFriend.remove(friendInfo);
                                deleteFromSelectedMember(friendInfo);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Unticking removes the friend object itself and any member entry with
                            // the same id, so the person is cleared from both lists.
                            selectedFriend.remove(friendInfo);
                            deleteFromSelectedMember(friendInfo);
                            notifyDataSetChanged();
                        }
                    } else {
                        // Every non-friend group is treated as holding MemberInfo children.
                        MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(childPosition);

                        if (selectedMember == null) {
                            selectedMember = new ArrayList<>();
                        }

                        if (isChecked) {
                            // For a sub-project, re-ticking an original member that was unticked
                            // earlier only takes it out of deletedMember, because it is still in
                            // selectedMember. Anyone else is appended to selectedMember.
                            if (mGroupInfo instanceof SubProjectInfo) {
                                //判断当前群组的成员
                                if (isInGroup(groupPosition, childPosition) && isInDeletedMember(groupPosition, childPosition)) {
                                    deletedMember.remove(getChild(groupPosition, childPosition));
                                } else {
                                    selectedMember.add(memberInfo);
                                    notifyDataSetChanged();
                                }
                            } else {
                                // This follows the same add-or-remove rule as the friend branch,
                                // but starts from the member's user id.
                                if (!isInSelectedFriend(memberInfo) && !isInSelectedMember(memberInfo)) {
                                    selectedMember.add(memberInfo);
                                } else if (!isInMyGroup(memberInfo)
                                        || mGroupInfo.getGroupType() != Constant.GROUP_TYPE.GROUP_TYPE_GROUP
                                        || GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())) {
                                    //群聊中已有的成员只有群主才能取消
                                    deleteFromSelectedFriend(memberInfo);
                                    deleteFromSelectedMember(memberInfo);
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            // For a sub-project, unticking an original member appends it to
                            // deletedMember rather than removing it from selectedMember. A newly
                            // added person is simply removed. Neither path calls
                            // notifyDataSetChanged.
                            if (mGroupInfo instanceof SubProjectInfo) {
                                //判断当前群组的成员
                                if (isInGroup(groupPosition, childPosition)) {
                                    if (deletedMember == null) {
                                        deletedMember = new ArrayList<>();
                                    }
                                    deletedMember.add((MemberInfo) getChild(groupPosition, childPosition));
                                } else {
                                    selectedMember.remove(memberInfo);
                                }
                            } else {
                                deleteFromSelectedFriend(memberInfo);
                                deleteFromSelectedMember(memberInfo);
                                notifyDataSetChanged();
                            }
                        }
                    }

                    // Re-enabling the box lets the next user tap through the guard above.
                    buttonView.setEnabled(true);
                }
            }
        });

        // The current user's row is always ticked, disabled and tinted, so they cannot remove
        // themselves.
        if (isMe(groupPosition, childPosition)) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
            rlt_member.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.mine_sep_line));
        } else {
            // Lock rule: in a group chat edited by someone other than its creator, existing
            // members show as ticked and disabled.
            if (isInMyGroup(groupPosition, childPosition)
                    && mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP
                    && !GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())) {
                //不是群主时，群聊中已有的成员不能取消
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            } else {
                // The box stays disabled while setChecked runs so that the listener ignores these
                // programmatic changes, until it is re-enabled below.
                checkBox.setEnabled(false);

                //根据不同的类型，在选中状态下设置
                GroupInfo groupInfo = this.getGroup(groupPosition);
                if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                    FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);

                    if (selectedFriend == null) {
                        selectedFriend = new ArrayList<>();
                    }

                    // A friend shows as ticked if the friend object is in selectedFriend, or if a
                    // member with the same id was selected in another group.
                    if (!selectedFriend.contains(friendInfo) && !isInSelectedMember(friendInfo)) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(childPosition);

                    if (selectedMember == null) {
                        selectedMember = new ArrayList<>();
                    }

                    if (!isInSelectedMember(memberInfo) && !isInSelectedFriend(memberInfo)) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }

                    // Original members of a sub-project are forced to ticked, and anyone in
                    // deletedMember is then unticked. This order lets a removal override the
                    // original membership.
                    if (mGroupInfo instanceof SubProjectInfo) {
                        //判断当前对象是不是在当前项目组中
                        if (isInGroup(groupPosition, childPosition)) {
                            checkBox.setChecked(true);
                        }
                    }

                    // This check matches by reference, so it only finds the exact child object
                    // that was unticked in this list.
                    if (isInDeletedMember(groupPosition, childPosition)) {
                        checkBox.setChecked(false);
                    }
                }

                checkBox.setEnabled(true);
            }

            rlt_member.setBackgroundResource(R.drawable.common_normal_selector);
        }

        // Tapping anywhere on the row toggles the checkbox through performClick, but only while
        // the checkbox is enabled. Locked and own rows ignore the tap.
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isEnabled()) {
                    checkBox.performClick();
                }
            }
        });

        String nickname = SelectMemberExpAdapter.this.getGroup(groupPosition).members.get(childPosition).getNickName();
        String remarkname = SelectMemberExpAdapter.this.getGroup(groupPosition).members.get(childPosition).getRemarkName();
        //名字显示的逻辑，如果有备注显示备注，否则显示昵称，再否则显示为空
        if (!Util.isEmpty(remarkname)) {
            name.setText(remarkname);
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

    public SelectMemberExpandListener getSelectMemberExpandListener() {
        return selectMemberExpandListener;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;

        if (mGroupInfo != null) {
            // The members list is cast to MemberInfo, so its elements must be MemberInfo. Calling
            // this again appends the members a second time, with no de-duplication.
            selectedMember.addAll((Collection<? extends MemberInfo>) mGroupInfo.members);
        }
    }

    /**
     * Returns whether the child's id, taken from getUserId, matches a user id in mGroupInfo's
     * members. Returns false when no group is set.
     */
    public boolean isInGroup(int groupPosition, int childPosition) {
        String id = getUserId(groupPosition, childPosition);

        //遍历当前群组
        if (mGroupInfo != null) {
            for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                //如果有匹配的id就返回true
                if (memberInfo.getUserId().equals(id)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares the child's id with the logged-in user's id. GlobalData.user must already be set.
     */
    public boolean isMe(int groupPosition, int childPosition) {
        String id = getUserId(groupPosition, childPosition);

        return id.equals(GlobalData.getInstace().user.getId());
    }

    /**
     * Matches a friend's contact id against the user ids of the edited group. Returns false when
     * no group is set.
     */
    public boolean isInMyGroup(FriendInfo friendInfo) {
        String id = friendInfo.getContactId();

        //遍历当前群组
        if (mGroupInfo != null) {
            for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                //如果有匹配的id就返回true
                if (id.equals(memberInfo.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns whether a friend's contact id matches any removed member's user id. Returns false
     * when deletedMember is null.
     */
    public boolean isInDeletedMember(FriendInfo friendInfo) {
        String id = friendInfo.getContactId();

        //遍历已删除的成员
        if (deletedMember != null) {
            for (MemberInfo memberInfo : deletedMember) {
                //如果有匹配的id就返回true
                if (id.equals(memberInfo.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * This is the member version of the check above, matching by user id.
     */
    public boolean isInMyGroup(MemberInfo memberInfo) {
        String id = memberInfo.getUserId();

        //遍历当前群组
        if (mGroupInfo != null) {
            for (MemberInfo member : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                //如果有匹配的id就返回true
                if (id.equals(member.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public boolean isInDeletedMember(MemberInfo memberInfo) {
        String id = memberInfo.getUserId();

        //遍历已删除的成员
        if (deletedMember != null) {
            for (MemberInfo member : deletedMember) {
                //如果有匹配的id就返回true
                if (id.equals(member.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Chooses the FriendInfo or MemberInfo overload from the group type, so callers can work by
     * position alone.
     */
    public boolean isInMyGroup(int groupPosition, int childPosition) {
        GroupInfo groupInfo = getGroup(groupPosition);
        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            return isInMyGroup((FriendInfo) getChild(groupPosition, childPosition));
        } else {
            return isInMyGroup((MemberInfo) getChild(groupPosition, childPosition));
        }
    }

    /**
     * Unlike the id-based overloads, this compares object identity. A different object for the
     * same person does not match.
     */
    public boolean isInDeletedMember(int groupPosition, int childPosition) {
        MemberInfo memberInfo = (MemberInfo) getChild(groupPosition, childPosition);

        if (deletedMember != null) {
            for (MemberInfo member : deletedMember) {
                if (memberInfo == member) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Gives one id for any child, so comparisons work across friend and member rows: the contact
     * id for friend-type groups and the user id for others.
     */
    public String getUserId(int groupPosition, int childPosition) {
        //将成员的信息取出来
        GroupInfo groupInfo = this.getGroup(groupPosition);
        //这里统一用id进行比对
        String userId = "";

        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            FriendInfo friendInfo = (FriendInfo) (UserInfo) groupInfo.members.get(childPosition);
            userId = friendInfo.getContactId();
        } else {
            MemberInfo memberInfo = (MemberInfo) groupInfo.members.get(childPosition);
            userId = memberInfo.getUserId();
        }

        return userId;
    }

    /**
     * Relies on FriendInfo's equals through List.contains, not on id matching.
     */
    public boolean isInSelectedFriend(FriendInfo friendInfo1) {
        if (selectedFriend != null) {
            return selectedFriend.contains(friendInfo1);
        } else {
            return false;
        }
    }

    /**
     * Matches the friend's contact id against each selected member's user id.
     */
    public boolean isInSelectedMember(FriendInfo friendInfo) {
        if (selectedMember != null) {
            for (MemberInfo memberInfo : selectedMember) {
                if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Removes only the first member whose user id equals the friend's contact id. Any later
     * duplicates remain.
     */
    public void deleteFromSelectedMember(FriendInfo friendInfo) {
        MemberInfo target = null;
        for (MemberInfo memberInfo : selectedMember) {
            if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                target = memberInfo;
                break;
            }
        }

        if (target != null) {
            selectedMember.remove(target);
        }
    }

    /**
     * Removes only the first selected member with the same user id.
     */
    public void deleteFromSelectedMember(MemberInfo m) {
        MemberInfo target = null;
        for (MemberInfo memberInfo : selectedMember) {
            if (memberInfo.getUserId().equals(m.getUserId())) {
                target = memberInfo;
                break;
            }
        }

        if (target != null) {
            selectedMember.remove(target);
        }
    }

    /**
     * Removes the first selected friend whose contact id equals the member's user id.
     * selectedFriend must not be null here.
     */
    public void deleteFromSelectedFriend(MemberInfo memberInfo) {
        FriendInfo target = null;
        for (FriendInfo friendInfo : selectedFriend) {
            if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                target = friendInfo;
                break;
            }
        }

        if (target != null) {
            selectedFriend.remove(target);
        }
    }

    /**
     * Matches each selected friend's contact id against the member's user id.
     */
    public boolean isInSelectedFriend(MemberInfo memberInfo) {
        if (selectedFriend != null) {
            for (FriendInfo friendInfo : selectedFriend) {
                if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns true when any selected member has the same user id.
     */
    public boolean isInSelectedMember(MemberInfo memberInfo) {
        if (selectedMember != null) {
            for (MemberInfo member : selectedMember) {
                if (member.getUserId().equals(memberInfo.getUserId())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows a short toast centred on screen, using the application context so it does not depend
     * on the adapter's context.
     */
    public void repeatNotice() {
        Toast toast = Toast.makeText(MyApplication.getInstance(), R.string.no_repeat_notice, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    //判断当前选中的成员与原有成员是否完全一致
    public boolean isSelectedEmpty() {
        // With a target group, returns true only when the selected people and the original members
        // are the same set of ids. For example, originals A and B with selectedMember A and B
        // gives true, and ticking friend C as well gives false. deletedMember is not consulted.
        if (mGroupInfo != null) {
            //检查当前选中的好友，是不是全部存在于原有成员当中
            for (FriendInfo friendInfo : selectedFriend) {
                boolean isInSelectedFriend = false;
                for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                    if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                        isInSelectedFriend = true;
                        break;
                    }
                }

                if (!isInSelectedFriend) {
                    return false;
                }
            }

            //检查当前选中的成员，是不是全部存在于原有成员当中
            for (MemberInfo memberInfo : selectedMember) {
                boolean isInSelectedMember = false;
                for (MemberInfo m : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                    if (memberInfo.getUserId().equals(m.getUserId())) {
                        isInSelectedMember = true;
                        break;
                    }
                }

                if (!isInSelectedMember) {
                    return false;
                }
            }

            //检查原有成员，是不是全部存在于当前选中的好友或成员当中
            for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members) {
                boolean isInMember = false;

                for (FriendInfo friendInfo : selectedFriend) {
                    if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        isInMember = true;
                        break;
                    }
                }

                if (!isInMember) {
                    for (MemberInfo member : selectedMember) {
                        if (memberInfo.getUserId().equals(member.getUserId())) {
                            isInMember = true;
                            break;
                        }
                    }
                }

                if (!isInMember) {
                    return false;
                }
            }

            return true;
        } else {
            // With no target group, returns true only when nothing is selected in either list.
            if ((selectedFriend != null && selectedFriend.size() > 0)
                    || (selectedMember != null && selectedMember.size() > 0)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
