/*
 * Presenter bound to a BaseView through BasePresenter that accepts super-admin change and
 * project-info callbacks but takes no action on either. It defines no request method of its own,
 * so it only receives callbacks that another caller routes to it.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class ModifyProjectSuperAdminPresenter extends BasePresenter implements OnModifyProjectSuperAdminListener {
    private ProjectModelImpl projectModel;

    public ModifyProjectSuperAdminPresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void onModifyProjectSuperAdminListener() {

    }
    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo)
    {

    }
}
