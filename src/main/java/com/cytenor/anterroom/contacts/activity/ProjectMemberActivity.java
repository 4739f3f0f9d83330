/*
 * Shows one project's details and its sub-project groups with their members, and turns taps on
 * them into chats, dialling, detail screens, member and group creation, manager and role changes,
 * member removal and group dissolution. onCreate looks the project up in GlobalData and then runs
 * setupView, setupData and setupClick in that order, because setupData fills the views and
 * adapters that setupView creates. Taps in the member adapter arrive through the
 * ProjectGroupMemberListener callbacks, which open action sheets or confirm dialogs that call the
 * two presenters. The presenters' success callbacks change projectInfo in place and refresh the
 * lists. Listeners registered with GlobalHelper make the screen reload or close when the project
 * changes or is deleted.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.contacts.Listener.ProjectGroupMemberListener;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.View.SubProjectView;
import com.cytenor.anterroom.contacts.adapter.GroupInfoAdapter;
import com.cytenor.anterroom.contacts.adapter.ProjectGroupMemberAdapter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupPresenter;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click handler, the member adapter's listener, a GlobalHelper change and
 * delete listener, and the view that both presenters report back to.
 */
public class ProjectMemberActivity extends MyBaseActivity implements View.OnClickListener,ProjectGroupMemberListener, OnGroupInfoChangeListener, BaseProjectGroupInfoView, OnDeleteProjectListener, SubProjectView {

