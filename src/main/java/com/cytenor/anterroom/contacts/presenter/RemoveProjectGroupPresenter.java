/*
 * Deletes a project group through ProjectGroupModelImpl and notifies a SubProjectView. The caller
 * supplies the token and user id, this presenter is the listener, and onSuccess tells the view
 * before passing control to BasePresenter's own success handling.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.View.SubProjectView;
import com.cytenor.anterroom.contacts.model.ProjectGroupModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class RemoveProjectGroupPresenter extends BasePresenter {

    private ProjectGroupModel projectGroupModel = new ProjectGroupModelImpl();
    private SubProjectView subProjectView;

    public RemoveProjectGroupPresenter(SubProjectView subProjectView) {
        super(subProjectView);
        this.subProjectView = subProjectView;
    }

    public void removeProjectGroup(String token, String userId, String xProjectId,String projectGroupId) {
       projectGroupModel.removeProjectGroup(token, userId, xProjectId, projectGroupId, this);
    }

    /**
     * The view is told first and super.onSuccess runs afterwards, so whatever the base class does
     * on success follows the view update.
     */
    @Override
    public void onSuccess() {
        subProjectView.removeProjectGroupSuccess();
        super.onSuccess();
    }
}
