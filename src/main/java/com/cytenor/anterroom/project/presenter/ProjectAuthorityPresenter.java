/*
 * Forwards a project authority change to the model and tells the view when it succeeds. Because
 * this object is the listener, start, finish and error handling come from the base presenter.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;
import com.cytenor.anterroom.project.model.ProjectAuthorityModel;
import com.cytenor.anterroom.project.model.ProjectAuthorityModelImpl;
import com.cytenor.anterroom.project.view.ProjectAuthorityView;

import org.json.JSONObject;

public class ProjectAuthorityPresenter extends BasePresenter implements ProjectAuthorityListener {
    private ProjectAuthorityView projectAuthorityView;
    private ProjectAuthorityModel projectAuthorityModel;

    public ProjectAuthorityPresenter(ProjectAuthorityView projectAuthorityView){
        super(projectAuthorityView);
        this.projectAuthorityView = projectAuthorityView;
        projectAuthorityModel = new ProjectAuthorityModelImpl();
    }

    public void setAuthority(String token, String userId,String projectId,int sourceType,String sourceId, JSONObject entities){
        // Unlike the other presenters here, the token and user id are not read from global data,
        // so the caller must pass the current ones.
        projectAuthorityModel.setAuthority(token, userId, projectId, sourceType, sourceId, entities, this);
    }

    @Override
    public void setAuthorityListener() {
        projectAuthorityView.setAuthoritySuccess();
    }
}
