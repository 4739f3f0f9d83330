/*
 * Commits a project for a company with a remark and reports the committed project's id back to the
 * view. The model answers through commitProjectSuccess with that id, while the generic start,
 * finish, success, error and fail callbacks do nothing here.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;
import com.cytenor.anterroom.contacts.View.CommitProjectView;
import com.cytenor.anterroom.contacts.model.ProjectLibModel;
import com.cytenor.anterroom.contacts.model.ProjectLibModelImpl;

public class CommitProjectPresent implements OnCommitProjectListener {

    /**
     * Captured at construction, as userId below is, so every commit from this instance uses the
     * credentials that were current when it was created.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();
    private ProjectLibModel projectLibModel;
    private CommitProjectView commitProjectView;

    public CommitProjectPresent(CommitProjectView commitProjectView){
        this.commitProjectView = commitProjectView;
        projectLibModel = new ProjectLibModelImpl();
    }

    public void commitProject(String companyId, String projectId, String remark){
        projectLibModel.commitProject(token, userId, companyId, projectId, remark, this);
    }

    @Override
    public void commitProjectSuccess(String ProjectId) {
        // The id given to the view is whatever the model supplies in this callback.
        commitProjectView.onCommitProejctSuccess(ProjectId);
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
