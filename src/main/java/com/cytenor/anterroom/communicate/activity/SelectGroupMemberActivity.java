/*
 * Lets the user pick one member of a group and returns that member's nickname to the caller as the
 * select_name extra with RESULT_OK. The group arrives as the group entry of the intent's bd
 * bundle. onCreate must read it before setupView, because getAllMembers fills the member list from
 * it. Each member gets an index letter from the first character of its remark name, and the list
 * is sorted. Typing in the search box refills the same list with matching members, and clearing
 * the box restores the full sorted list.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.communicate.adapter.SelectMemberAdapter;
import com.cytenor.anterroom.contacts.fragment.FriendFragment;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SelectGroupMemberActivity extends MyBaseActivity implements SelectMemberAdapter.SelectMemberItemListener, TextWatcher {

    /**
     * A single list that getAllMembers and searchMember clear and refill in place; it is the list
     * handed to the adapter in setupData.
     */
    private ArrayList<MemberInfo> members;
    private IndexableListView mSelectMemberLv ;
    private SelectMemberAdapter mSelectMemberAdapter ;
    private EditText mSearchEdit ;
    private GroupInfo groupInfo ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        Bundle bundle = getIntent().getBundleExtra("bd");
        groupInfo = (GroupInfo) bundle.get("group");
    }

    private void setupView() {
        getAllMembers();
        mSearchEdit = (EditText) findViewById(R.id.select_member_search) ;
        mSelectMemberLv = (IndexableListView) findViewById(R.id.select_member_lv) ;
        mSelectMemberAdapter = new SelectMemberAdapter(this) ;
        mSelectMemberAdapter.setSelectMemberItemListener(this);
        mSelectMemberLv.setAdapter(mSelectMemberAdapter);
        mSelectMemberLv.setFastScrollEnabled(true);
    }

    private void getAllMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        members.clear();
        // Every member needs a non-empty remark name, since charAt(0) is taken without a check.
        for (MemberInfo info : (ArrayList<MemberInfo>) (ArrayList) groupInfo.members) {
            char first = info.getRemarkName().charAt(0);
            Log.e("TAG", "getAllFriendInfos: 第一个字符：" + first);
            // An English first character is uppercased and used directly, e.g. remark bob gets B;
            // other characters go through pinyin, and a pinyin result whose first letter is not
            // A–Z gets #.
            if (FriendFragment.isEnglish(first + "")) {
                info.setFirstLetter(String.valueOf(first).toUpperCase());
                Log.e("TAG", "getAllFriendInfos:是 " + String.valueOf(first));
            } else {
                String py       = HanZiToPinYin.toPinYin(first);
                String target   = py.substring(0, 1).toUpperCase();
                Log.e("TAG", "getAllFriendInfos: 汉子" + py + "----首字母" + target);
                if (target.matches("[a-zA-Z]")) {
                    info.setFirstLetter(target.toUpperCase());
                }else {
                    info.setFirstLetter("#");
                }
            }
            members.add(info);
        }
        // Orders members by MemberInfo's own comparison.
        Collections.sort(members);
    }

    private void setupData() {
        mSelectMemberAdapter.setMemberInfos(members);
    }

    private void setupClick() {
        mSearchEdit.addTextChangedListener(this);
    }

    @Override
    public void selectMember(int position) {
        // position indexes the adapter's current rows, so after a search it refers to the filtered
        // list.
        String name = mSelectMemberAdapter.getItem(position).getNickName();
        Intent intent = new Intent();
        intent.putExtra("select_name",name);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text rebuilds the full list with index letters and sorting; any other text filters
        // it.
        if (RUtils.isEmpty(s.toString())) {
            getAllMembers();
            mSelectMemberAdapter.notifyDataSetChanged();
        }else {
            searchMember(s.toString());
        }
    }

    private void searchMember(String name) {
        if (members == null) {
            members = new ArrayList<>();
        }
        members.clear();
        for (MemberInfo info : (ArrayList<MemberInfo>) (ArrayList) groupInfo.members) {
            // Case-sensitive substring match on remark name or nickname; the matches keep the
            // group's order and are not re-sorted.
            if (info.getRemarkName().contains(name) || info.getNickName().contains(name)) {
                members.add(info);
            }
        }
        mSelectMemberAdapter.notifyDataSetChanged();
    }
}
