/*
 * Lets the user pick signers for a project group from a checkable member list and returns them to
 * the caller. onCreate builds the empty list and adapter first. setupData then fills the shared
 * memberInfos list, either from the matching sub-project in GlobalData or from a member list
 * passed in the intent, and pre-checks the rows whose user ids match the members already selected.
 * save collects the checked rows in list order and returns them under "selectedMembers".
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectSignAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectSignActivity extends MyBaseActivity {
    private ListView lv_members;
    /**
     * Backing list shared with the adapter; it is filled in place so the adapter keeps seeing the
     * same object.
     */
    private ArrayList<MemberInfo> memberInfos;
    private ArrayList<MemberInfo> selectMemberInfos;
    private ProjectSignAdapter projectSignAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sign);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        lv_members = (ListView)findViewById(R.id.lv_members);
        projectSignAdapter = new ProjectSignAdapter(this);
        memberInfos = new ArrayList<MemberInfo>();
        projectSignAdapter.setMemberInfos(memberInfos);
        lv_members.setAdapter(projectSignAdapter);
    }

    private void setupData(){
        Intent intent = getIntent();
        String projectGroupId = intent.getStringExtra("project_group_id");
        // A missing id is replaced before the search so the equals comparison below always gets a
        // non-null argument.
        if(RUtils.isEmpty(projectGroupId)){
            projectGroupId = "";
        }
        String projectId = "";
        SubProjectInfo targetSubProjectInfo = null;
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
            for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                if(subProjectInfo.getId().equals(projectGroupId)){
                    projectId = subProjectInfo.getProjectId();
                    targetSubProjectInfo = subProjectInfo;
                    break;
                }
            }
            // Stops the outer scan once a sub-project has been found, which is detected through a
            // non-empty project id.
            if(!RUtils.isEmpty(projectId))
                break;
        }

        selectMemberInfos = (ArrayList<MemberInfo>) intent.getSerializableExtra("selectedMembers");
        ArrayList<MemberInfo> permissionMembers = (ArrayList<MemberInfo>)intent.getSerializableExtra("all_permission_Members");
        if(targetSubProjectInfo != null) {
            this.memberInfos.addAll(targetSubProjectInfo.members);
            projectSignAdapter.notifyDataSetChanged();
        }
        // A member list passed in the intent takes precedence and replaces whatever the
        // sub-project lookup added.
        if(permissionMembers != null){
            memberInfos.clear();
            memberInfos.addAll(permissionMembers);
            projectSignAdapter.notifyDataSetChanged();
        }
        // Pre-checks each row whose user id equals that of an already selected member; the inner
        // break stops at the first matching row.
        if(selectMemberInfos !=null && memberInfos !=null) {
            for (int i = 0; i < selectMemberInfos.size(); i++) {
                for (int j = 0; j < memberInfos.size(); j++) {
                    if (selectMemberInfos.get(i).getUserId().equals(memberInfos.get(j).getUserId())) {
                        lv_members.setItemChecked(j,true);
                        break;
                    }
                }
            }
        }
    }

    private void setupClick(){

    }

    @Override
    public void back(View view) {
        finish();
    }

    public void save(View view){
        // Refuses to close with nothing checked. Otherwise it rebuilds the selection in list order
        // from the checked positions and returns it with RESULT_OK.
        if(lv_members.getCheckedItemCount()>0){
            if(selectMemberInfos == null) selectMemberInfos = new ArrayList<>();
            selectMemberInfos.clear();
            for (int i=0;i<memberInfos.size();i++){
                if(lv_members.isItemChecked(i)){
                    selectMemberInfos.add(memberInfos.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectedMembers",selectMemberInfos);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            showToast(getString(R.string.select_atleast_onesigner));
        }
    }
}
