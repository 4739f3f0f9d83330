/*
 * Company variant of BaseGroupFragment. It rebuilds its company list from GlobalData.companyInfos
 * on reset and search, opens a group chat when a company is tapped and the member profile when a
 * member is tapped, and resets itself on every group-change notification.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;

import java.util.ArrayList;

public class CompanyFragment extends BaseGroupFragment {
	
	private ArrayList<CompanyInfo> myCompanyInfos;

	/**
	 * Case-sensitive substring match on the company name; an empty condition keeps every company.
	 */
	@Override
	public void setSearchGroups(String condition) {
		if(myCompanyInfos == null)
			myCompanyInfos = new ArrayList<CompanyInfo>();
		myCompanyInfos.clear();
		for(CompanyInfo groupInfo : GlobalData.getInstace().companyInfos) {
			if(groupInfo.getName().contains(condition))
				myCompanyInfos.add(groupInfo);
		}
	}

	@Override
	public void setSearchGroupsByConditions(String condition) {

	}

	@Override
	public void getAllGroupInfo() {
		if(myCompanyInfos == null)
			myCompanyInfos = new ArrayList<CompanyInfo>();
		myCompanyInfos.clear();
		myCompanyInfos.addAll(GlobalData.getInstace().companyInfos);
	}
	
	/**
	 * Opens the chat for the group's TX group id with FLAG_ACTIVITY_CLEAR_TOP, so an existing chat
	 * screen already in the task is brought forward and the activities above it are cleared.
	 */
	@Override
	public boolean onGroupClickListener(GroupInfo groupInfo) {
		Intent intent = new Intent(getActivity(), ChatNewActivity.class);  
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
		intent.putExtra("groupID", groupInfo.getTXGroupId());
		intent.putExtra("groupName", groupInfo.getName());
		startActivity(intent);
		return false;
	}

	@Override
	public boolean onChildClickListener(UserInfo memberInfo) {
		Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("friendInfo",memberInfo);
		intent.putExtra("bd",bd);
		startActivity(intent);
		return false;
	}

	@Override
	public void onGroupChangeListener() {
		resetGroups();
	}

	@Override
	public void onFile() {
		
	}
	
}
