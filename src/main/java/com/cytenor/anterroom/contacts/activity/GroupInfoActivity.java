/*
 * Group details screen that extends BaseGroupInfoActivity. It uses presenters to add and remove
 * members, quit, delete the group and rename it. The info list holds two single-entry maps, group
 * name and member count. setGroupInfoData rebuilds them after each successful change, and they are
 * pushed back into the list adapter. The actions offered depend on the current member's type from
 * getMe(), and success callbacks notify GlobalHelper's group listeners.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.ModifyGroupNameView;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.DeleteGroupPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyGroupNamePresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveGroupMemberPresenter;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class GroupInfoActivity extends BaseGroupInfoActivity implements ModifyGroupNameView {
    private AddGroupMemberPresenter addGroupMemberPresenter;
    private DeleteGroupPresenter deleteGroupPresenter;
    private RemoveGroupMemberPresenter removeGroupMemberPresenter;
    private ModifyGroupNamePresenter modifyGroupNamePresenter;

    @Override
    protected void setupPresenter() {
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        deleteGroupPresenter = new DeleteGroupPresenter(this);
        removeGroupMemberPresenter = new RemoveGroupMemberPresenter(this);
        modifyGroupNamePresenter = new ModifyGroupNamePresenter(this);
    }

    @Override
    protected void setGroupInfoData() {
        GroupInfo groupInfo = getGroupInfo();
        List<HashMap<String, String>> maps = new ArrayList<>();
        HashMap<String,String> map = new HashMap<>();
        map.put(getString(R.string.group_chat_name), groupInfo.getName());
        maps.add(map);
        HashMap map1 = new HashMap();
        map1.put(getString(R.string.member), groupInfo.members.size()+"");
        maps.add(map1);
        setMaps(maps);
    }

    @Override
    public void onGroupInfoItemClick(int position) {

        if (!CommonHelper.GetNetWorkStatus(this)){
            Toast.makeText(GroupInfoActivity.this, com.cytenor.anterroom.R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getMaps().get(position).keySet().contains(getString(R.string.group_chat_name))){
            Intent intent = new Intent(this, EditGroupActivity.class);
            Bundle bd = new Bundle();
            bd.putString("keyname","Name");
            bd.putString("value",getGroupInfo().getName());
            bd.putString("keydesc",getString(R.string.group_chat_name));
            intent.putExtra("bd",bd);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onGroupInfoItemLongClick(int position) {

    }

    @Override
    protected void setApplyAddButton() {
        apply_add_btn.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);
        if (applyType > 0) {
            apply_add_btn.setText(R.string.join_group);
        } else if (getMe()!= null && getMe().getMemberType() < 3){
            apply_add_btn.setText(R.string.left_group);
        }
    }

    @Override
    protected void applyAction() {
        // Only a member type below 3 may leave. Confirming sends quitGroup a list holding just the
        // current member, and onQuitSuccess answers it.
        if (getMe()!= null && getMe().getMemberType() < 3) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.warm_tips)
                    .setMessage(R.string.whether_left_group)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                            memberInfos.add(getMe());
                            removeGroupMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                        }
                    }).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> dmembers) {
        removeGroupMemberPresenter.deleteGroupMember(groupInfo,dmembers);
    }

    @Override
    protected void setActionButton() {
        MemberInfo me = getMe();
        btn_groupinfo_action.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);
        if (me != null && me.getMemberType() >= 3 ) {
            btn_groupinfo_action.setText(R.string.dissolve_group_chat);
        }else {
            btn_groupinfo_action.setVisibility(View.GONE);
        }
    }

    @Override
    protected void memberActon() {
        MemberInfo me = getMe();
        // Requires member type exactly 3. Confirming deletes the group by its id and TX group id,
        // and onDeleteGroupSuccess answers it.
        if (me != null && me.getMemberType() == 3) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.warm_tips)
                    .setMessage(R.string.whether_dissolve_group)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteGroupPresenter.deleteGroup(getGroupInfo().getId(),getGroupInfo().getTXGroupId());
                        }
                    }).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    @Override
    public void addMember(String token, String userId, GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> memberInfos) {
        addGroupMemberPresenter.addMembers(groupInfo,jsonArray,memberInfos);
    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);

        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void onDeleteGroupSuccess() {
        finish();
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void onRemoveMemberSuccess() {
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);

        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        GroupInfo targetGroupInfo = GlobalData.getInstace().getGroupByTxid(groupInfo.getTXGroupId());
        if (targetGroupInfo != null){
            GlobalData.getInstace().groupInfos.remove(targetGroupInfo);
        }
        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2: {
                    String groupName = data.getStringExtra("value");
                    modifyGroupNamePresenter.modifyGroupName(getGroupInfo(),groupName);
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onModifyGroupNameSuccess() {
        setText_Title(getGroupInfo().getName());
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);

        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if (getGroupInfo() == null || groupId.equals(getGroupInfo().getId())){
            GroupInfo groupInfo = GlobalData.getInstace().getGroup(groupId);
            if (groupInfo == null){
                finish();
            }else {
                Gson gson = new Gson();
                String groupString = gson.toJson(groupInfo);
                GroupInfo copyGroupInfo = gson.fromJson(groupString,GroupInfo.class);
                ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                memberInfos.addAll((Collection<? extends MemberInfo>) groupInfo.members);
                copyGroupInfo.members = memberInfos;
                setGroupInfo(copyGroupInfo);
                setText_Title(getGroupInfo().getName());
                setupGroupData();
            }
        }
    }

    @Override
    public void onDeleteGlobalGroupListener(String groupId) {
        if (getGroupInfo() != null && groupId.equals(getGroupInfo().getId())){
            finish();
        }
    }

    @Override
    public void more(View view){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();

        if (getMe() != null && getMe().getMemberType() < 3) {
            actionSheetDialog.addSheetItem(apply_add_btn.getText().toString(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            applyAction();
                        }
                    });
        }

        if (getMe() != null && getMe().getMemberType() == 3) {
            actionSheetDialog.addSheetItem(btn_groupinfo_action.getText().toString(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            memberActon();
                        }
                    });
        }
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }
}