    /**
     * The project on screen, shared by every handler. It is replaced on a group-info change, and
     * when it is null setupData closes the screen.
     */
    private ProjectInfo projectInfo;
    private MyListView lv_projectinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_project_member);
        // The id comes from the "ProjectId" extra of the launching intent.
        String projectGroupId = getIntent().getStringExtra("ProjectId");
        projectInfo = GlobalData.getInstace().getProject(projectGroupId);
        setupView();
        setupData();
        setupClick();
    }

    @Override
    protected  void onResume(){
        // These listeners stay registered while the activity is paused or stopped and are removed
        // only in onDestroy, so changes made on other screens still reach it in the background.
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected  void  onDestroy(){
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }


    /**
     * Rows of the project info list. Each row is a one-entry map from a label string to its value,
     * and its index is the list position used by the item click handler.
     */
    private List<HashMap<String, String>> maps;

    private TextView tv_title;

    /**
     * While false, setGroupInfoData appends the "more" row that opens the full project info
     * screen.
     */
    private boolean more=false;

    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private Button btn_add;

    private ExpandableListView expandableListView;
    private ProjectGroupMemberAdapter projectGroupMemberAdapter;
    public GroupInfoAdapter groupInfoAdapter;

    private RemoveProjectGroupPresenter removeProjectGroupPresenter;
    /**
     * The group whose dissolution was last confirmed. It is set just before the request so that
     * removeProjectGroupSuccess knows which group to drop from the list.
     */
    private  SubProjectInfo dissolveProjectGroup;

    /**
     * Builds both presenters with this activity as their view, finds the views and sets up the
     * expandable group list. It does not yet bind any data.
     */
    private void setupView(){
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        removeProjectGroupPresenter = new RemoveProjectGroupPresenter(this);

        btn_add = (Button) findViewById(R.id.btn_add);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_projectinfo= (MyListView) findViewById(R.id.lv_projectinfo);
        groupInfoAdapter= new GroupInfoAdapter(this);

        expandableListView = (ExpandableListView) findViewById(R.id.projectgroups);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.divider_bg));//设置分割线
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.divider_bg));
        // A null indicator hides the default expand and collapse arrow on group rows.
        expandableListView.setGroupIndicator(null);

        projectGroupMemberAdapter = new ProjectGroupMemberAdapter(this);
        projectGroupMemberAdapter.setProjectGroupMemberListener(this);

        // Asks the message service to refresh this one project, but only when it was found.
        if(projectInfo != null){
            RMessageService.getInstance().updateSingleProject(projectInfo.getId());
        }
    }

    /**
     * Rebuilds everything from projectInfo and can be called again at any time, as it is on group
     * changes and member removal. The add button shows for the project's manager user; anyone else
     * needs to be found as a member with memberType above 1. For example, memberType 1 hides it
     * and 2 shows it.
     */
    public void setupData(){
        if(projectInfo == null){
            finish();
        }else {
            // Must run before the visibility check, because it sets the me field used there.
            getMeFromGroup();
            if (!GlobalData.getInstace().user.getId().equals(projectInfo.getManagerUserId())) {
                if (me == null || me.getMemberType() <= 1) {
                    btn_add.setVisibility(View.GONE);
                } else {
                    btn_add.setVisibility(View.VISIBLE);
                }
            } else {
                btn_add.setVisibility(View.VISIBLE);
            }

            // A fresh maps list is built on every call and handed to the adapter again, so the
            // click handler and the adapter see the same rows.
            setGroupInfoData();
            groupInfoAdapter.setMaps(maps);
            lv_projectinfo.setAdapter(groupInfoAdapter);

            // With no sub-projects the expandable list is left as it is and gets no new adapter or
            // height.
            if (projectInfo.subProjectInfos.size() != 0) {
                projectGroupMemberAdapter.setProjectInfos(projectInfo.subProjectInfos);
                expandableListView.setAdapter(projectGroupMemberAdapter);
                for (int i = 0; i < projectInfo.subProjectInfos.size(); i++) {//默认全部展开
                    expandableListView.expandGroup(i);
                }
                // Runs after every group is expanded, so the measured rows include the child
                // member rows.
                setListViewHeight(expandableListView);
            }
        }
    }

    /**
     * Only the info list row whose map holds the "more" label reacts to taps. It opens
     * ProjectInfoActivity with the project and more=true; the name and state rows do nothing.
     */
    private void setupClick(){
        btn_add.setOnClickListener(this);

        lv_projectinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> map = maps.get(position);
                if(map.keySet().contains(ProjectMemberActivity.this.getString(R.string.more))){
                    Intent intent = new Intent(ProjectMemberActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group",projectInfo);
                    bd.putBoolean("more",true);
                    intent.putExtra("bd",bd);
                    startActivity(intent);
                }
            }
        });
    }

   /**
    * Builds the info rows in a fixed order: name, state, then the optional "more" row. The state
    * label is the name of the first Dictionary in GlobalData.projectStates whose value equals the
    * project state. With state 2 and entries valued 1 and 2, the second entry's name is shown;
    * with no match the row shows an empty string.
    */
   protected void setGroupInfoData(){
        maps=new ArrayList<>();
        HashMap<String,String> map = new HashMap<>();
        map.put(getString(R.string.project_name),projectInfo.getName());
        maps.add(map);

        map = new HashMap<>();
        String projectStateStr = "";
        for(Dictionary dictionary :GlobalData.getInstace().projectStates){
            if(projectInfo.getState() == dictionary.getValue()){
                projectStateStr = dictionary.getName();
                break;
            }
        }
        map.put(getString(R.string.project_state),projectStateStr);
        maps.add(map);

       if(!more) {
           map = new HashMap<>();
           map.put(getString(R.string.more), "show");
           maps.add(map);
       }
    }
    private  MemberInfo me;
    /**
     * Finds the current user among the members of all sub-projects and stores the match as me.
     * When projectInfo is null, me keeps its old value; when the sub-project list is null, me
     * becomes null.
     */
    public void getMeFromGroup(){
        UserInfo userInfo = null;
        if(projectInfo != null){
            if(projectInfo.subProjectInfos != null) {
                userInfo = GlobalData.getInstace().getUserFromGroupsByUserId(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
            }
            if (userInfo != null) {
                // The cast expects the lookup to return a MemberInfo; any other UserInfo subtype
                // would throw ClassCastException here.
                me = (MemberInfo) userInfo;
            } else {
                me = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_add:
                // The first sheet item checks the network, then opens AddMemberActivity for the
                // whole project with add="next" and request code 1. The second item opens
                // CreateProjectGroupActivity with modify="create" and request code CREATE_GROUP,
                // and it has no network check.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getString(R.string.add_member),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!CommonHelper.GetNetWorkStatus(ProjectMemberActivity.this.getBaseContext()))
                                {
                                    Toast.makeText(ProjectMemberActivity.this.getBaseContext(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Intent intent=new Intent(ProjectMemberActivity.this, AddMemberActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putSerializable("group",projectInfo);
                                    bundle.putString("add","next");
                                    intent.putExtra("bd", bundle);
                                    startActivityForResult(intent,1);
                                }

                            }
                        }).addSheetItem(getString(R.string.add_project_group),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ProjectMemberActivity.this, CreateProjectGroupActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("group", projectInfo);
                                bundle.putString("modify", "create");
                                intent.putExtra("bundle",bundle);
                                startActivityForResult(intent,CREATE_GROUP);
                            }
                        }).setCancelable(true).setCanceledOnTouchOutside(true).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any screen started for a result that returns
        // RESULT_OK only makes the member adapter redraw.
        if(resultCode == RESULT_OK){
            projectGroupMemberAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Sizes the list to its full content: each flat row is measured with unspecified bounds
     * (measure(0,0)), the heights are summed, and a divider is added between rows. For example, 3
     * rows of 50px with 1px dividers give 150 + 1 × 2 = 152px. ExpandableListView.getAdapter
     * returns the flattened view, so the visible groups and their expanded children are all
     * counted. It is only called when there is at least one group, so count - 1 is never negative.
     */
    private void setListViewHeight(ExpandableListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int count=listAdapter.getCount();
        for (int i = 0, len = count; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 开启群聊
     * @param projectInfo
     */
    @Override
    public void onGroupItemChatClick(SubProjectInfo projectInfo) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        // The group chat is keyed by the sub-project's TX group id; the name is passed for
        // display.
        intent.putExtra("groupID", projectInfo.getTXGroupId());
        intent.putExtra("groupName", projectInfo.getName());
        startActivity(intent);
    }

    /**
     * 开启群详情
     * @param groupInfo
     */
    @Override
    public void onGroupItemInfoClick(SubProjectInfo groupInfo){
        Intent intent = new Intent(this,SubProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group",groupInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * 开启好友聊天
     * @param memberInfo
     */
    @Override
    public void onMemberItemChatClick(MemberInfo memberInfo) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        // The one-to-one chat is keyed by the member's TX user id, and the whole member object is
        // passed along as well.
        intent.putExtra("userName", memberInfo.getTXUserId());
        intent.putExtra("userinfo", memberInfo);
        startActivity(intent);
    }

    /**
     * 开启电话拨号
     * @param memberInfo
     */
    @Override
    public void onMemberItemCallClick(MemberInfo memberInfo) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberInfo.getMobilePhone())));
    }

    /**
     * 开启好友详情
     * @param groupInfo
     * @param memberInfo
     */
    @Override
    public void onMemberItemInfoClick(SubProjectInfo groupInfo,MemberInfo memberInfo){
        // Unregistered members open NoRegisterMemberActivity with their remark name and phone as
        // separate extras and no result is awaited. All others open FriendInfoActivity with
        // DELETE_GROUP_MEMBER, and a RESULT_OK from it redraws the member list.
        if(memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
            Intent intent = new Intent(this, NoRegisterMemberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subProjectInfo", groupInfo);
            bundle.putSerializable("memberInfo", memberInfo);
            bundle.putString("remarkName", memberInfo.getRemarkName());
            bundle.putString("mobilePhone", memberInfo.getMobilePhone());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo",memberInfo);
            bd.putSerializable("subProjectInfo",groupInfo);
            intent.putExtra("bd", bd);
            startActivityForResult(intent,DELETE_GROUP_MEMBER);
        }
    }

    @Override
    public void onMemberItemAddMember(int position) {
        // position is the group index in the member adapter.
        SubProjectInfo subProjectInfo = projectGroupMemberAdapter.getGroup(position);
        addMemberFromFriendToPGroup(subProjectInfo);
    }

    /**
     * Opens the add-member screen for one sub-project, passing its id, TX group id and name next
     * to the project. The add="submit" value is what tells this path apart from the header
     * button's "next", since both use request code 1.
     */
    public void addMemberFromFriendToPGroup(SubProjectInfo subProjectInfo){
        String projectGriupId = subProjectInfo.getId();
        String name = subProjectInfo.getName();
        String txGroupId = subProjectInfo.getTXGroupId();
        Intent intent= new Intent(this, AddMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", projectGriupId);//项目组ID
        bundle.putString("txGroupId", txGroupId);//腾讯ID
        bundle.putString("name", name);//组名称
        bundle.putSerializable("group", projectInfo);
        bundle.putString("add", "submit");
        intent.putExtra("bd", bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Unlike the other add paths, the sub-project is passed directly as the "group" extra and not
     * inside a bundle; no result is awaited.
     */
    public void addMemberFromPhonesToPGroup(SubProjectInfo subProjectInfo){
        Intent intent = new Intent(this, AddPGMFromMobileContactsActivity.class);
        intent.putExtra("group",subProjectInfo);
        startActivity(intent);
    }

    /**
     * Passes the sub-project and the whole project in a "bundle" extra; no result is awaited.
     */
    public void addMemberByPhoneNumberToPGroup(SubProjectInfo subProjectInfo){
        Intent intent = new Intent(this, AddMemberByPhoneNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subProjectInfo",subProjectInfo);
        bundle.putSerializable("projectInfo",projectInfo);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }

    /**
     * The "@@" placeholder in the confirm text is replaced with the group name. Confirming only
     * sends the request; the group is removed from the list later, in removeProjectGroupSuccess.
     */
    public void dissolvedProjectGroup(SubProjectInfo projectGroup){
        String tipCtx = getString(R.string.whether_dissolved_projectgroup);
        tipCtx = tipCtx.replace("@@",projectGroup.getName());
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(tipCtx)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the request so the success callback can find the group.
                        dissolveProjectGroup = projectGroup;
                        removeProjectGroupPresenter.removeProjectGroup(GlobalData.getInstace().user.getToken()
                            ,GlobalData.getInstace().user.getId(),projectGroup.getProjectId(),projectGroup.getId());
                    }
        }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onMemberItemSubMemberAndSetManger(SubProjectInfo subProjectInfo, MemberInfo memberInfo) {
        // This adapter callback leads to the fuller menu that also has the manager toggle;
        // onMemberItemSubMember leads to role and delete only.
        onSelectFunction(subProjectInfo, memberInfo);
    }

    @Override
    public void onMemberItemSubMember(SubProjectInfo subProjectInfo, MemberInfo memberInfo) {
        onSetRoleAndDelete(subProjectInfo, memberInfo);
    }


    /**
     * Offers only "set role" and "delete member" for the chosen member.
     */
    private void onSetRoleAndDelete(final SubProjectInfo group, final MemberInfo memberInfo) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .addSheetItem(getString(R.string.set_role), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        setMemberRole(group, memberInfo);
                    }
                })
                .addSheetItem(getString(R.string.delete_member), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        deleteMember(group, memberInfo);
                    }
                })
                .setCancelable(true).setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The first item depends on the member's current type: managers get "remove manager" and
     * everyone else gets "set manager". Both are followed by "set role" and "delete member".
     */
    private void onSelectFunction(final SubProjectInfo group, final MemberInfo memberInfo) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        if (memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER) {
            dialog.addSheetItem(getString(R.string.remove_manager), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    removeManager(group, memberInfo);
                }
            });
        } else {
            dialog.addSheetItem(getString(R.string.set_manager), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    setManager(group, memberInfo);
                }
            });
        }
        dialog.addSheetItem(getString(R.string.set_role), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                setMemberRole(group, memberInfo);
            }
        })
                .addSheetItem(getString(R.string.delete_member), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        deleteMember(group, memberInfo);
                    }
                })
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .show();
    }

    /**
     * Opens the role screen with the member's current role id and awaits no result. The network is
     * checked first.
     */
    private void setMemberRole(SubProjectInfo group, MemberInfo memberInfo) {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, SetMemberRoleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subProjectInfo", group);
            bundle.putSerializable("memberInfo", memberInfo);
            bundle.putInt("roleId", memberInfo.getRole());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * On confirm, the network is checked at that moment and not when the dialog opens. The
     * member's type is then changed to common member, keeping its remark name.
     */
    private void removeManager(final SubProjectInfo group, final MemberInfo memberInfo) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_remove_manager)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!CommonHelper.GetNetWorkStatus(ProjectMemberActivity.this)) {
                            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                        } else {
                            removeProjectGroupMembersListenerPresenter.ModifyMember(memberInfo.getId(), group.getId(), memberInfo.getRemarkName(), Constant.MEMBERTYPE_COMMON_MEMBER);
                        }
                    }
                }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same flow as removeManager, but the member type sent is MEMBERTYPE_MANAGER.
     */
    private void setManager(final SubProjectInfo group, final MemberInfo memberInfo) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_set_manager)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!CommonHelper.GetNetWorkStatus(ProjectMemberActivity.this)) {
                            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                        } else {
                            removeProjectGroupMembersListenerPresenter.ModifyMember(memberInfo.getId(), group.getId(), memberInfo.getRemarkName(), Constant.MEMBERTYPE_MANAGER);

                        }
                    }
                }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The single member is wrapped in a list because the presenter removes members in batches.
     */
    private void deleteMember(final SubProjectInfo group, final MemberInfo memberInfo) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_delete_member)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!CommonHelper.GetNetWorkStatus(ProjectMemberActivity.this)) {
                            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                        } else {
                            ArrayList<MemberInfo> memberInfoArrayList = new ArrayList<>();
                            memberInfoArrayList.add(memberInfo);
                            // The member is saved as a stranger locally before the removal request
                            // is sent.
                            GlobalData.getInstace().saveStranger(memberInfoArrayList);

                            removeProjectGroupMembersListenerPresenter.RemoveProjectGroupMembers(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(),group, memberInfoArrayList);
                        }
                    }
                }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onGroupItemInfoLongClick(SubProjectInfo groupInfo) {
       // Groups whose inner code is "1" cannot be dissolved by a long press.
       if(!groupInfo.getInnerCode().equals("1")){
           dissolvedProjectGroup(groupInfo);
       }
    }

    @Override
    public void onGroupSetMeRole(SubProjectInfo groupInfo, MemberInfo memberInfo) {
        setMemberRole(groupInfo, memberInfo);
    }

    /**
     * Request codes for screens started for a result; the add-member paths use the literal 1.
     */
    private static final int CREATE_GROUP = 100;
    private static final int DELETE_GROUP_MEMBER = 101;



    @Override
    public void onGroupInfoChangeListener(String projectGroupId) {
        if(projectGroupId.equals(projectInfo.getId())){
            ProjectInfo project = GlobalData.getInstace().getProject(projectGroupId);
            if(project == null){
                finish();
            }else {
                projectInfo = project;
                setupData();
            }
        }
    }

    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectGroup, ArrayList<MemberInfo> memberInfos) {
        // removeAll matches members by MemberInfo.equals. setupData then recomputes me and the add
        // button, since the current user may have been one of those removed.
        subProjectGroup.members.removeAll(memberInfos);
        setupData();
        // Broadcasts the change for this project. This activity is itself a registered listener,
        // so it also reloads the project through onGroupInfoChangeListener.
        GlobalHelper.getInstance().executeGroupInfoChangeListener(subProjectGroup.getProjectId());
        Toast.makeText(abApplication,R.string.delete_member_success,Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onModifyMemberSuccess() {
        // Only shows a toast; this callback does not refresh the list.
        Toast.makeText(abApplication, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteProjectListener(String projectId) {
        // Closes the screen only when the deleted project is the one shown.
        if(projectId.equals(projectInfo.getId())){
            finish();
        }
    }

    @Override
    public void removeProjectGroupSuccess() {
        if(dissolveProjectGroup != null){
            // Removes the remembered group by equals and then redraws the list. The field is not
            // cleared afterwards.
            projectInfo.subProjectInfos.remove(dissolveProjectGroup);
        }
        projectGroupMemberAdapter.notifyDataSetChanged();
    }
}
