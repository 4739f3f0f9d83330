/*
 * Lists chat groups through BaseGroupFragment. It fills a private list from GlobalData's
 * groupInfos, either all of them or those whose name contains the query, and passes it to
 * setmGroupInfos. Tapping a group opens its group chat, and tapping a member opens a friend
 * profile.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;

import java.util.ArrayList;

public class GroupFragment extends BaseGroupFragment{

    private ArrayList<GroupInfo> myGroupInfos;

    @Override
    public void getAllGroupInfo() {
        if (myGroupInfos == null){
            myGroupInfos = new ArrayList<>();
        }
        myGroupInfos.clear();
        myGroupInfos.addAll(GlobalData.getInstace().groupInfos);
        setmGroupInfos(myGroupInfos);
    }

    @Override
    public void setSearchGroups(String conditions) {
        if (myGroupInfos == null){
            myGroupInfos = new ArrayList<>();
        }
        myGroupInfos.clear();
        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos){

            // Case-sensitive match on the group name only.
            if (groupInfo.getName().contains(conditions)){
                myGroupInfos.add(groupInfo);
            }

        }
        setmGroupInfos(myGroupInfos);
    }

    @Override
    public void setSearchGroupsByConditions(String conditions) {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGroupChangeListener() {
        resetGroups();
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        // CLEAR_TOP brings an existing chat activity to the front and closes the activities above
        // it, instead of stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
        // Unlike the space and member handlers, this returns true after starting the chat.
        return true;
    }

    @Override
    public boolean onChildClickListener(UserInfo memberInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", memberInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
        return false;
    }
}
