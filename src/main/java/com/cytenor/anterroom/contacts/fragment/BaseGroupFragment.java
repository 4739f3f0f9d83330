/*
 * Base for fragments that show groups and their members in an ExpandableListView, with subclasses
 * supplying the data and the click behaviour. setupView builds the adapter from mGroupInfos and
 * optionally adds a header. It then expands either the group whose space id equals groupId or the
 * first group, and finally calls the executePresenter hook. Search and reset methods let the
 * subclass rebuild its data, then refresh the adapter and re-expand group 0. The fragment
 * registers with GlobalHelper for group-change notifications in onResume and unregisters in
 * onDestroy.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.contacts.Listener.GroupExpandListener;
import com.cytenor.anterroom.contacts.adapter.GroupExpandableAdapter;

import java.util.ArrayList;

public abstract class BaseGroupFragment extends MyBaseFragment implements GroupExpandListener, OnGroupChangeListener{
	
	private ExpandableListView myExpandableListView;
    public GroupExpandableAdapter groupExpandableAdapter;
    /**
     * Must be set through setmGroupInfos before setupView, which hands it to the adapter and
     * iterates it when groupId is set.
     */
    public ArrayList<? extends GroupInfo> mGroupInfos;
    public TextView tv_group_empty_notice;
    public boolean isGroupChanging = false;
    /**
     * When true, headView must be non-null by the time setupView runs.
     */
    public boolean isAddHead = false;

    public String groupId;
    public View headView;
    private GroupInfo groupInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_groups, container,false);
	}
	
	@Override
	public void onResume() {
		// Registers on every resume, before the base class runs; the only removal is in onDestroy.
		registerGroupChangeListener();
		super.onResume();
	}

	@Override
	protected void setupPresenter() {
	}

	@Override
	protected void setupView() {
		tv_group_empty_notice = (TextView)getView().findViewById(R.id.group_empty_notice);
		myExpandableListView =  (ExpandableListView)getView().findViewById(R.id.groups);
		myExpandableListView.setDivider(this.getResources().getDrawable(R.drawable.divider_bg));
		myExpandableListView.setChildDivider(this.getResources().getDrawable(R.drawable.divider_bg));
		// 取消默认的展开收起效果
		myExpandableListView.setGroupIndicator(null);

		groupExpandableAdapter = new GroupExpandableAdapter(getActivity());
        getAllGroupInfo();
		groupExpandableAdapter.setGroupId(groupId);
		groupExpandableAdapter.setGroupInfos(mGroupInfos);
		groupExpandableAdapter.setGroupExpandListener(this);

		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		if (isAddHead) {
			myExpandableListView.addHeaderView(headView);
		}
		myExpandableListView.setAdapter(groupExpandableAdapter);

		// With groupId set, every entry is cast to SpaceInfo, so the list must hold SpaceInfo
		// objects, and each entry whose space id equals groupId is selected and expanded. Without
		// groupId the first group is expanded, which assumes the list has at least one group.
		if (groupId != null) {
			for (GroupInfo groupInfo : mGroupInfos) {
				if (((SpaceInfo)groupInfo).getSpaceId().equals(groupId)) {
					int position = mGroupInfos.indexOf(groupInfo);
					myExpandableListView.setSelection(position);
					myExpandableListView.expandGroup(position);
					setListViewHeight(myExpandableListView);
				}
			}
		} else {
			myExpandableListView.expandGroup(0);
			setListViewHeight(myExpandableListView);
		}

		executePresenter();
	}

	/**
	 * Hook that runs at the end of setupView, after the list is populated; it does nothing by
	 * default.
	 */
	protected void executePresenter() {
	}

	@Override
	public void setupClick() {
		myExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			

			@Override
			public void onGroupExpand(int groupPosition) {
				setListViewHeight(myExpandableListView);
			}
		});
		myExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				setListViewHeight(myExpandableListView);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		unregisterGroupChangeListener();
		super.onDestroy();
	}
	
	@Override
	public abstract boolean onGroupClickListener(GroupInfo groupInfo);

	/**
	 * Returns true only when this call actually expanded the group; a group that is already open
	 * is left as it is and yields false.
	 */
	@Override
	public boolean onOpenListener(int groupPositon) {
		boolean result = false;
		if(!myExpandableListView.isGroupExpanded(groupPositon)) {
			myExpandableListView.expandGroup(groupPositon);
			result =  true;
		}
		return result;
	}

	/**
	 * Mirror of onOpenListener: returns true only if the group was open and is now collapsed.
	 */
	@Override
	public boolean onCloseListener(int groupPositon) {
		boolean result = false;
		if(myExpandableListView.isGroupExpanded(groupPositon)) {
			myExpandableListView.collapseGroup(groupPositon);
			result = true;
		}
		return result;
	}

	@Override
	public abstract boolean onChildClickListener(UserInfo memberInfo);
	
	public void setmGroupInfos(ArrayList<? extends GroupInfo> infos) {
        mGroupInfos = infos;
    }

    public void searchGroups(String condition) {
        setSearchGroups(condition);
        updateGroupExpandableAdapter();
    }

    public void searchGroupsByConditions(String condition) {
        setSearchGroupsByConditions(condition);
        updateGroupExpandableAdapter();
    }

    public void resetGroups() {
        getAllGroupInfo();
        updateGroupExpandableAdapter();
    }

    /**
     * Collapsing and then expanding group 0 forces the first group to redraw its children after
     * the data has changed.
     */
    public void updateGroupExpandableAdapter(){
        groupExpandableAdapter.notifyDataSetChanged();
        myExpandableListView.collapseGroup(0);
        myExpandableListView.expandGroup(0);
        setListViewHeight(myExpandableListView);
    }

    public abstract void setSearchGroups(String condition);

    public abstract void setSearchGroupsByConditions(String condition);

    public abstract void getAllGroupInfo();

    public abstract void onGroupChangeListener();

    private void setListViewHeight(ExpandableListView listView) {
        
    }

    public void registerGroupChangeListener() {
        GlobalHelper.getInstance().registerGroupChangeListener(this);
    }

    public void unregisterGroupChangeListener() {
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
    }

    /**
     * Asks GlobalHelper to notify the registered group-change listeners, which can include this
     * fragment while it is registered.
     */
    public void executeGroupChangeListener() {
        GlobalHelper.getInstance().executeGroupChangeListener();
    }
}
