/*
 * Lets the user pick friends or project members, then either returns the picks to the calling
 * screen or opens a group chat for them. onCreate reads an optional bundle: with a group in it,
 * the screen edits that group's membership; with no bundle, it creates the presenters used to
 * build a new group. setupView gives SelectMemberAdapter either the parent project of a
 * sub-project or a single friends group. On save, onClick turns the adapter's selections into JSON
 * entries, TXUserId values and display names. In edit mode these go back as the activity result.
 * Otherwise an existing group with the same members is opened, or onCreateGroup starts a chain
 * through onCreateGroupSuccess to onAddMemberSuccess, which opens the chat.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.adapter.SelectMemberAdapter;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.CreateGroupPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMemberActivity extends MyBaseActivity implements View.OnClickListener, SelectMemberExpandListener, CreateGroupView, BaseGroupInfoView {
    private SelectMemberAdapter selectMemberAdapter;

    private Button btn_save;
    private TextView tv_title;
    private ListView expandableListView;
    private ArrayList<GroupInfo> groupInfos;
    /**
     * Stays empty unless the passed group is a SubProjectInfo. In that case setupView lists the
     * parent project instead of friends.
     */
    private String SELECT_MEMBER_TYPE="";
    /**
     * The group being edited, or null when a new group is being created. setupView may replace it
     * with the listed instance that has the same id, so later member comparisons use the adapter's
     * objects.
     */
    private GroupInfo mGroupInfo;
    /**
     * Built in onClick and kept so that onCreateGroupSuccess can send the same entries to
     * addMembers.
     */
    private JSONArray jsonArray;
    /**
     * Filled by onClick with converted member objects and later passed to createGroup and
     * addMembers. onClick also declares a local with this name, so there this.memberInfos means
     * this field.
     */
    ArrayList<MemberInfo> memberInfos;
    private CreateGroupPresenter createGroupPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        // The presenters are created only when no bundle is passed, and only the create-group path
        // in onClick uses them.
        Bundle bd = getIntent().getBundleExtra("bd");
        if(bd != null){
            mGroupInfo = (GroupInfo) bd.get("group");
            if(mGroupInfo instanceof SubProjectInfo)
                SELECT_MEMBER_TYPE = Constant.SELECT_MEMBER_TYPE_SUBPROJECT;
        }else{
            createGroupPresenter = new CreateGroupPresenter(this);
            addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        }

        setupView();
        setupClick();
    }

    private void setupView() {
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // When a group is being edited, the layout's own title is kept.
        if(mGroupInfo == null)
            tv_title.setText(R.string.select_member);
        expandableListView = (ListView) findViewById(R.id.groups);
        selectMemberAdapter = new SelectMemberAdapter(this);
        groupInfos = new ArrayList<>();
        // Sub-project mode lists the whole parent project, so members can be picked from it. The
        // loop then finds the sub-project object held by that project with the same id.
        if(SELECT_MEMBER_TYPE.equals(Constant.SELECT_MEMBER_TYPE_SUBPROJECT)){
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo)mGroupInfo).getProjectId());
            groupInfos.add(projectInfo);
            if(mGroupInfo != null) {
                for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                    if(subProjectInfo.getId().equals(mGroupInfo.getId())){
                        mGroupInfo = subProjectInfo;
                        break;
                    }
                }
            }
        }else{
            GroupInfo friendGroup = new GroupInfo();
            // Friends are copied into a new list so the adapter's group does not share the global
            // list. The raw cast lets the FriendInfo list be stored as members.
            ArrayList<FriendInfo> friendInfos = new ArrayList<>();
            friendInfos.addAll(GlobalData.getInstace().friendInfos);
            friendGroup.members = (ArrayList) friendInfos;
            friendGroup.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            groupInfos.add(friendGroup);

            if(mGroupInfo != null) {
                for(GroupInfo groupInfo : groupInfos){
                    if(mGroupInfo.getId().equals(groupInfo.getId())){
                        mGroupInfo = groupInfo;
                        break;
                    }
                }
            }
        }
        selectMemberAdapter.setSelectMemberExpandListener(this);
        selectMemberAdapter.setGroupInfos(groupInfos);
        selectMemberAdapter.setmGroupInfo(mGroupInfo);
        expandableListView.setAdapter(selectMemberAdapter);
    }

    private void setupClick() {
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // If the adapter reports an empty selection, the screen closes without setting a
                // result.
                if(selectMemberAdapter.isSelectedEmpty()){
                    finish();
                    break;
                }
                jsonArray = new JSONArray();
                ArrayList<String> txids = new ArrayList<>();
                ArrayList<String> stringArrayList = new ArrayList<>();
                memberInfos = new ArrayList<>();
                // A new group always starts with the current user as owner, so txids and jsonArray
                // hold that user first. Here memberInfos is still the field, because the local of
                // that name is declared below.
                if(mGroupInfo == null){
                    memberInfos.add(GlobalData.getInstace().metoMember(GlobalData.getInstace().user));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        txids.add(GlobalData.getInstace().user.getTXUserId());
                        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                        jsonObject.put("RemarkName", GlobalData.getInstace().user.getNickName());
                        jsonObject.put("TXUserId", GlobalData.getInstace().user.getTXUserId());
                        jsonObject.put("MemberType", Constant.MEMBERTYPE_OWNER);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Working copies of the adapter's selections. They are trimmed below without
                // changing the adapter's own lists.
                ArrayList<MemberInfo> delete_memberInfos = new ArrayList<>();
                delete_memberInfos.addAll(selectMemberAdapter.deletedMember);
                ArrayList<FriendInfo> friendInfos = new ArrayList<>();
                friendInfos.addAll(selectMemberAdapter.selectedFriend);
                ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                memberInfos.addAll(selectMemberAdapter.selectedMember);
                if(mGroupInfo != null){
                    // An existing member counts as deleted when no selected friend (matched by
                    // contact id) and no selected member (matched by user id) has its user id. For
                    // example, members A, B and C with A and C selected add B to
                    // delete_memberInfos, after any members the adapter already marked.
                    for(MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                        boolean deleted = true;
                        for(FriendInfo friendInfo : friendInfos){
                            if(memberInfo.getUserId().equals(friendInfo.getContactId())){
                                deleted = false;
                                break;
                            }
                        }
                        if(deleted){
                            for(MemberInfo memberInfo1 : memberInfos){
                                if(memberInfo.getUserId().equals(memberInfo1.getUserId())){
                                    deleted = false;
                                    break;
                                }
                            }
                        }

                        if(deleted){
                            delete_memberInfos.add(memberInfo);
                        }
                    }
                    // People who are already members are removed from the copies, so only
                    // newcomers get JSON entries. The loop runs over the adapter's list while
                    // removing from the copy, so the list being iterated never changes.
                    if(selectMemberAdapter.selectedFriend != null && selectMemberAdapter.selectedFriend.size() > 0){
                        for(FriendInfo friendInfo : selectMemberAdapter.selectedFriend){
                            for(MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                                if(friendInfo.getContactId().equals(memberInfo.getUserId())){
                                    friendInfos.remove(friendInfo);
                                }
                            }
                        }
                    }

                    if(selectMemberAdapter.selectedMember != null && selectMemberAdapter.selectedMember.size() > 0){
                        for(MemberInfo memberInfo : selectMemberAdapter.selectedMember){
                            for(MemberInfo memberInfo1 : (ArrayList<MemberInfo>) (ArrayList) mGroupInfo.members){
                                if(memberInfo.getUserId().equals(memberInfo1.getUserId())){
                                    memberInfos.remove(memberInfo);
                                }
                            }
                        }
                    }
                }
                // Each remaining friend adds a JSON entry, a TXUserId, a nickname used for the
                // group name, and a converted member on the field list.
                if(friendInfos != null && friendInfos.size() > 0){
                    for(FriendInfo friendInfo : friendInfos){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserId", friendInfo.getContactId());
                            jsonObject.put("RemarkName", friendInfo.getNickName());
                            jsonObject.put("TXUserId", friendInfo.getTXUserId());
                            txids.add(friendInfo.getTXUserId());
                            jsonArray.put(jsonObject);
                            stringArrayList.add(friendInfo.getNickName());
                            this.memberInfos.add(GlobalData.getInstace().friendtoMember(friendInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The same steps for selected members. Here memberInfos is the local copy, while
                // this.memberInfos is the field that collects the results.
                if(memberInfos != null && memberInfos.size() > 0){
                    for(MemberInfo memberInfo : memberInfos){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserId", memberInfo.getUserId());
                            jsonObject.put("RemarkName", memberInfo.getNickName());
                            jsonObject.put("TXUserId", memberInfo.getTXUserId());
                            jsonArray.put(jsonObject);
                            txids.add(memberInfo.getTXUserId());
                            stringArrayList.add(memberInfo.getNickName());
                            this.memberInfos.add(GlobalData.getInstace().membertoMember(memberInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(mGroupInfo != null){
                    // For a GROUP_TYPE_GROUP group, removal is refused when
                    // delete_memberInfos.size() + 2 is more than members.size() plus the new
                    // friends. For example, 4 members, no new friends and 3 deletions gives 5 > 4,
                    // so a toast is shown and the screen stays open. 2 deletions gives 4, which is
                    // allowed.
                    if(mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP && delete_memberInfos.size() > 0 && delete_memberInfos.size() + 2 > mGroupInfo.members.size() + friendInfos.size() ){
                        showToast(getString(R.string.more_than_one));
                    }else {
                        // Edit mode returns the entries as a JSON string, together with the new
                        // and deleted member lists, in the result intent.
                        Intent intent = new Intent();
                        intent.putExtra("entities", jsonArray.toString());
                        intent.putExtra("members", this.memberInfos);
                        intent.putExtra("deletemembers", delete_memberInfos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }else {

                    GroupInfo cur_groupInfo = null;
                    // Searches for a stored group whose member count equals txids.size() and whose
                    // members include every id in txids. With equal sizes and no repeated ids,
                    // this means the same people, including the current user added first.
                    for(GroupInfo groupInfo : GlobalData.getInstace().groupInfos){

                        if(groupInfo.members.size() == txids.size()){
                            boolean is_same = true;
                            for(String txid : txids){
                                boolean has_user = false;
                                for(UserInfo userInfo : groupInfo.members){
                                    if(txid.equals(userInfo.getTXUserId())){
                                        has_user = true;
                                        break;
                                    }
                                }
                                if(!has_user){
                                    is_same = false;
                                    break;
                                }
                            }
                            if(is_same){
                                cur_groupInfo = groupInfo;
                                break;
                            }
                        }
                    }

                    // A match shows a toast and opens that group's chat instead of creating
                    // another group. FLAG_ACTIVITY_CLEAR_TOP reuses a chat activity already in the
                    // task and closes the activities above it.
                    if(cur_groupInfo != null){
                        showToast(this.getString(R.string.group_already_exist));
                        Intent intent = new Intent(this, ChatNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupID",cur_groupInfo.getTXGroupId());
                        intent.putExtra("groupName",cur_groupInfo.getName());
                        startActivity(intent);

                        finish();
                        break;
                    }
                    // Otherwise group creation starts here and continues in onCreateGroupSuccess.
                    onCreateGroup(txids,stringArrayList,this.memberInfos);
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        return false;
    }

    @Override
    public void onSelectMemberListener(UserInfo memberInfo) {

    }

    @Override
    public void onCreateGroupSuccess(GroupInfo groupInfo) {
        // Uses the jsonArray and the field memberInfos that the last save in onClick left behind,
        // so both must still hold that save's values when creation succeeds.
        addGroupMemberPresenter.addMembers(groupInfo,jsonArray,memberInfos);
    }

    public void onCreateGroup(ArrayList<String> memberids, ArrayList<String> stringArrayList, ArrayList<MemberInfo> memberInfos){

        // The group name is the user's nickname, a comma, then the picked nicknames as joined by
        // RUtils.listToString.
        String groupname = GlobalData.getInstace().user.getNickName()+","+ RUtils.listToString(stringArrayList);
        createGroupPresenter.createGroup(memberids,groupname,memberInfos);
    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        // Notifies the registered group-change listeners before opening the new group's chat, with
        // the same intent extras that onClick uses for an existing match.
        GlobalHelper.getInstance().executeGroupChangeListener();

        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID",groupInfo.getTXGroupId());
        intent.putExtra("groupName",groupInfo.getName());
        startActivity(intent);

        finish();
    }

    @Override
    public void onRemoveMemberSuccess() {

    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {

    }
}
