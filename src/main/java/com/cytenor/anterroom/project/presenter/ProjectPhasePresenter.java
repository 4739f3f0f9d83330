/*
 * Sends a project phase edit to the model and reports the outcome: success tells the view the
 * phase was modified, and an error message becomes a toast. It implements the generic listener
 * directly, and this class has no start or finish callbacks, so it shows and hides no progress
 * dialog.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.project.model.ProjectPhaseModel;
import com.cytenor.anterroom.project.model.ProjectPhaseModelImpl;
import com.cytenor.anterroom.project.view.ProjectPhaseView;

import org.json.JSONObject;

public class ProjectPhasePresenter implements OnListener {

    private ProjectPhaseView phaseView;
    private ProjectPhaseModel phaseModel;

    public ProjectPhasePresenter(ProjectPhaseView view){
        phaseView = view;
        phaseModel = new ProjectPhaseModelImpl();
    }

    public void modifyProjectPhase(String projectId, String phaseId, JSONObject row){
        phaseModel.modifyProjectPhase(projectId, phaseId, row, this);
    }

    @Override
    public void onSuccess() {
        phaseView.onModifyProjectPhaseSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        phaseView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
