/*
 * Works like the checkable stage list, except that tapping a row confirms at once: the click
 * listener calls save, which reads the checked row and returns it under "selectedtPhase". Phases
 * load asynchronously through StagePresenter with the user's token and id and the "Id" extra.
 * onGetStagesSuccess then refills the shared list and re-checks the previously selected phase by
 * id.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectStageAdapter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectStagePickerActivity extends MyBaseActivity implements StageView{

    private ListView lv_stages;
    private ProjectStageAdapter projectStageAdapter;
    private ArrayList<ProjectPhaseInfo> projectPhaseInfos;
    private ProjectPhaseInfo selectedprojectPhase;
    private StagePresenter stagePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_stage_picker);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        lv_stages = (ListView)findViewById(R.id.lv_stages);
        projectStageAdapter = new ProjectStageAdapter(this);
        projectPhaseInfos = new ArrayList<ProjectPhaseInfo>();
        projectStageAdapter.setProjectPhaseInfos(projectPhaseInfos);
        lv_stages.setAdapter(projectStageAdapter);
    }

    private void setupData(){
        Intent intent = getIntent();
        String Id = intent.getStringExtra("Id");
        // Remembered so that onGetStagesSuccess can re-check its row once the asynchronous load
        // finishes.
        selectedprojectPhase = (ProjectPhaseInfo) intent.getSerializableExtra("selectedtPhase");
        stagePresenter = new StagePresenter(this);
        stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), Id, "");
    }

    private void setupClick(){
        // Picking a stage confirms the selection right away
        lv_stages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // save ignores its view argument, so null is passed. It depends on the tapped row
                // already being checked when this listener runs; if no row is checked, save
                // finishes without a result.
                save(null);
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    public void save(View view){
        // With nothing checked, the activity finishes without setting a result, so the caller gets
        // the default canceled result. If several rows are checked, the last checked one wins
        // because the loop overwrites the selection at each match.
        if(lv_stages.getCheckedItemCount()>0){
            for (int i=0;i<projectPhaseInfos.size();i++){
                if(lv_stages.isItemChecked(i)){
                    selectedprojectPhase = projectPhaseInfos.get(i);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectedtPhase",selectedprojectPhase);
            setResult(RESULT_OK,intent);
        }

        finish();
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if(projectPhaseInfos != null){
            // Cleared and refilled in place because the adapter holds this same list object.
            this.projectPhaseInfos.clear();
            this.projectPhaseInfos.addAll(projectPhaseInfos);
            projectStageAdapter.notifyDataSetChanged();
        }

        if(selectedprojectPhase != null && this.projectPhaseInfos != null){

            for (int i=0;i<this.projectPhaseInfos.size();i++){
                // Matching is by id; only the first matching row is checked.
                if(selectedprojectPhase.getId().equals(this.projectPhaseInfos.get(i).getId())){
                    lv_stages.setItemChecked(i,true);
                    break;
                }
            }
        }
    }
}
