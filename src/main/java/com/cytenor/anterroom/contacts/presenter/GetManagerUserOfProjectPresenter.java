/*
 * Fetches the users who manage projects matching a condition string and passes that list to the
 * project view. Only getMangerUserOfProjectSuccess reaches the view, since the generic callbacks
 * are empty.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

import java.util.ArrayList;

public class GetManagerUserOfProjectPresenter implements OnGetMangerUserOfProjectListener {
    private ProjectView projectView;
    private ProjectModel projectModel;
    /**
     * Token and user id are fixed when the presenter is built, so they remain those of the user
     * who was logged in at that moment.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public GetManagerUserOfProjectPresenter(ProjectView projectView){
        this.projectView = projectView;
        projectModel = new ProjectModelImpl();
    }

    public void getManagerUserOfProject(String conditions){
        // The literal "-1" is sent in every call in the argument ahead of conditions, and callers
        // have no way to change it.
        projectModel.getManagerUserOfProject(token, userId, "-1", conditions, this);
    }

    @Override
    public void getMangerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {
        projectView.onGetManagerUserOfProjectSuccess(projectManagerUserInfos);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
