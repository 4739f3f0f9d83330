/*
 * Sends a data-state change for one source, given by type and id with a JSON entities body, to a
 * project-module-state model. It uses the token and id of the user held in GlobalData. Both
 * onCreateDataStateListener and the plain onSuccess are reported to the view as a modify success.
 * A fetched state list is passed straight through, and an error message becomes a toast.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;
import com.cytenor.anterroom.main.model.ProjectModuleStateModel;
import com.cytenor.anterroom.main.model.ProjectModuleStateModelImpl;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;

import org.json.JSONObject;

import java.util.ArrayList;

public class ProjectModuleStatePresenter implements ProjectModuleStateListener {

    private ProjectModuleStateView projectModuleStateView;
    private ProjectModuleStateModel projectModuleStateModel;

    public ProjectModuleStatePresenter(ProjectModuleStateView projectModuleStateView) {
        this.projectModuleStateView = projectModuleStateView;
        this.projectModuleStateModel = new ProjectModuleStateModelImpl();
    }

    public void createDataState(int sourceType, String sourceId, JSONObject entities) {
        // GlobalData must already hold a user, or this throws. The token and id are read at call
        // time, not cached.
        projectModuleStateModel.createDataState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                sourceType, sourceId, entities, this);
    }

    @Override
    public void onGetProjectModuleStateListener(ArrayList<ProjectModuleStateInfo> infoArrayList) {
        projectModuleStateView.onGetProjectModuleStateSuccess(infoArrayList);
    }

    @Override
    public void onCreateDataStateListener() {
        projectModuleStateView.onModifyProjectModuleStateSuccess();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        // Treated as a modify success as well, with the same view call as
        // onCreateDataStateListener.
        projectModuleStateView.onModifyProjectModuleStateSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        projectModuleStateView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
