/*
 * Lists the phases of the currently selected project and opens a phase for editing. The selection
 * lives in SharedPreferences under "ProjectId" and is resolved through GlobalData; onCreate falls
 * back to the first known project when the stored id matches none. StagePresenter loads the phases
 * into projectPhaseInfos, the same list the adapter holds, so each result replaces its contents in
 * place. onResume rereads the stored id and reloads only when it changed, while a RESULT_OK return
 * from ProjectPhaseInfoActivity reloads unconditionally.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.adapter.PhaseTreeAdapter;
import com.cytenor.anterroom.project.listener.RateAdapterListener;
import com.cytenor.anterroom.project.presenter.ProjectRatePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectPhaseTreeActivity extends MyBaseActivity implements View.OnClickListener, StageView, RateAdapterListener,ProjectRateView{

    /**
     * Request code for ProjectPhaseInfoActivity; any RESULT_OK under it triggers a reload.
     */
    private final static int REFRESH_LIST = 10001;

    private TextView tv_selected_project;
    private RelativeLayout rlt_selected_project;
    private ImageView select_project_head;
    private TextView tv_phase_tree_list_title;
    private ListView lv_phase_trees;

    private StagePresenter stagePresenter;
    private ProjectRatePresenter projectRatePresenter;
    private PhaseTreeAdapter phaseTreeAdapter;
    /**
     * Shared with phaseTreeAdapter by reference, so it is cleared and refilled in place and the
     * adapter notified, never reassigned.
     */
    private ArrayList<ProjectPhaseInfo> projectPhaseInfos;

    private ProjectInfo selectedProjectInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_phase_tree);

        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        // An empty id, or one GlobalData does not know, leads to the fallback below. The
        // fallback's id is saved so setupData and later reads resolve the same project.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        selectedProjectInfo = GlobalData.getInstace().getProject(id);
        if(selectedProjectInfo == null) {
            if (GlobalData.getInstace().projectInfos.size() > 0)
                selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
            if(selectedProjectInfo != null)
                SharedPreferencesHelper.getInstance().saveData("ProjectId",selectedProjectInfo.getId());
        }

        rlt_selected_project = (RelativeLayout)findViewById(R.id.rlt_selected_project);
        select_project_head = (ImageView)findViewById(R.id.select_project_head);
        tv_selected_project = (TextView)findViewById(R.id.tv_selected_project_name);
        tv_phase_tree_list_title = (TextView)findViewById(R.id.tv_phase_tree_list_title);

        if(selectedProjectInfo != null)
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
        else
            tv_selected_project.setText(R.string.select_project);

        lv_phase_trees = (ListView)findViewById(R.id.lv_phase_trees);
        phaseTreeAdapter = new PhaseTreeAdapter(this);
        projectPhaseInfos = new ArrayList<>();
        phaseTreeAdapter.setProjectPhaseInfos(projectPhaseInfos);
        phaseTreeAdapter.setRateAdapterListener(this);
        lv_phase_trees.setAdapter(phaseTreeAdapter);
    }

    private void setupData(){
        // Reads the id again from preferences; after the fallback in setupView it matches
        // selectedProjectInfo.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        stagePresenter = new StagePresenter(this);
        projectRatePresenter = new ProjectRatePresenter(this);
        // With no project no request is made, and the list stays empty.
        if(selectedProjectInfo != null)
            stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), id, "");
    }

    /**
     * Resolves the stored id again and refreshes the header. It reloads phases only when the id
     * differs from the one shown before, so the onResume right after onCreate does not fetch
     * twice.
     */
    public void updateSelectedProject(){
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        String oldId = "";
        if(selectedProjectInfo == null) {
            // Marker for "no previous project", so that a project found now counts as a change and
            // gets loaded.
            oldId = "allproject";
        }else
            oldId = selectedProjectInfo.getId();
        selectedProjectInfo = GlobalData.getInstace().getProject(id);
        if(selectedProjectInfo != null) {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
            if(!oldId.equals(id))
                stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), id, "");
        }else {
            // No matching project: clear the list in place so stale phases disappear.
            tv_selected_project.setText(R.string.select_project);
            projectPhaseInfos.clear();
            phaseTreeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        updateSelectedProject();
        super.onResume();
    }

    private void setupClick()
    {
        rlt_selected_project.setOnClickListener(this);
        // Tapping the head image opens the stored project's info screen, passing the project as
        // "group" inside a Bundle under "bd". Nothing happens when the stored id matches no
        // project.
        select_project_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                if(projectInfo != null)
                {
                    Intent intent = new Intent(ProjectPhaseTreeActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", projectInfo);
                    intent.putExtra("bd", bd);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rlt_selected_project:

                // Started without a result; any change to the stored ProjectId is picked up in
                // onResume through updateSelectedProject.
                Intent intent = new Intent(ProjectPhaseTreeActivity.this
                        , ProjectPickerActivity.class);
                intent.putExtra("Id",selectedProjectInfo == null ? "" : selectedProjectInfo.getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    // onActivityResult runs before onResume, so this reload comes first. The
                    // following onResume then finds the id unchanged and skips a second fetch.
                    String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
                    selectedProjectInfo = GlobalData.getInstace().getProject(id);
                    if(selectedProjectInfo != null) {
                        tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
                        stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), id, "");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        // A null result is treated as an empty list.
        if(projectPhaseInfos == null)
            projectPhaseInfos = new ArrayList<>();
        this.projectPhaseInfos.clear();
        this.projectPhaseInfos.addAll(projectPhaseInfos);
        phaseTreeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRateAdapterListener(int postion) {

    }

    @Override
    public void onPhaseAdapterListener(int postion) {
        Intent intent = new Intent(this,ProjectPhaseInfoActivity.class);
        // Phases after the first also get the previous phase's raw PlanEndDate, which
        // ProjectPhaseInfoActivity uses as the earliest allowed plan begin date; the first phase
        // gets no such bound.
        if (postion>0)
        intent.putExtra("PlanEndDate",projectPhaseInfos.get(postion-1).getPlanEndDate());
        intent.putExtra("phaseinfo", projectPhaseInfos.get(postion));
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
