/*
 * Shows the detail screen for one sub-project group (a SubProjectInfo tied to a parent
 * ProjectInfo) by filling in the hooks of BaseGroupInfoActivity: presenter setup, button
 * visibility, info rows and click handling. The info list is a list of one-entry maps from a
 * localized label to a value, and clicks are routed by which label a row holds rather than by its
 * position. After a membership change or a rename, the screen re-attaches its adapters, rebuilds
 * the rows and then fires the global project-change listener so other screens refresh. Global
 * callbacks keyed by group id either reload a copy of the group from GlobalData or close the
 * screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.View.SubProjectView;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupPresenter;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SubProjectInfoActivity extends BaseGroupInfoActivity implements SendVerifyApplyView, GetQRCodeView, SubProjectView {

    /**
     * Request code passed by modifyGroupName; onActivityResult matches it before applying the name
     * returned under "subProjectInfoName".
     */
    private static final int MODIFY_GROUP_NAME = 100;//修改专业组名

    /**
     * Parent project, looked up in setGroupInfoData by the sub-project's project id; null when
     * GlobalData has no such project, in which case the project row shows an empty value and
     * showProjectInfo does nothing.
     */
    private ProjectInfo projectInfo;
    private GetQRCodePresenter qrCodePresenter;
    private RemoveProjectGroupPresenter removeProjectGroupPresenter;


    /**
     * Both presenters get this activity as their view; the remove presenter reports back through
     * removeProjectGroupSuccess.
     */
    @Override
    protected void setupPresenter() {
        qrCodePresenter = new GetQRCodePresenter(this);
        removeProjectGroupPresenter = new RemoveProjectGroupPresenter(this);
    }

    @Override
    protected void setApplyAddButton() {
        apply_add_btn.setText(R.string.join_subproject);
        if(getMe() != null && getMe().getMemberType() < 3){
            apply_add_btn.setVisibility(View.VISIBLE);
            apply_add_btn.setText(R.string.left_subproject);
        }else{
            apply_add_btn.setVisibility(View.GONE);
        }
        apply_add_btn.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);

        // The more menu is hidden for a sub-project whose inner code is "1"; getInnerCode() must
        // be non-null here because equals is called on its result.
        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
        if(subProjectInfo.getInnerCode().equals("1")){
            btn_more.setVisibility(View.GONE);
        }
    }

    /**
     * Only members whose memberType is below 3 get the leave confirmation; for everyone else the
     * tap does nothing.
     */
    @Override
    protected void applyAction() {
        if(getMe() != null && getMe().getMemberType() < 3){
            quitProjectGroup();
        }
    }

    @Override
    protected void setActionButton() {
        btn_groupinfo_action.setVisibility(View.GONE);//子项目隐藏删除群组按钮
    }

    /**
     * Rebuilds the three info rows from the current group and stores them with setMaps; callers
     * read them back with getMaps, so this must run before any adapter is handed the maps.
     */
    @Override
    protected void setGroupInfoData() {
        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
        projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
        List<HashMap<String, String>> maps = new ArrayList<>();
        // Each pair is label then value, e.g. when the project id is not in GlobalData the first
        // row becomes {project_name label → ""}; the cloud-files value is the fixed text "show"
        // because that row only acts as a link.
        String[][] rows = {{getString(R.string.project_name), projectInfo == null ? "" : projectInfo.getName()},
                {getString(R.string.subproject_name), subProjectInfo.getName()}, {getString(R.string.mine_cloud_files), "show"}};
        for (String[] row : rows) {
            HashMap<String, String> map = new HashMap<>();
            map.put(row[0], row[1]);
            maps.add(map);
        }
        setMaps(maps);
    }

    @Override
    protected void memberActon() { }

    @Override
    public void addMember(String token, String userId, GroupInfo groupInfo, JSONArray members, ArrayList<MemberInfo> members2) {

    }



    /**
     * Same refresh order as onRemoveMemberSuccess: re-attach the grid adapter, rebuild the rows,
     * give the list adapter the new maps, re-attach it, and notify project listeners last so they
     * see the updated data.
     */
    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onDeleteGroupSuccess() {

    }




    @Override
    public void onRemoveMemberSuccess() {
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }


    @Override
    protected  void removeMember(GroupInfo groupInfo,ArrayList<MemberInfo> removeUserIds){

    }

    /**
     * Drops the local project entry that has the same TX group id, if GlobalData holds one, before
     * notifying listeners and closing, so listeners no longer list the group that was left.
     */
    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        GroupInfo g = GlobalData.getInstace().getProjectByTxid(groupInfo.getTXGroupId());
        if(g != null){
            GlobalData.getInstace().projectInfos.remove(g);
        }

        GlobalHelper.getInstance().executeProjectChangeListener();
        SubProjectInfoActivity.this.finish();
    }

    @Override
    public void onSendVerifyApplySuccess() {

    }

    /**
     * Accepts any id while no group is loaded; otherwise only the id of the group on screen. If
     * GlobalData no longer has that group the screen closes.
     */
    @Override
    public void onGroupInfoChangeListener(String id) {
        if(getGroupInfo() == null || id.equals(getGroupInfo().getId()))
        {
            SubProjectInfo t = GlobalData.getInstace().getProjectGroup(id);

            if(t == null)
            {
                SubProjectInfoActivity.this.finish();
            }else if(t != null){
                // The Gson round trip gives this screen its own SubProjectInfo object; the member
                // list is then set to a new ArrayList holding the same MemberInfo objects as the
                // global one, so adding or removing members here does not change the global list.
                Gson gson = new Gson();
                String projectString = gson.toJson(t);
                SubProjectInfo tt = gson.fromJson(projectString,SubProjectInfo.class);
                ArrayList<MemberInfo> tm = new ArrayList<MemberInfo>();
                tm.addAll(t.members);
                tt.members = tm;
                setGroupInfo(tt);
                setText_Title(getGroupInfo().getName());
                setupGroupData();

            }

        }
    }

    /**
     * The QR content is the app download URL with the key appended, e.g. key16 "abc" gives
     * ANTEROOM_APPDOWNLOAD_URL + "?key=abc", shown by QrcodeActivity under the project
     * business-card title.
     */
    @Override
    public void onGetKeySuccess(String key16) {
        Intent intent = new Intent(this, QrcodeActivity.class);
        intent.putExtra("qrcode",Constant.ANTEROOM_APPDOWNLOAD_URL+"?key="+key16);
        intent.putExtra("title", getString(R.string.project_business_card));
        startActivity(intent);
    }

    @Override
    public void onGetValueSuccess(int type16,String json) {

    }

    /**
     * Closes only when the deleted id matches the group currently shown; deletions of other groups
     * are ignored.
     */
    @Override
    public void onDeleteGlobalGroupListener(String id) {
        if(getGroupInfo() != null && id.equals(getGroupInfo().getId())){
            SubProjectInfoActivity.this.finish();
        }

    }

    /**
     * Each row map holds a single label key, so the label decides the action: cloud files opens
     * ProjectFilesActivity for the parent project id, project name opens the project home page,
     * and sub-project name opens rename.
     */
    @Override
    public void onGroupInfoItemClick(int position) {
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.mine_cloud_files))){
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("ProjectId",((SubProjectInfo)getGroupInfo()).getProjectId());
            startActivity(intent);
        }
        // Rename needs a memberType above MEMBERTYPE_COMMON_MEMBER and a group name different from
        // the name_owner_projectinfo string; that name cannot be changed from here.
        if(getMe() != null && getMe().getMemberType() > Constant.MEMBERTYPE_COMMON_MEMBER&&((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.subproject_name)) && !getGroupInfo().getName().equals(getString(R.string.name_owner_projectinfo))){
            modifyGroupName();
        }
        if(((HashMap<String,String>)getMaps().get(position)).keySet().contains(getString(R.string.project_name)))
            showProjectInfo();
    }
    /**
     * Returns without navigating when the parent project was not found in GlobalData.
     */
    private  void showProjectInfo(){
        if (projectInfo == null)
            return;
        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        intent.putExtra("ProjectId",projectInfo.getId());
        startActivity(intent);
    }

    /**
     * 修改专业组名
     */
    private void modifyGroupName() {
         // The parent project goes under "group" (null if the lookup fails), the sub-project under
         // "subProjectInfo", and "modify" marks the screen as an edit; all travel inside one
         // Bundle stored under the "bundle" extra.
         ProjectInfo g = GlobalData.getInstace().getProject(((SubProjectInfo)getGroupInfo()).getProjectId());
        Intent intent = new Intent(this, CreateProjectGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", g);
        bundle.putSerializable("subProjectInfo", ((SubProjectInfo)getGroupInfo()));
        bundle.putString("modify", "modify");
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, MODIFY_GROUP_NAME);
    }

    /**
     * Only RESULT_OK results are handled, and data is expected to be non-null then. The new name
     * is written into the group held by this screen, the rows are rebuilt and listeners are
     * notified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case MODIFY_GROUP_NAME:
                    getGroupInfo().setName(data.getStringExtra("subProjectInfoName"));//修改
                    setGroupInfoData();
                    groupInfoAdapter.setMaps(getMaps());
                    groupInfo_list.setAdapter(groupInfoAdapter);
                    GlobalHelper.getInstance().executeProjectChangeListener();
                    break;
            }
        }
    }

    @Override
    public void onGroupInfoItemLongClick(int position) {

    }

    /**
     * The two checks are independent: the creator gets the dissolve sheet and a member with
     * memberType below 3 gets the leave sheet, so a user who meets both conditions is shown both
     * sheets.
     */
    @Override
    public void more(View view) {
        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
        if (getMe() != null && getMe().getUserId().equals(subProjectInfo.getCreatePersonId())){
            new ActionSheetDialog(SubProjectInfoActivity.this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.delete_porject_group), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    dissolvedProjectGroup();
                                }
                            }
                    )
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true).show();
        }
        if(getMe() != null && getMe().getMemberType() < 3){
            new ActionSheetDialog(SubProjectInfoActivity.this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.left_project_group), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    quitProjectGroup();
                                }
                            }
                    )
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true).show();
        }
    }

    /**
     * After confirmation the presenter gets the current user's token and id plus the parent
     * project id and this sub-project's id; on success removeProjectGroupSuccess closes the
     * screen.
     */
    public void dissolvedProjectGroup() {

        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_dissolved_this_projectgroup)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SubProjectInfo g = (SubProjectInfo) getGroupInfo();
                        removeProjectGroupPresenter.removeProjectGroup(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),g.getProjectId(),g.getId());
                    }
                })
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Shows the leave-sub-project confirmation; the cancel button has no listener, so it only
     * dismisses the dialog.
     */
    public void quitProjectGroup() {

        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_left_subproject)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<MemberInfo> t = new ArrayList<MemberInfo>();
                        if (getMe() != null)
                            t.add(getMe());
                    }
                })
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Only closes the screen; unlike onQuitSuccess it does not touch GlobalData or notify
     * listeners here.
     */
    @Override
    public void removeProjectGroupSuccess() {
        finish();
    }
}
