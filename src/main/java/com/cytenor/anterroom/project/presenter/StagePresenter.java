/*
 * Fetches a project's phase list through ProjectStageModelImpl and passes the result to StageView.
 * Both fetch methods build the same fixed condition string and differ only in which model method
 * they call. The presenter is the listener, and the view is also handed to BasePresenter.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.project.listener.ProjectStageListener;
import com.cytenor.anterroom.project.model.ProjectStageModel;
import com.cytenor.anterroom.project.model.ProjectStageModelImpl;
import com.cytenor.anterroom.project.view.StageView;

import java.util.List;

public class StagePresenter extends BasePresenter implements ProjectStageListener {
    private StageView stageView;
    private ProjectStageModel projectStageModel;

    public StagePresenter(StageView stageView){
        super(stageView);
        this.stageView = stageView;
        projectStageModel = new ProjectStageModelImpl();
    }

    public void getProjectPhaseList(String token,String companyId,String projectId,String os){
        // the passed conditions are ignored; deleted phases are always filtered out
        String conditions = "State<>99 order by ItemIndex";
        projectStageModel.getProjectPhaseList(token,companyId,projectId,conditions,this);
    }

    public void getProjectPhaseListOfMobile(String token, String companyId, String projectId, String os)
    {
        // Same condition as getProjectPhaseList: rows with State 99 are excluded and the rest are
        // sorted by ItemIndex, and the caller's arguments cannot change this.
        String conditions = "State<>99 order by ItemIndex";

        projectStageModel.getProjectPhaseListOfMobile(token,companyId,projectId,conditions,this);
    }

    /**
     * The phase list goes to onGetStagesSuccess unchanged.
     */
    @Override
    public void onGetProjectPhasesLisntener(List<ProjectPhaseInfo> projectPhaseInfos) {
        stageView.onGetStagesSuccess(projectPhaseInfos);
    }
}
