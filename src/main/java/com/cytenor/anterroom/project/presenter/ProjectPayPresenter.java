/*
 * Loads a project's payment records through the model and hands the list to the view unchanged. As
 * the model's listener, it inherits the base presenter's progress dialog and error toast handling.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.project.listener.ProjectPayLisntener;
import com.cytenor.anterroom.project.model.ProjectPayModel;
import com.cytenor.anterroom.project.model.ProjectPayModelImpl;
import com.cytenor.anterroom.project.view.ProjectPayView;

import java.util.List;

public class ProjectPayPresenter extends BasePresenter implements ProjectPayLisntener {

    private ProjectPayView projectPayView;
    private ProjectPayModel projectPayModel;
    public ProjectPayPresenter(ProjectPayView projectPayView){
        super(projectPayView);
        this.projectPayView = projectPayView;
        projectPayModel = new ProjectPayModelImpl();
    }

    public void getProjectPayList(String token, String userId, String projectId,String conditions){
        projectPayModel.getProjectPayList(token, userId, projectId, "State<>99",this);
    }

    @Override
    public void onGetProjectPayListLisntener(List<ProjectPayInfo> projectPayInfos) {
        // The list goes to the view as delivered, with no filtering or sorting here.
        projectPayView.onGetProjectPaySuccess(projectPayInfos);
    }
}
