/*
 * Lets the user pick friends to add to a project sub-group, then either sends the apply request at
 * once or passes the choice on to a group-choosing screen. onCreate reads the launching bundle,
 * finds the target sub-group among the project's sub-groups, and copies the global friend list
 * minus anyone already a member. That filtered copy stays in allFriendInfos, while friendInfos is
 * the list the adapter shows and that search rewrites in place. Row taps toggle entries in
 * selectFriendList, and the save button joins the chosen ids into comma-separated strings. Child
 * screens for phone contacts or a typed number report back through onActivityResult, which closes
 * this screen on success.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.MemberRecyclerViewAdapter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMemberActivity extends MyBaseActivity implements View.OnClickListener, SelectAddMemberListener ,SendVerifyApplyView{
    private RelativeLayout mAddMemberTopRlt;
    private Button mSaveBtn;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;
    /**
     * Sub-group whose id equals groupId; it is looked up only in "submit" mode and stays null
     * otherwise, which turns off member filtering and is what the two import screens receive.
     */
    private SubProjectInfo projectGroup;
    private ProjectInfo mGroupInfo;
    private RecyclerView mMemberRecycle;
    private LinearLayout mAddMemberActivtyLlt;
    private LinearLayout mAddMemberFromContantsLlt;
    private LinearLayout mAddMemberFromPhoneLlt;
    private View mHeadView;
    private String groupId;
    /**
     * Mode from the bundle: "submit" sends the apply request directly, "next" hides the import
     * rows and labels the button as a next step; any mode other than "submit" opens the group
     * chooser on save.
     */
    private String add_member;
    private String txGroupId;
    private String groupName;
    private MemberRecyclerViewAdapter addMemberAdapter;
    private ArrayList<FriendInfo> selectFriendList;
    /**
     * Adapter's data; search and reset clear and refill this same instance, so
     * notifyDataSetChanged is enough to show the new contents.
     */
    public ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    /**
     * Every non-member friend, kept as the source that search filters from and reset restores.
     */
    public ArrayList<FriendInfo> allFriendInfos = new ArrayList<>();
    //from mobile contacts
    private static final int FROM_CONTACTS = 10;
    //from phone number
    private static final int FROM_PHONE_NUMBER = 20;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        Bundle bd = getIntent().getBundleExtra("bd");
        if (null != bd) {
            mGroupInfo = (ProjectInfo) bd.get("group");
            add_member = bd.getString("add");
            groupId = bd.getString("groupId");
            groupName = bd.getString("name");
            txGroupId = bd.getString("txGroupId");
        }
        // The loop stops at the first sub-group whose id matches; if none matches, projectGroup
        // stays null and no filtering happens.
        if (add_member.equals("submit") && !RUtils.isEmpty(groupId)) {
            for (SubProjectInfo subProjectInfo : mGroupInfo.subProjectInfos) {
                if (subProjectInfo.getId().equals(groupId)) {
                    projectGroup = subProjectInfo;
                    break;
                }
            }
        }
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        // Drops friends who are already members by matching member user id against friend contact
        // id; e.g. friends A, B and C with a member holding B's id leave A and C.
        List<FriendInfo> repeatfriendInfos = new ArrayList<>();
        if (projectGroup != null) {
            for (MemberInfo memberInfo : projectGroup.members) {
                for (FriendInfo friendInfo : friendInfos) {
                    if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        repeatfriendInfos.add(friendInfo);
                    }
                }
            }
        }
        friendInfos.removeAll(repeatfriendInfos);
        //keep all friend info for resetting the search
        allFriendInfos.addAll(friendInfos);
        // setupView needs friendInfos and projectGroup ready, and setupClick needs the views
        // setupView finds.
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        selectFriendList = new ArrayList<>();
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.add_member_top);
        mSaveBtn = (Button) findViewById(R.id.add_member_btn_save);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);
        mAddMemberActivtyLlt = (LinearLayout) findViewById(R.id.activity_add_member);
        mMemberRecycle = (RecyclerView) findViewById(R.id.add_member_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMemberRecycle.setLayoutManager(layoutManager);
        mMemberRecycle.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        // The adapter gets the selection list, the shown list, the sub-group and the header before
        // it is attached to the RecyclerView.
        addMemberAdapter = new MemberRecyclerViewAdapter(this);
        addMemberAdapter.setSelectAddMemberListener(this);
        addMemberAdapter.setSelectFriendList(selectFriendList);
        addMemberAdapter.setFriendInfos(friendInfos);
        // Inflated with the root layout for layout params but not attached, because the adapter
        // shows it as the list header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.add_member_activity_head_view, mAddMemberActivtyLlt, false);
        mAddMemberFromContantsLlt = (LinearLayout) mHeadView.findViewById(R.id.add_member_from_contants_llt);
        mAddMemberFromPhoneLlt = (LinearLayout) mHeadView.findViewById(R.id.add_member_from_phone_llt);
        addMemberAdapter.setSubProjectInfo(projectGroup);
        addMemberAdapter.setHeaderView(mHeadView);
        mMemberRecycle.setAdapter(addMemberAdapter);

        //select
        if (add_member.equals("next")) {
            // In "next" mode no sub-group is looked up, and the import rows that would act on it
            // are hidden.
            mAddMemberFromContantsLlt.setVisibility(View.GONE);
            mAddMemberFromPhoneLlt.setVisibility(View.GONE);
        }
    }

    private void setupData() {
        if (add_member.equals("next")) {
            mSaveBtn.setText(R.string.next_step);
        } else {
            mSaveBtn.setText(R.string.finish);
        }
        // The presenter reports a successful send back through onSendVerifyApplySuccess.
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
    }

    private void setupClick() {
        mSaveBtn.setOnClickListener(this);
        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);
        mAddMemberFromContantsLlt.setOnClickListener(this);
        mAddMemberFromPhoneLlt.setOnClickListener(this);
        // Each edit filters again from allFriendInfos, using the trimmed text.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                searchFriend(key);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_btn_save:
                // Saving with nothing selected only shows a toast and stays on screen.
                if (isSelectedEmpty()) {
                    showToast(getString(R.string.please_select_member));
                    return;
                } else {
                    String userIds = "";
                    String userTXUserIds = "";
                    // Builds "id," per friend; e.g. ids a and b give "a,b," before the trailing
                    // comma is cut.
                    for (FriendInfo friendinfo : selectFriendList) {
                        userIds += friendinfo.getContactId() + ",";
                        userTXUserIds += friendinfo.getTXUserId() + ",";
                    }
                    // The selection is non-empty here, so each string has at least one comma to
                    // remove.
                    userIds = userIds.substring(0, userIds.length() - 1);
                    userTXUserIds = userTXUserIds.substring(0, userTXUserIds.length() - 1);

                    if (add_member.equals("submit")) {
                        // Sends the project and its chat group id, the sub-group id, chat group id
                        // and name, the joined ids and an empty last argument; success arrives in
                        // onSendVerifyApplySuccess.
                        sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(), mGroupInfo.getTXGroupId(),
                                groupId, txGroupId, groupName, userIds, userTXUserIds, "");
                    } else {
                        // Request code 12 is matched in onActivityResult, where an OK result
                        // closes this screen too.
                        Intent intent = new Intent(this, ProjectSelectGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("group", mGroupInfo);
                        bundle.putString("userIds", userIds);
                        bundle.putString("userTXUserIds", userTXUserIds);
                        bundle.putString("select", "add");
                        intent.putExtra("bd", bundle);
                        startActivityForResult(intent, 12);
                    }
                }
                break;
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
            case R.id.add_member_from_contants_llt:
                addMemberFromPhonesToPGroup(projectGroup);
                break;
            case R.id.add_member_from_phone_llt:
                addMemberByPhoneNumberToPGroup(projectGroup);
                break;
        }
    }

    /**
     * Opens the phone-contacts import for the sub-group; an OK result under FROM_CONTACTS closes
     * this screen with RESULT_OK.
     */
    public void addMemberFromPhonesToPGroup(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(AddMemberActivity.this, AddPGMFromMobileContactsActivity.class);
        intent.putExtra("group", subProjectInfo);
        startActivityForResult(intent, FROM_CONTACTS);
    }

    public void addMemberByPhoneNumberToPGroup(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(AddMemberActivity.this, AddMemberByPhoneNumberActivity.class);
        // AddMemberByPhoneNumberActivity reads this bundle under "bundle"; since no remarkName or
        // mobilePhone is put, that screen opens in add mode.
        Bundle bundle = new Bundle();
        bundle.putSerializable("subProjectInfo", subProjectInfo);
        bundle.putSerializable("projectInfo", mGroupInfo);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, FROM_PHONE_NUMBER);
    }

    private void hideSearchEditText() {
        // Clearing the text fires the watcher, which empties the list; resetFriendInfo below then
        // refills it, so it must run after this line.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        // Restores the import header that showSearchEditText removed.
        addMemberAdapter.setHeaderView(mHeadView);
        hideMsgIputKeyboard();
        resetFriendInfo();
    }

    /**
     * Refills the shown list from allFriendInfos and applies the member filter again before
     * refreshing the adapter.
     */
    private void resetFriendInfo() {
        friendInfos.clear();
        friendInfos.addAll(allFriendInfos);
        List<FriendInfo> repeatfriendInfos = new ArrayList<>();
        if (projectGroup != null) {
            for (MemberInfo memberInfo : projectGroup.members) {
                for (FriendInfo friendInfo : friendInfos) {
                    if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        repeatfriendInfos.add(friendInfo);
                    }
                }
            }
        }
        friendInfos.removeAll(repeatfriendInfos);
        addMemberAdapter.notifyDataSetChanged();
    }

    private void showSearchEditText() {
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        // The header is removed while searching, so only matching rows are shown.
        addMemberAdapter.setHeaderView(null);
        showKeyBoard();
        searchFriend("null");
    }

    private void searchFriend(String s) {
        search(s);
        addMemberAdapter.notifyDataSetChanged();
    }


    /**
     * An empty or blank key leaves the list empty rather than showing everyone. Matching is a
     * case-sensitive substring test on phone, account or nickname, so "li" matches the nickname
     * "Kelin" but not "LI".
     */
    private void search(String s) {
        if (friendInfos == null) {
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        if (!RUtils.isEmpty(s)) {
            for (FriendInfo info : allFriendInfos) {
                if (info.getRegisterMobilePhone().contains(s) || info.getAccount().contains(s)
                        || info.getNickName().contains(s)) {
                    friendInfos.add(info);
                }
            }
        }
    }

    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean isSelectedEmpty() {
        // A null selection list counts as empty, as does a list with no entries.
        return (selectFriendList == null || selectFriendList.size() <= 0) ? true : false;
    }

    @Override
    public void SelectAddMemberListener(int position) {
        FriendInfo friendInfo = addMemberAdapter.getItem(position);
        if (selectFriendList.contains(friendInfo)) {
            selectFriendList.remove(friendInfo);
        } else {
            selectFriendList.add(friendInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, but super is still called below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 10 is FROM_CONTACTS and 20 is FROM_PHONE_NUMBER, both passed on as RESULT_OK;
                // 12, the group chooser, closes this screen without setting a result.
                case 10:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 12:
                    finish();
                    break;
                case 20:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSendVerifyApplySuccess() {
        setResult(RESULT_OK);
        finish();
    }

}
