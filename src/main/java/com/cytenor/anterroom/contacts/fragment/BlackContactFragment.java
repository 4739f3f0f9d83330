/*
 * Shows the blacklisted contacts held in GlobalData in a swipeable RecyclerView and lets the user
 * remove one after a confirmation dialog. The fragment keeps its own copy of the global list, so
 * filtering does not touch the shared data. Removal goes through DeleteBlackContactPresenter. On
 * success, both lists drop the entry, the adapter animates the removal and GlobalHelper notifies
 * the other black-contact listeners. The isDeleting flag keeps this fragment's own listener from
 * reloading the list during that broadcast.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnBlackContactChangeListener;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.BlackContactsAdapterListener;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.adapter.BlackContactsAdapter;
import com.cytenor.anterroom.contacts.presenter.DeleteBlackContactPresenter;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class BlackContactFragment extends MyBaseFragment implements BlackContactsView,BlackContactsAdapterListener,OnBlackContactChangeListener {
	private SwipeMenuRecyclerView rv_friends;
	private ArrayList<BlackContactInfo> blackContactInfos;
	private BlackContactsAdapter blackContactsAdapter;
	private DeleteBlackContactPresenter deleteBlackContactPresenter;
	/**
	 * Position and item of the pending deletion, saved when the dialog opens and read by
	 * onDeleteBlackContactSuccess; a second dialog opened before success overwrites them.
	 */
	private int delete_position;
	private BlackContactInfo delete_blackContactInfo;
	/**
	 * True only while onDeleteBlackContactSuccess broadcasts the change.
	 */
	private boolean isDeleting = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_black_friend, container,false);
	}
	
	@Override
	protected void setupPresenter() {
		deleteBlackContactPresenter = new DeleteBlackContactPresenter(this);
	}

	@Override
	protected void setupView() {
		rv_friends =  (SwipeMenuRecyclerView)getView().findViewById(R.id.friends);
		rv_friends.setLayoutManager(new LinearLayoutManager(getActivity()));
		rv_friends.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
		rv_friends.setItemAnimator(new DefaultItemAnimator());
		blackContactsAdapter = new BlackContactsAdapter(getActivity());
		getAllBlackContactInfos();
		blackContactsAdapter.setBlackContactInfos(blackContactInfos);
		blackContactsAdapter.setFriendAdapterListener(this);
		rv_friends.setAdapter(blackContactsAdapter);
		// Registered after the adapter exists, because the change callback calls
		// notifyDataSetChanged on it.
		registeBlackContactsChangeListener();
	}

	@Override
	public void onDestroy() {
		unregisteBlackContactsChangeListener();
		super.onDestroy();
	}

	/**
	 * 判断某一View是否在TouchEvent区域
	 */
	public boolean inRangeOfView(View v, MotionEvent ev) {
		// Edges count as inside. The view's left and top are in its parent's coordinates, so the
		// event must use the same space; a view at left 10, top 20, sized 100x50, accepts (110,
		// 70) and rejects (111, 70).
		int x = v.getLeft();
		int y = v.getTop();
		int right = x + v.getWidth();
		int bottom = y + v.getHeight();
		double evX = ev.getX();
		double evY = ev.getY();
		if (ev.getX() < x || ev.getX() > (x + v.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + v.getHeight())) {
			return false;
		}
		return true;
	}
	
	@Override
	public void setupClick() {
		
	}

	@Override
	public void onFile() {
		
	}
	
	@Override
	public void onDeleteBlackContactsListener(BlackContactInfo blackContactInfo, final int position) {
		delete_position = position;
		delete_blackContactInfo = blackContactInfo;
		final BlackContactInfo final_blackContactInfo = blackContactInfo;
		AlertDialog dialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.warm_tips)
				.setMessage(R.string.whether_remove_black_contancts)
				.setNegativeButton(R.string.cancel,null)
				.setPositiveButton(R.string.comfirm,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the session token, the current user's id and the blacklisted
						// user's id; the list changes only later, in onDeleteBlackContactSuccess.
						deleteBlackContactPresenter.removeBlackContact(GlobalData.getInstace().user.getToken(),
								GlobalData.getInstace().user.getId(),final_blackContactInfo.getBlackUserId());
					}
				}).setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onAddBlackContactSuccess(UserInfo blackContact) {
		
	}

	@Override
	public void onDeleteBlackContactSuccess() {
		isDeleting = true;
		// Removes the entry by object from both the global and the local list, then reports the
		// removal at the saved position; deleting position 2 of 5 leaves 4 items, and the rows
		// from position 2 onward are rebound.
		GlobalData.getInstace().blackContactsInfos.remove(delete_blackContactInfo);
		blackContactInfos.remove(delete_blackContactInfo);
		blackContactsAdapter.notifyItemRemoved(delete_position);
		blackContactsAdapter.notifyItemRangeChanged(delete_position,blackContactInfos.size());
		// Broadcast while isDeleting is true, so this fragment's onBlackContactChangeListener
		// skips a full reload that would replace the removal animation.
		executeBlackContactChangeListener();
		isDeleting = false;
	}

	@Override
	public void onDisplayBlackContactsInfoListener(BlackContactInfo blackContactInfo) {
		Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
		Bundle bd = new Bundle();
		// The contact travels as a Serializable under "friendInfo" inside a Bundle stored under
		// "bd", the same keys CompanyFragment uses.
		bd.putSerializable("friendInfo",blackContactInfo);
		intent.putExtra("bd",bd);
		startActivity(intent);
	}

	/**
	 * Rebuilds the local list as a copy of the global one, reusing the list instance the adapter
	 * was given.
	 */
	public void getAllBlackContactInfos() {
		if(blackContactInfos == null)
			blackContactInfos = new ArrayList<BlackContactInfo>();
		blackContactInfos.clear();
		for(BlackContactInfo blackContactInfo : GlobalData.getInstace().blackContactsInfos) {
			blackContactInfos.add(blackContactInfo);
		}
	}

	public void registeBlackContactsChangeListener() {
		GlobalHelper.getInstance().registerBlackContactChangeListener(this);
	}

	public void unregisteBlackContactsChangeListener() {
		GlobalHelper.getInstance().unregisterBlackContactChangeListener(this);
	}

	public void executeBlackContactChangeListener() {
		GlobalHelper.getInstance().executeBlackContactChangeListener();
	}

	@Override
	public void onBlackContactChangeListener() {
		if(!isDeleting) {
			getAllBlackContactInfos();
			blackContactsAdapter.notifyDataSetChanged();
		}
	}

	public void searchBlackContacts(String condition) {
		setSearchBlackContacts(condition);
		blackContactsAdapter.notifyDataSetChanged();
	}

	/**
	 * Case-sensitive substring match on the nickname; an empty condition matches every contact,
	 * because every string contains the empty string.
	 */
	public void setSearchBlackContacts(String condition) {
		if(blackContactInfos == null)
			blackContactInfos = new ArrayList<BlackContactInfo>();
		blackContactInfos.clear();
		for(BlackContactInfo blackContactInfo : GlobalData.getInstace().blackContactsInfos) {
			if(blackContactInfo.getNickName().contains(condition))
				blackContactInfos.add(blackContactInfo);
		}
	}

	public void resetBlackContacts() {
		getAllBlackContactInfos();
		blackContactsAdapter.notifyDataSetChanged();
	}
}
