/*
 * Lets the user pick contacts to add to a project group. onCreate reads an optional "bd" bundle
 * holding the target group, a mode string and the ids, then calls setupView. setupView builds one
 * friend group from a copy of the global friend list and hands it to an expandable list adapter.
 * On save, the selected friends and members are joined into two comma-separated id strings. In
 * "submit" mode these go straight to the presenter; otherwise they go to
 * ProjectSelectGroupActivity, and this screen closes when that screen returns RESULT_OK.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.ProjectAddMemberExpAdapter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class ProjectAddMemberActivity extends MyBaseActivity implements View.OnClickListener, SelectMemberExpandListener, SendVerifyApplyView {

    private Button btn_save;
    private TextView tv_title;
    private ProjectAddMemberExpAdapter selectMemberExpAdapter;
    private ExpandableListView expandableListView;
    private ArrayList<GroupInfo> groupInfos;
    private JSONArray jsonArray;
    ArrayList<MemberInfo> memberInfos;

    /**
     * This is the target group passed in by the caller, and setupView may replace it with the
     * matching instance from groupInfos.
     */
    private GroupInfo mGroupInfo;
    /**
     * Mode from the "add" extra: "next" labels the button as a next step, and "submit" sends the
     * apply directly on save.
     */
    private String add_member;
    private String groupId;
    private String groupName;
    private String txGroupId;

    private SendVerifyApplyPresenter sendVerifyApplyPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        // Every extra is read from the nested "bd" bundle, so when that bundle is absent all of
        // these fields stay null.
        Bundle bd = getIntent().getBundleExtra("bd");

        if (bd != null){
            mGroupInfo = (GroupInfo) bd.get("group");
            add_member = bd.getString("add");
            groupId = bd.getString("groupId");
            groupName = bd.getString("name");
            txGroupId = bd.getString("txGroupId");
        }

        setupView();
        setupClick();
    }

    // 初始化控件
    private void setupView(){

        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        btn_save = (Button)findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.add_member);

        // Any value other than "next", including "submit", gives the confirm label.
        if (add_member.equals("next")){
            btn_save.setText(R.string.next_step);
        }
        else{
            btn_save.setText(R.string.confirm);
        }

        // Without a target group, the title set just above is replaced by select_member.
        if (mGroupInfo == null){
            tv_title.setText(R.string.select_member);
        }

        expandableListView = (ExpandableListView)findViewById(R.id.groups);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.divider_bg));
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.divider_bg));
        expandableListView.setGroupIndicator(null);
        selectMemberExpAdapter = new ProjectAddMemberExpAdapter(this);

        groupInfos = new ArrayList<GroupInfo>();
        final GroupInfo group = new GroupInfo();
        ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
        // The friends are copied into a new list, so the adapter's group does not hold the global
        // list object itself.
        friends.addAll(GlobalData.getInstace().friendInfos);
        group.members = (ArrayList) friends;
        group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);

        // 如果当前用户联系人数量大于0的话, 将其显示到第一组
        if(friends.size() >0){
            groupInfos.add(group);
        }

        if (mGroupInfo != null){
            // On an id match, mGroupInfo becomes the list's own instance, so the adapter's group
            // and the selection target are the same object; with no match it keeps the object from
            // the intent.
            for (GroupInfo group1: groupInfos){
                if (mGroupInfo.getId().equals(group1.getId())){
                    mGroupInfo = group1;
                    break;
                }
            }
        }

        selectMemberExpAdapter.setSelectMemberExpandListener(this);
        selectMemberExpAdapter.setGroupInfos(groupInfos);
        selectMemberExpAdapter.setmGroupInfo(mGroupInfo);
        expandableListView.setAdapter(selectMemberExpAdapter);
        expandableListView.expandGroup(0);

    }

    // 设置点击事件
    private void  setupClick(){
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save: /*保存用户选择的成员,并将用户添加到群*/
                if (selectMemberExpAdapter.isSelectedEmpty()){
                    showToast(getString(R.string.please_select_member));
                }
                else {
                    // 联系人Id、腾讯联系人Id、成员Id、腾讯成员Id
                    String userIds = "", userTXUserIds = "";
                    // Friend ids come from getContactId and member ids from getUserId, and both go
                    // into the same string, each followed by a comma. For example, friends with
                    // contact ids 5 and 8 plus a member with user id 3 give "5,8,3,".
                    for(FriendInfo friendInfo : selectMemberExpAdapter.selectedFriend){
                        userIds += friendInfo.getContactId() + ",";
                        userTXUserIds += friendInfo.getTXUserId() + ",";
                    }
                    for(MemberInfo memberInfo: selectMemberExpAdapter.selectedMember){
                        userIds += memberInfo.getUserId() + ",";
                        userTXUserIds += memberInfo.getTXUserId() + ",";
                    }

                    // This drops the trailing comma, so "5,8,3," becomes "5,8,3"; it relies on the
                    // isSelectedEmpty check above having found at least one selection.
                    userIds = userIds.substring(0, userIds.length() - 1);
                    userTXUserIds = userTXUserIds.substring(0, userTXUserIds.length() - 1);

                    if (add_member.equals("submit")){

                        // The first two arguments come from the target group and the next three
                        // from the caller's extras; the last argument is passed as an empty
                        // string.
                        sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(), mGroupInfo.getTXGroupId(), groupId, txGroupId, groupName, userIds, userTXUserIds, "");
                    }else {
                        Intent intent = new Intent(this, ProjectSelectGroupActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("group", mGroupInfo);
                        bd.putString("userIds", userIds);
                        bd.putString("userTXUserIds", userTXUserIds);
                        bd.putString("select", "添加");
                        intent.putExtra("bd", bd);
                        // Request code 12 is matched in onActivityResult, which closes this screen
                        // once the next step reports RESULT_OK.
                        startActivityForResult(intent, 12);
                    }
                }
                break;

            case R.id.back:
                finish();
                break;
            default:
                break;

        }

    }

   // 用户选择联系人回调(因为这里返回了选择或取消选择的信息, 所以可以在这里保存选择的用户)


    @Override
    public void onSelectMemberListener(UserInfo memberInfo) {

    }

    /**
     * Returns true only when this call expanded the group; a group that is already open is left as
     * it is and gives false.
     */
    @Override
    public boolean onOpenListener(int groupPositon) {
        boolean flag = false;
        if (!expandableListView.isGroupExpanded(groupPositon)){
            expandableListView.expandGroup(groupPositon);
            flag = true;
        }
        return flag;
    }             // 展开某一个列表

    /**
     * Returns true only when this call collapsed an open group; a group that is already collapsed
     * gives false.
     */
    @Override
    public boolean onCloseListener(int groupPositon) {
        boolean flag = false;
        if (expandableListView.isGroupExpanded(groupPositon)){
            expandableListView.collapseGroup(groupPositon);

            flag = true;
        }
        return flag;
    }              // 折叠某一个列表

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on, so a cancelled next step leaves this screen open
        // for another selection.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 12: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSendVerifyApplySuccess() {

        showToast(getString(R.string.invite_success));
        finish();
    }
}
