/*
 * Shows the phases of one project, found in GlobalData by the "ProjectId" extra, and reloads them
 * after a phase detail screen returns. StagePresenter fetches the phases and calls
 * onGetStagesSuccess, which refills the list the adapter was given in setupView. Tapping a phase,
 * reported through onPhaseAdapterListener, opens ProjectPhaseInfoActivity with request code
 * REFRESH_LIST, and RESULT_OK from that screen triggers a fresh request. When no project matches
 * the id, no request is made, the title is left unset and the list stays empty.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectProgressAdapter;
import com.cytenor.anterroom.project.listener.RateAdapterListener;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectProgressActivity extends MyBaseActivity implements View.OnClickListener,
        StageView,RateAdapterListener,ProjectRateView
{
    /**
     * Request code for the phase detail screen; a RESULT_OK returned with this code reloads the
     * phases.
     */
    private static final int REFRESH_LIST = 10001;
    private TextView tv_phase_tree_list_title;
    private ListView lv_phase_trees;
    private ProjectProgressAdapter phaseTreeAdapter;
    private ArrayList<ProjectPhaseInfo> projectPhaseInfos;
    private ProjectInfo selectedProjectInfo;
    private StagePresenter stagePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress);
        String projectId = getIntent().getStringExtra("ProjectId");
        // Looked up before setupView so the title can show the project name.
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        tv_phase_tree_list_title = (TextView) findViewById(R.id.tv_phase_tree_list_title);
        if(selectedProjectInfo != null) {
            tv_phase_tree_list_title.setText(selectedProjectInfo.getName());
        }
        lv_phase_trees = (ListView) findViewById(R.id.lv_phase_trees);
        phaseTreeAdapter = new ProjectProgressAdapter(this);
        projectPhaseInfos = new ArrayList<>();
        phaseTreeAdapter.setProjectPhaseInfos(projectPhaseInfos);

        phaseTreeAdapter.setRateAdapterListener(this);
        lv_phase_trees.setAdapter(phaseTreeAdapter);

    }

    private void setupData(){
        stagePresenter = new StagePresenter(this);
        if(selectedProjectInfo != null) {
            // Sends the user's token and id with the project id and an empty last argument; the
            // phases arrive in onGetStagesSuccess.
            stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupClick(){

    }


    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view){
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:
                    if(selectedProjectInfo != null) {
                        stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), "");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos){
        // A null result is treated as an empty list, which clears the shown phases.
        if(projectPhaseInfos == null){
            projectPhaseInfos = new ArrayList<>();
        }
        this.projectPhaseInfos.clear();
        this.projectPhaseInfos.addAll(projectPhaseInfos);
        // drop the "all phases" placeholder entry
        ProjectPhaseInfo all = null;
        // The loop has no break, so the last entry with id "-1" is kept, and only that one is
        // removed.
        for (ProjectPhaseInfo projectPhaseInfo:this.projectPhaseInfos) {
            if(projectPhaseInfo.getId().equals("-1")){
                all = projectPhaseInfo;
            }
        }

        if(all != null){
            this.projectPhaseInfos.remove(all);
        }

        phaseTreeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRateAdapterListener(int postion) {

    }

    /**
     * Opens the detail of the phase at postion. For every phase except the first, the previous
     * phase's planned end date goes along as "PlanEndDate"; for example, postion 2 sends phase 1's
     * date together with phase 2 itself.
     */
    @Override
    public void onPhaseAdapterListener(int postion) {
        Intent intent = new Intent(this,ProjectPhaseInfoActivity.class);
        if(postion > 0)
            intent.putExtra("PlanEndDate",projectPhaseInfos.get(postion-1).getPlanEndDate());
        intent.putExtra("phaseinfo",projectPhaseInfos.get(postion));
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos) {

    }

    @Override
    public void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo) {

    }

    @Override
    public void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo) {

    }
}
