/*
 * Lists design spaces through BaseGroupFragment. It fills a private list from GlobalData's
 * spaceInfos, either all of them or those whose name contains the query, and passes that list to
 * setmGroupInfos. Tapping a space opens its details, and tapping a member opens a friend profile.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;

import java.util.ArrayList;

public class DesignerSpaceFragment extends BaseGroupFragment {
    /**
     * Reused across loads and searches: cleared and refilled, never reassigned once created.
     */
    private ArrayList<SpaceInfo> mySpaceInfos;

    @Override
    public void getAllGroupInfo() {

        if (mySpaceInfos == null){
            mySpaceInfos = new ArrayList<>();
        }
        mySpaceInfos.clear();
        mySpaceInfos.addAll(GlobalData.getInstace().spaceInfos);
        setmGroupInfos(mySpaceInfos);
    }

    @Override
    public void setSearchGroups(String conditions) {
        if (mySpaceInfos == null){
            mySpaceInfos = new ArrayList<>();
        }
        mySpaceInfos.clear();
        for (SpaceInfo groupInfo : GlobalData.getInstace().spaceInfos){

            // Case-sensitive substring match on the space name only; member names are not searched
            // here.
            if (groupInfo.getName().contains(conditions)){
                mySpaceInfos.add(groupInfo);
            }

        }
        setmGroupInfos(mySpaceInfos);
    }

    @Override
    public void setSearchGroupsByConditions(String conditions) {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGroupChangeListener() {

        // Any group change reloads through resetGroups instead of patching the list.
        resetGroups();
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        Intent intent = new Intent(getActivity(), SpaceInfoActivity.class);
        // The cast assumes every group shown here is a SpaceInfo, which holds because only
        // spaceInfos are loaded into the list.
        intent.putExtra("spaceId", ((SpaceInfo)groupInfo).getSpaceId());
        startActivity(intent);
        return false;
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
