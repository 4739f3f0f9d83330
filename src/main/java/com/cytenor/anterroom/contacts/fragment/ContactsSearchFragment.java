/*
 * Shows contact search results as an expandable list: first one built group of friends whose
 * remark or nick name contains the query, then stored groups whose name or any member name
 * contains it. setupView hands the adapter the myGroupInfos list. searchGroups refills that same
 * list in place, notifies the adapter and expands every group so matches are visible at once.
 * Tapping a header opens space details or a group chat depending on group type, tapping a member
 * opens a friend profile, and the adapter calls back onOpenListener and onCloseListener to expand
 * or collapse a group.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ContactsSearchExpandlistener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.adapter.ContactsSearchExpAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ContactsSearchFragment extends MyBaseFragment implements ContactsSearchExpandlistener   {

    private ExpandableListView expandableListView;
    private ContactsSearchExpAdapter contactsSearchExpAdapter;
    /**
     * Search results shown by the adapter; it is cleared and refilled rather than replaced, so the
     * instance given to the adapter in setupView stays the one being updated.
     */
    private ArrayList<GroupInfo> myGroupInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_search, container, false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {
        expandableListView = (ExpandableListView)getView().findViewById(R.id.groups);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.divider_bg));
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.divider_bg));
        // A null indicator removes the default expand arrow for groups.
        expandableListView.setGroupIndicator(null);
        contactsSearchExpAdapter = new ContactsSearchExpAdapter(getActivity());
        contactsSearchExpAdapter.seContactsSearchExpandlistener(this);
        myGroupInfos = new ArrayList<>();
        contactsSearchExpAdapter.setGroupInfos(myGroupInfos);
        expandableListView.setAdapter(contactsSearchExpAdapter);
    }

    @Override
    public void setupClick() {

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                GroupInfo groupInfo = myGroupInfos.get(groupPosition);
                // Space-type groups are cast to SpaceInfo, so a group carrying that type is
                // expected to be a SpaceInfo instance.
                if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE){
                    Intent intent = new Intent(getActivity(), SpaceInfoActivity.class);
                    intent.putExtra("spaceId", ((SpaceInfo)groupInfo).getSpaceId());
                    startActivity(intent);
                }else if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){

                }else {
                    Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupID", groupInfo.getTXGroupId());
                    intent.putExtra("groupName", groupInfo.getName());
                    startActivity(intent);
                }

                // Returning false leaves the click unconsumed, so ExpandableListView still toggles
                // the group's expansion after the activity is started.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                GroupInfo groupInfo = myGroupInfos.get(groupPosition);
                // Members come from the same group list the adapter shows, so groupPosition and
                // childPosition index myGroupInfos and its members directly.
                UserInfo memberInfo = groupInfo.members.get(childPosition);
                Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("friendInfo", memberInfo);
                intent.putExtra("bd", bd);
                startActivity(intent);

                return false;
            }
        });
    }

    @Override
    public void onFile() {

    }

    /**
     * Returns true only when the group was collapsed and has just been expanded; an already
     * expanded group is left alone and yields false.
     */
    @Override
    public boolean onOpenListener(int groupPositon) {
        boolean result = false;
        if (!expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.expandGroup(groupPositon);
            result = true;
        }
        return result;
    }

    /**
     * Mirror of onOpenListener: collapses and returns true only if the group was expanded.
     */
    @Override
    public boolean onCloseListener(int groupPositon) {
        boolean result = false;
        if (expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.collapseGroup(groupPositon);
            result = true;
        }
        return result;
    }

    /**
     * Returns true when nothing matched or the query was empty. Groups are expanded only after
     * notifyDataSetChanged, so the list already has the new groups when expandGroup is called for
     * each index.
     */
    public boolean searchGroups(String conditions){

        boolean isEmpty = setSearchGroups(conditions);
        contactsSearchExpAdapter.notifyDataSetChanged();
        if (myGroupInfos.size() > 0){
            for (int i = 0; i < myGroupInfos.size(); i++){
                expandableListView.expandGroup(i);
            }
        }

        return isEmpty;

    }

    public boolean setSearchGroups(String conditions){

        // Empty conditions leave the result list cleared and report empty without scanning.
        boolean isEmpty = true;
        if (myGroupInfos == null){
            myGroupInfos = new ArrayList<>();
        }
        myGroupInfos.clear();
        if (RUtils.isEmpty(conditions)){
            isEmpty = true;
        }else {
            GroupInfo group = new GroupInfo();
            ArrayList<FriendInfo> friends = new ArrayList<>();
            for (FriendInfo memberInfo : GlobalData.getInstace().friendInfos){

                // contains is case-sensitive, so a query "li" matches nick name "lily" but not
                // "Lily".
                if (memberInfo.getRemarkName().contains(conditions) || memberInfo.getNickName().contains(conditions)){
                    friends.add(memberInfo);
                }
            }
            group.members = (ArrayList) friends;
            group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            // The friend group is added only when it has members, and always ahead of real groups.
            // For example, query "li" with a friend "lily" and a group "Team" whose member has
            // remark "lina" gives two entries: the friend group with one member, then "Team".
            if (friends.size() > 0){
                myGroupInfos.add(group);
            }

            for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos){

                if (groupInfo.getName().contains(conditions)){
                    myGroupInfos.add(groupInfo);
                }
                // A group already added by its name is not scanned again, and the break stops at
                // the first matching member, so each group is added at most once per search.
                if (!myGroupInfos.contains(groupInfo)){
                    for (UserInfo memberInfo2 : groupInfo.members){

                        if (memberInfo2.getRemarkName().contains(conditions) || memberInfo2.getNickName().contains(conditions)){
                            myGroupInfos.add(groupInfo);
                            break;
                        }
                    }

                }
            }

            if (myGroupInfos.size() == 0){
                isEmpty = true;
            }else {
                isEmpty = false;
            }
        }

        return isEmpty;
    }
}
