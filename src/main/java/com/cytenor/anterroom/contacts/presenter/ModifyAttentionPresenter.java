/*
 * Follows or hides a project and tells the view which of the two succeeded, with a progress dialog
 * shown around the request.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

public class ModifyAttentionPresenter implements ModifyProjectAttentionListener {
    private ProjectView projectView;
    private ProjectModel projectModel;

    /**
     * Holds the attention value of the most recent request, which onSuccess reads to pick the view
     * callback. A second request sent before the first one answers therefore changes how the first
     * success is reported.
     */
    int attention;

    public ModifyAttentionPresenter(ProjectView projectView){
        this.projectView = projectView;
        projectModel = new ProjectModelImpl();
    }

    public void setProjectAttention(String token, String userId, String projectId, int attention){
        this.attention = attention;
        projectModel.setProjectAttention(token, userId, projectId, attention, this);
    }

    @Override
    public void onStart() {
        projectView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        projectView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        // A value of 1 reports onAttentionProjectSuccess, and any other value, such as 0 or 2,
        // reports onHideProjectSuccess.
        if(attention == 1)
            projectView.onAttentionProjectSuccess();
        else projectView.onHideProjectSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        projectView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
