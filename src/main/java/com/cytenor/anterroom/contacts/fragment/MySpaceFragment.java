/*
 * Feeds the inherited group list with spaces taken from GlobalData or from a conditional search,
 * and opens a space's detail screen when one is tapped. A single mySpaceInfos list is cleared,
 * refilled and handed over through setmGroupInfos by the full listing, by the local name search
 * and by the conditional search result. setSearchGroupsByConditions passes a name condition to
 * SpaceInfoPresenter, and getSpacesInfoByConditionsSuccess is the callback that replaces the list
 * with the matches and refreshes the adapter.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class MySpaceFragment extends BaseGroupFragment implements MySpaceView, SpaceInfoView {
    /**
     * Created on first fill and reused afterwards; every fill clears it first, so entries never
     * pile up across calls.
     */
    private ArrayList<SpaceInfo> mySpaceInfos;
    private SpaceInfoPresenter spaceInfoPresenter;
    public  boolean isSearch = false;
    @Override
    protected void setupPresenter() {
        spaceInfoPresenter = new SpaceInfoPresenter(this);
    }

    @Override
    protected void setupView() {
        super.setupView();
        if(isSearch){
            searchGroups("null");
        }

    }

    @Override
    protected void executePresenter() {
        super.executePresenter();
    }

    @Override
    public void getAllGroupInfo() {
        if(mySpaceInfos == null)
            mySpaceInfos = new ArrayList<>();
        mySpaceInfos.clear();
        mySpaceInfos.addAll(GlobalData.getInstace().myspaceInfos);
        // Appends each global space whose id has no match among the user's own spaces, so own
        // spaces come first and none appears twice by id, e.g. own [A] and all [A, B] gives [A,
        // B].
        for(SpaceInfo spaceInfo : GlobalData.getInstace().spaceInfos){
            if(GlobalData.getInstace().getMySpaceBySpaceId(spaceInfo.getSpaceId()) == null){
                mySpaceInfos.add(spaceInfo);
            }
        }
        setmGroupInfos(mySpaceInfos);
    }

    @Override
    public void setSearchGroups(String sTag) {
        if(mySpaceInfos == null)
            mySpaceInfos = new ArrayList<>();
        mySpaceInfos.clear();
        // The local search is a case-sensitive substring match on the name; an empty tag matches
        // every space.
        for(SpaceInfo groupInfo : GlobalData.getInstace().spaceInfos){
            if(groupInfo.getName().contains(sTag)){
                mySpaceInfos.add(groupInfo);
            }
        }
        setmGroupInfos(mySpaceInfos);
    }

    @Override
    public void setSearchGroupsByConditions(String sTag) {
        // Doubles each single quote so the tag stays inside the quoted like pattern, e.g. O'Neil
        // becomes s.Name like '%O''Neil%'; a null tag is concatenated as the text null.
        spaceInfoPresenter.getSpaceInfoByConditions("s.Name like '%" + (sTag == null ? null : sTag.replace("'", "''")) + "%'");
    }

    @Override
    public void onGroupChangeListener() {
        resetGroups();
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        // Assumes every group in this list is a SpaceInfo, and falls back to getId when the space
        // id is empty.
        String sId = ((SpaceInfo)groupInfo).getSpaceId();
        if(RUtils.isEmpty(sId)){
            sId = ((SpaceInfo)groupInfo).getId();
        }
        Intent intent = new Intent(getActivity(),SpaceInfoActivity.class);
        intent.putExtra("spaceId", sId);
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onChildClickListener(UserInfo userInfo) {
        return false;
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGetMySpaceSuccess() {
        resetGroups();
    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos) {
        if(mySpaceInfos == null)
            mySpaceInfos = new ArrayList<>();
        mySpaceInfos.clear();
        mySpaceInfos.addAll(spaceInfos);
        setmGroupInfos(mySpaceInfos);
        // Besides handing over the new list, this callback refreshes the adapter itself so the
        // search result is shown.
        updateGroupExpandableAdapter();
    }

    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {

    }
}
