/*
 * One presenter serves three reminder screens. The constructor keeps a typed reference for each of
 * ProjectRemindView, ProjectRemindInfoView and EditReminderView that the given view implements,
 * and the other references stay null. Requests go to a ProjectRemindModelImpl with the presenter
 * as listener. Each callback is routed to the view type that handles it: the list goes to
 * ProjectRemindView, info and delete go to ProjectRemindInfoView, and create and modify go to
 * EditReminderView.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.project.listener.ProjectRemindListener;
import com.cytenor.anterroom.project.model.ProjectRemindModel;
import com.cytenor.anterroom.project.model.ProjectRemindModelImpl;
import com.cytenor.anterroom.project.view.EditReminderView;
import com.cytenor.anterroom.project.view.ProjectRemindInfoView;
import com.cytenor.anterroom.project.view.ProjectRemindView;

import java.util.List;

import org.json.JSONObject;

public class ProjectRemindPresenter extends BasePresenter implements ProjectRemindListener {
    private ProjectRemindView projectRemindView;
    private ProjectRemindInfoView projectRemindInfoView;
    private EditReminderView editReminderView;
    private ProjectRemindModel projectRemindModel;

    public ProjectRemindPresenter(BaseView baseView) {
        super(baseView);
        // The checks are separate ifs, not else-if, so a view that implements several of these
        // interfaces fills each matching field.
        if(baseView instanceof ProjectRemindView){
        this.projectRemindView = (ProjectRemindView) baseView;
        }
        if(baseView instanceof ProjectRemindInfoView){
            this.projectRemindInfoView = (ProjectRemindInfoView) baseView;
        }

        if(baseView instanceof EditReminderView){
            this.editReminderView = (EditReminderView) baseView;
        }
       projectRemindModel = new ProjectRemindModelImpl();
    }

    /**
     * The cons string goes to the model unchanged, and the result is delivered through
     * onGetProjectReminderListListener.
     */
    public void getProjectReminderList(String token,String companyId, String projectId, String cons) {
        projectRemindModel.getList(token,companyId,projectId,cons,this);
    }

    public void getProjectReminderInfo(String token,String userId, String projectId, String projectReminderId){
        projectRemindModel.getInfo(token,userId,projectId,projectReminderId,this);
    }

    public void deleteProjectReminder(String token,String userId,String projectId,String remindId){
        projectRemindModel.del(token,userId,projectId,remindId,this);
    }

    /**
     * The two JSON objects are passed to the model in this order and unchanged, and
     * modifyProjectReminder does the same with a reminder id added.
     */
    public void createProjectReminder(String token, String userId, String projectId, JSONObject jsonObject1, JSONObject jsonObject2){
        projectRemindModel.create(token,userId,projectId,jsonObject1,jsonObject2,this);
    }

    public void modifyProjectReminder(String token,String userId,String projectId,String remindId,JSONObject jsonObject1,JSONObject jsonObject2){
        projectRemindModel.modify(token,userId,projectId,remindId,jsonObject1,jsonObject2,this);
    }



    @Override
    public void onGetProjectReminderListListener(List<ProjectReminderInfo> projectReminderInfos)
    {
        // Needs a view that implements ProjectRemindView, because the field is null otherwise.
        projectRemindView.onGetProjectReminderListSuccess(projectReminderInfos);
    }

    @Override
    public void onGetProjectRemindInfoListener(ProjectReminderInfo projectReminderInfo)
    {
        // Needs a view that implements ProjectRemindInfoView, which also receives the delete
        // result below.
        projectRemindInfoView.onGetProjectRemindInfoSuccess(projectReminderInfo);
    }

    @Override
    public void onDeleteProjectRemindInfoListener(ProjectReminderInfo projectReminderInfo) {
        // The deleted reminder's data is passed to the info view rather than to the list view.
        projectRemindInfoView.onDeleteProjectRemindInfoSuccess(projectReminderInfo);
    }

    @Override
    public void onModifyProjectReminderListener(ProjectReminderInfo projectReminderInfo) {
        // Needs a view that implements EditReminderView, which receives both modify and create
        // results.
        editReminderView.onModifyProjectReminderSuccess(projectReminderInfo);
    }

    @Override
    public void onCreateProjectReminderListener(ProjectReminderInfo projectReminderInfo) {
        editReminderView.onCreateProjectReminderSuccess(projectReminderInfo);
    }
}
