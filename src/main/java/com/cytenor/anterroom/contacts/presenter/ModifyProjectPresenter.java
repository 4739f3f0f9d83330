/*
 * Turns project edit actions from a ModifyProjectView into ProjectModelImpl calls and routes the
 * model's callbacks back to that view. Each request method reads the current user's token and id
 * from the GlobalData singleton at call time and passes this presenter as the listener, so results
 * arrive through the overridden callbacks. Modify, create and super-admin change each have their
 * own success method on the view, and the generic onSuccess is also shown as a modify success. The
 * project-info and single-group callbacks skip the view and instead fire the project change
 * listeners held by GlobalHelper.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModifyProjectPresenter extends BasePresenter implements OnModifyProjectListener, OnCreateProjectListener, OnModifyProjectSuperAdminListener {
    /**
     * Kept as its own field, apart from the view handed to BasePresenter, so the view-specific
     * success methods can be called without a cast.
     */
    private ModifyProjectView modifyProjectView;
    private ProjectModelImpl projectModel;

    public ModifyProjectPresenter(ModifyProjectView modifyProjectView) {
        super(modifyProjectView);
        this.modifyProjectView = modifyProjectView;
        this.projectModel = new ProjectModelImpl();
    }

    public void modifyProject(ProjectInfo projectInfo,JSONObject row){
        projectModel.modifyProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectInfo,row,this);
    }

    public void createProject(ArrayList<String> members,String Name,JSONObject para) {
        projectModel.createProject(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), para, this);
    }
    public void modifyProjectSuperAdmin(String projectId,String superAdminId)
    {
        projectModel.modifyProjectSuperAdmin(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),projectId,
                superAdminId,this);
    }

    /**
     * Unlike the other requests, no token or user id is passed here; the model gets only the
     * project, the local file path and this presenter as listener.
     */
    public void uploadProjectBackgroundImage(ProjectInfo projectInfo,String localPath)
    {
        projectModel.uploadProjectBackgroundImage(projectInfo,localPath,this);
    }

    @Override
    public void onModifyProjectListener() {
        modifyProjectView.onModifyProjectSuccess();
    }

    @Override
    public void onCreateProjectListener() {
        modifyProjectView.onCreateProjectSuccess();
    }

    /**
     * Does not update the view directly; it notifies every project-change listener registered with
     * GlobalHelper so they learn the project changed.
     */
    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo)
    {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }
    @Override
    public void onGetSignleGroupSuccess(String groupId) {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyProjectSuperAdminListener() {
        modifyProjectView.onModifyProjectSuperAdminSuccess();
    }

    /**
     * Any generic success from the model is shown to the view as a project modification success.
     */
    @Override
    public void onSuccess() {
        modifyProjectView.onModifyProjectSuccess();
    }
}
