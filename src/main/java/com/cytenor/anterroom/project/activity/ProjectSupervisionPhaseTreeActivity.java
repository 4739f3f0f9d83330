/*
 * Shows the supervision phases of the currently selected project as a list and routes taps to
 * detail, supervision and editing screens. The selected project id is kept in SharedPreferences
 * under "ProjectId" and resolved through GlobalData. onCreate builds the views, settles the
 * selection and asks StagePresenter for phases, whose success callback refills the one list the
 * adapter shares. onResume re-reads the stored id, because the picker screen may have changed it,
 * and reloads only when the id differs. Results with RESULT_OK from the screens launched here
 * fetch the list again.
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
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.adapter.SupervisionPhaseTreeAdapter;
import com.cytenor.anterroom.project.listener.SupervisionPhaseTreeAdapterListener;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSupervisionPhaseTreeActivity extends MyBaseActivity implements View.OnClickListener, StageView, SupervisionPhaseTreeAdapterListener {

    private StagePresenter stagePresenter;// 阶段事务对象
    private ListView lv_phase_trees;
    private ArrayList<ProjectPhaseInfo> projectPhaseInfos;
    private SupervisionPhaseTreeAdapter phaseTreeAdapter;
    /**
     * Request code used by every startActivityForResult call here; onActivityResult reloads the
     * phases for any RESULT_OK result carrying it.
     */
    private static final int REFRESH_LIST = 10001;
    private TextView btn_all_supervision;
    private ProjectInfo selectedProjectInfo;
    private TextView tv_selected_project;
    private TextView tv_phase_tree_list_title;
    private RelativeLayout rlt_selected_project;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_supervision_phase_tree);

        // Created before setupView and setupData because setupData calls it; this activity, as
        // StageView, receives its callbacks.
        stagePresenter = new StagePresenter(this);
        setupView();

        setupData();

        setupClick();
    }
    private ImageView select_project_head;
    private void setupView() {
        // When the stored id matches no project, for example an empty id, the first project in
        // GlobalData is taken and saved back, so later reads of "ProjectId" agree with it. With no
        // projects at all the selection stays null and the header shows the select_project prompt.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        selectedProjectInfo = GlobalData.getInstace().getProject(id);
        if(selectedProjectInfo == null){
            if (GlobalData.getInstace().projectInfos.size() > 0) {
                selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
            }

            if(selectedProjectInfo != null){
                SharedPreferencesHelper.getInstance().saveData("ProjectId",selectedProjectInfo.getId());
            }
        }

        btn_all_supervision = (TextView)findViewById(R.id.btn_all_supervision);

        rlt_selected_project = (RelativeLayout) findViewById(R.id.rlt_selected_project);
        select_project_head = (ImageView) findViewById(R.id.select_project_head);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project_name);
        tv_phase_tree_list_title = (TextView) findViewById(R.id.tv_phase_tree_list_title);
        if(selectedProjectInfo!=null) {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
        } else {
            tv_selected_project.setText(R.string.select_project);
        }

        lv_phase_trees = (ListView)findViewById(R.id.lv_phase_trees);
        phaseTreeAdapter = new SupervisionPhaseTreeAdapter(this);
        // The adapter holds this same list instance, so later updates change it in place with
        // clear and addAll and then call notifyDataSetChanged, rather than replacing it.
        projectPhaseInfos = new ArrayList<>();
        phaseTreeAdapter.setProjectPhaseInfos(projectPhaseInfos);
        phaseTreeAdapter.setAdapterListener(this);
        lv_phase_trees.setAdapter(phaseTreeAdapter);
    }

    private void setupData() {
        // The id is read again from preferences; after setupView's fallback it matches
        // selectedProjectInfo, and no request is made while no project is selected.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        // 当前选择项目不等于“所有项目”
        if (selectedProjectInfo != null) {
            stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), id,"");
        }
    }
    /**
     * A null previous selection counts as "allproject", so any real stored id then triggers a
     * fetch. For example, previous "A" and stored "A" updates only the header, while stored "B"
     * fetches B's phases; an id that resolves to no project clears the list.
     */
    public void updateSelectedProject(){
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        String oldId;
        if(selectedProjectInfo == null)oldId="allproject";
        else oldId=selectedProjectInfo.getId();
         selectedProjectInfo = GlobalData.getInstace().getProject(id);
        if(selectedProjectInfo!=null) {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
            if(!oldId.equals(id)) {
                stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), id, "");
            }
        } else {
            tv_selected_project.setText(R.string.select_project);
            projectPhaseInfos.clear();
            phaseTreeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate; the old and stored ids are then equal, so the
        // request made by setupData is not repeated.
        updateSelectedProject();
        super.onResume();
    }

    private void setupClick() {
        rlt_selected_project.setOnClickListener(this);
        btn_all_supervision.setOnClickListener(this);
        select_project_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored id at click time instead of the field, and passes the project
                // serialized as "group" inside a Bundle extra named "bd"; nothing opens when no
                // project resolves.
                String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                if(projectInfo != null){
                    Intent intent = new Intent(ProjectSupervisionPhaseTreeActivity.this,
                            ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", projectInfo);
                    intent.putExtra("bd", bd);
                    startActivity(intent);
                }
            }
        });
    }

    public void add(View view){
        // projectshowtype 1 is passed as is; REFRESH_LIST makes a successful edit reload the
        // phases.
        Intent intent = new Intent(this, EditSupervisionActivity.class);
        intent.putExtra("projectshowtype",1);
        startActivityForResult(intent,REFRESH_LIST);
    }

    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlt_selected_project:
                // The picker gets the current id under "Id" and is started without a result; the
                // new choice is picked up in onResume through updateSelectedProject.
                Intent intentProjectPicker = new Intent(this, ProjectPickerActivity.class);
                String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                intentProjectPicker.putExtra("Id", id);
                startActivity(intentProjectPicker);
                break;
            case R.id.btn_all_supervision:
                Intent intent =new Intent(this,ProjectSupervisionActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REFRESH_LIST:
                    // Sets the shared firstPageNeedFresh flag, then re-resolves the selection from
                    // the stored id so setupData fetches for whichever project is stored now.
                    GlobalData.getInstace().firstPageNeedFresh = true;
                    String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                    selectedProjectInfo = GlobalData.getInstace().getProject(id);
                    setupData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> progressItemProgresses) {
        // A null result is treated as empty, so the list is cleared instead of failing on addAll.
        if (progressItemProgresses == null) {

            progressItemProgresses = new ArrayList<>();
        }

        projectPhaseInfos.clear();
        projectPhaseInfos.addAll(progressItemProgresses);
        phaseTreeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSupervisionPhaseTreeAdapterListener(int postion) {
        // postion indexes projectPhaseInfos, the same list the adapter draws its rows from.
        Intent intent = new Intent(this,ProjectSupervisionActivity.class);
        intent.putExtra("phaseinfo",projectPhaseInfos.get(postion));
        startActivityForResult(intent,REFRESH_LIST);
    }


    @Override
    public void onSupervisionPhaseNameListener(int postion) {
        Intent intent = new Intent(this, ProjectPhaseInfoActivity.class);
        // For any phase after the first, the previous phase's planned end date goes along as
        // "PlanEndDate"; for example, position 2 sends element 1's date, while position 0 sends
        // none.
        if(postion>0) {
            intent.putExtra("PlanEndDate", projectPhaseInfos.get(postion-1).getPlanEndDate());
        }
        intent.putExtra("phaseinfo",projectPhaseInfos.get(postion));
        startActivityForResult(intent, REFRESH_LIST);
    }
}
