/*
 * Lets the user pick one member of a project, or of one of its sub-projects, and returns that
 * member to the caller. setupData chooses the member list. When a "project_group_id" extra is
 * given, it takes the members of the matching sub-project of the project named by "Id"; otherwise
 * it takes the whole project's members. It also reads any member chosen earlier. setupView binds
 * the list and checks that member's row, matched by user id, and tapping a row calls save, which
 * returns the checked member and finishes.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectMemberAdapter;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectMemberActivity extends MyBaseActivity implements StageView {

    private ListView lv_members;

    private ProjectMemberAdapter memberAdapter;

    private List<MemberInfo> memberInfos;

    private ProjectInfo projectInfo;

    private SubProjectInfo subProjectInfo;

    private MemberInfo selectedMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_member);
        // setupData must run first, because setupView hands memberInfos to the adapter and looks
        // up selectedMemberInfo.
        setupData();
        setupView();
        setupClick();
    }

    private void setupView(){
        lv_members = (ListView)findViewById(R.id.lv_members);

        memberAdapter = new ProjectMemberAdapter(this);

        memberAdapter.setMemberInfos(memberInfos);

        lv_members.setAdapter(memberAdapter);

        // When no member was passed in, or there is no list, no row is pre-checked.
        if(selectedMemberInfo != null && memberInfos != null){
            for (int i = 0; i < memberInfos.size(); i++) {
                if(selectedMemberInfo.getUserId().equals(memberInfos.get(i).getUserId())){
                    lv_members.setItemChecked(i, true);
                    // Only the first row with a matching user id is checked; returning also ends
                    // setupView, which has nothing after this loop.
                    return;
                }
            }
        }
    }

    private void setupData(){
        memberInfos = new ArrayList<>();

        Intent intent = getIntent();
        String projectId = intent.getStringExtra("Id");
        String projectGroupId = intent.getStringExtra("project_group_id");
        projectInfo = GlobalData.getInstace().getProject(projectId);
        if (!RUtils.isEmpty(projectGroupId)) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if(subProjectInfo.getId().equals(projectGroupId)){
                    this.subProjectInfo = subProjectInfo;
                    break;
                }
            }
            memberInfos = (List<MemberInfo>) this.subProjectInfo.members;
        }else{
            memberInfos = (List<MemberInfo>) projectInfo.members;
        }
        selectedMemberInfo = (MemberInfo) intent.getSerializableExtra("selectedMember");
    }

    private void setupClick(){
        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(null);
            }
        });
    }

    @Override
    public void back(View view){
        finish();
    }

    public void save(View view){
        if(lv_members.getCheckedItemCount() > 0){
            // Every row is visited and each checked one overwrites selectedMemberInfo, so if
            // several were checked the last one is returned.
            for(int i = 0;i < memberInfos.size();i++){
                if(lv_members.isItemChecked(i)){
                    selectedMemberInfo = memberInfos.get(i);
                }
            }

            Intent intent = new Intent();

            // Callers read the result under this key, which is not the "selectedMember" key used
            // for the incoming member.
            intent.putExtra("selectedtMember", selectedMemberInfo);

            setResult(RESULT_OK, intent);
        }
        // finish runs even when nothing is checked; then no result was set and the caller sees
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {

    }
}
