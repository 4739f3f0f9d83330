/*
 * Lists the user's friends from GlobalData in a RecyclerView and hands the chosen user back to the
 * calling screen. TransferRecyclerViewAdapter reports a pick through onSelectMemberListener, and
 * the activity then returns RESULT_OK with the UserInfo under "select_admin" and finishes. The
 * project being transferred arrives in the intent's "bd" Bundle under "group", and the save button
 * stays hidden.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.contacts.adapter.TransferExpAdapter;
import com.cytenor.anterroom.contacts.adapter.TransferRecyclerViewAdapter;

import java.util.ArrayList;

public class TransferProjectActivity extends MyBaseActivity implements View.OnClickListener,SelectMemberExpandListener {

    private RecyclerView mFriendsRecycle;
    private TransferRecyclerViewAdapter mTransferAdapter;
    private Button btn_save;
    private ExpandableListView expandableListView;
    /**
     * Read from the "bd" Bundle in onCreate; stays null when the caller passes no such Bundle.
     */
    private ProjectInfo mGroupInfo;
    private TransferExpAdapter selectMemberExpAdapter;
    private ArrayList<GroupInfo> groupInfos;
    private TextView tv_title;
    /**
     * setupView replaces this empty list with GlobalData's own friendInfos reference, not a copy.
     */
    private ArrayList<FriendInfo> friends = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_project);
        Bundle bd = getIntent().getBundleExtra("bd");
        if (bd != null)
            mGroupInfo = (ProjectInfo) bd.get("group");

        // The order matters: setupData uses the adapter and friend list that setupView creates.
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.transfer_project);

        mFriendsRecycle = (RecyclerView) findViewById(R.id.select_member_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mFriendsRecycle.setLayoutManager(layoutManager);
        mFriendsRecycle.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(
                        R.drawable.divider_bg)));
        friends = GlobalData.getInstace().friendInfos;
        // The adapter starts with no data; setupData fills it through updateRes.
        mTransferAdapter = new TransferRecyclerViewAdapter(this,null);
        mFriendsRecycle.setAdapter(mTransferAdapter);

    }

    private void setupData() {
        mTransferAdapter.updateRes(friends);
        mTransferAdapter.setSelectMemberExpandListener(this);
    }

    private void setupClick() {
        btn_save.setOnClickListener(this);
    }

    /**
     * Only a view with the back id is handled, by closing the screen; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                TransferProjectActivity.this.finish();
                break;
        }
    }


    /**
     * Expands the group and returns true only if it was collapsed; returns false when it was
     * already open.
     */
    @Override
    public boolean onOpenListener(int groupPositon) {
        if(!expandableListView.isGroupExpanded(groupPositon))
        {
            expandableListView.expandGroup(groupPositon);
            return true;
        }
        return false;
    }

    /**
     * Mirror of onOpenListener: collapses and returns true only if the group was expanded.
     */
    @Override
    public boolean onCloseListener(int groupPositon) {
        if(expandableListView.isGroupExpanded(groupPositon))
        {
            expandableListView.collapseGroup(groupPositon);
            return true;
        }
        return false;
    }

    /**
     * Sets RESULT_OK with the picked user under "select_admin" before finish, so the caller's
     * onActivityResult receives it.
     */
    @Override
    public void onSelectMemberListener(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("select_admin",userInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

}
