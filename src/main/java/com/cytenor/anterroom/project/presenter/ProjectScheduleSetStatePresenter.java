/*
 * Sets a schedule item's finish state or accept state through ProjectScheduleSetStateModelImpl and
 * forwards the returned schedule lists to the view. The requests use the signed-in user's token
 * and id, read from GlobalData. The class implements both state listeners, so one instance
 * receives either kind of result, and each goes to its own view method.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;
import com.cytenor.anterroom.project.model.ProjectScheduleSetStateModel;
import com.cytenor.anterroom.project.model.ProjectScheduleSetStateModelImpl;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;

import java.util.ArrayList;

public class ProjectScheduleSetStatePresenter extends BasePresenter implements ScheduleSetFinishStateListener,ScheduleSetAcceptStateListener {
    private ProjectScheduleSetStateView projectScheduleSetStateView;
    private ProjectScheduleSetStateModel projectScheduleSetStateModel;

    /**
     * These initializers run when the presenter is created, so a user must already be set in
     * GlobalData by then. The values are not read again later, even if the user changes.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String usetId = GlobalData.getInstace().user.getId();

    public ProjectScheduleSetStatePresenter(ProjectScheduleSetStateView projectScheduleSetStateView){
        super(projectScheduleSetStateView);
        this.projectScheduleSetStateView = projectScheduleSetStateView;
        projectScheduleSetStateModel = new ProjectScheduleSetStateModelImpl();
    }

    /**
     * 设置任务完成状态
     * @param projectId
     * @param scheduleId
     * @param finishState
     */
    public void setScheduleFinishState(String projectId,String scheduleId,int finishState){
        // finishState goes to the model unchecked, and the result arrives in
        // scheduleSetFinishStateSuccess.
        projectScheduleSetStateModel.setProjectScheduleFinishState(token,usetId,projectId,scheduleId,finishState,this);
    }

    /**
     * 设置任务验收状态
     * @param projectId
     * @param scheduleId
     * @param acceptState
     */
    public void setScheduleAcceptState(String projectId,String scheduleId,int acceptState){
        // acceptState goes to the model unchecked, and the result arrives in
        // scheduleSetAcceptStateSuccess.
        projectScheduleSetStateModel.setProjectScheduleAcceptState(token,usetId,projectId,scheduleId,acceptState,this);
    }

    /**
     * The model returns a list of schedule items rather than a single changed item, and the list
     * is passed on as is.
     */
    @Override
    public void scheduleSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> projectScheduleInfos) {
        projectScheduleSetStateView.onSetFinishStateSuccess(projectScheduleInfos);
    }

    @Override
    public void scheduleSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> projectScheduleInfos) {
        projectScheduleSetStateView.onSetAcceptStateSuccess(projectScheduleInfos);
    }
}
