/*
 * Forwards project rate requests to a ProjectRateModelImpl: two list queries, modify and create.
 * The presenter is the listener for each call, and every success callback is passed unchanged to
 * the ProjectRateView. The view is also handed to the BasePresenter constructor. The token and the
 * company or user id come from the caller on every call, so this class holds no session state of
 * its own.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.project.listener.ProjectRateListener;
import com.cytenor.anterroom.project.model.ProjectRateModel;
import com.cytenor.anterroom.project.model.ProjectRateModelImpl;
import com.cytenor.anterroom.project.view.ProjectRateView;

import java.util.List;

import org.json.JSONObject;

public class ProjectRatePresenter extends BasePresenter implements ProjectRateListener{
    ProjectRateView projectRateView;
    ProjectRateModel projectRateModel;

    public ProjectRatePresenter(ProjectRateView projectRateView){
        super(projectRateView);
        this.projectRateView = projectRateView;
        projectRateModel = new ProjectRateModelImpl();
    }
    /**
     * The conditions string and the phase are passed to the model unchanged, and the list arrives
     * later in onGetProjectRateListLisntener.
     */
    public void getList(String token,String companyId,String projectId,String conditions,ProjectPhaseInfo projectPhaseInfo)
    {
        projectRateModel.getList(token,companyId,projectId,conditions,projectPhaseInfo,this);
    }

    /**
     * Takes a user id where getList takes a company id, and has no conditions argument.
     */
    public void getProjectRateListOfNoResult(String token, String userId, String projectId, ProjectPhaseInfo projectPhaseInfo)
    {
        projectRateModel.getProjectRateListOfNoResult(token,userId,projectId,projectPhaseInfo,this);
    }

    /**
     * The JSON body is sent as given, and the updated record comes back through
     * onModifyProjectRateLisntener.
     */
    public void modify(String token,String userId,String projectId,JSONObject jsonObject)
    {
        projectRateModel.modify(token,userId,projectId,jsonObject,this);
    }

    /**
     * The JSON body is sent as given, and the new record comes back through
     * onCreateProjectRateLisntener.
     */
    public void create(String token,String userId,String projectId,JSONObject jsonObject)
    {
        projectRateModel.create(token,userId,projectId,jsonObject,this);
    }
    @Override
    public void onGetProjectRateListLisntener(List<ProjectRateInfo> projectRateInfos) {
        projectRateView.onGetProjectRateListSuccess(projectRateInfos);
    }

    @Override
    public void onModifyProjectRateLisntener(ProjectRateInfo projectRateInfo) {
        projectRateView.onModifyProjectRateSuccess(projectRateInfo);
    }

    @Override
    public void onCreateProjectRateLisntener(ProjectRateInfo projectRateInfo) {
        projectRateView.onCreateProjectRateSuccess(projectRateInfo);
    }
}
