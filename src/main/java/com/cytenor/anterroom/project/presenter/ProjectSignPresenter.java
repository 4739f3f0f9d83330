/*
 * Sends project sign requests to a ProjectSignModelImpl: save sign entities, create a single sign,
 * set a sign reminder and cancel a sign. Each success callback is forwarded to a matching
 * ProjectSignView method. Only the create callback carries a record. The other three carry no
 * data.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ProjectSignListener;
import com.cytenor.anterroom.project.model.ProjectSignModel;
import com.cytenor.anterroom.project.model.ProjectSignModelImpl;
import com.cytenor.anterroom.project.view.ProjectSignView;

import org.json.JSONObject;

public class ProjectSignPresenter extends BasePresenter implements ProjectSignListener {
    ProjectSignView projectSignView;
    ProjectSignModel projectSignModel;
    /**
     * Read from GlobalData when the presenter is created. Only setProjectSignRemind uses these
     * fields, because the other request methods take token and userId parameters that shadow them.
     */
    private  String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public ProjectSignPresenter(ProjectSignView projectSignView){
        super(projectSignView);
        this.projectSignView = projectSignView;
        projectSignModel = new ProjectSignModelImpl();
    }

    /**
     * 保存签到数据
     * @param token
     * @param userId
     * @param projectId
     * @param jsonObject
     */
    public void saveProjectSignEntities(String token, String userId, String projectId, JSONObject jsonObject){
        // Uses the caller's token and userId, not the stored fields, and the result arrives in
        // onSaveProjectSignEntitiesListener.
        projectSignModel.saveProjectSignEntities(token,userId,projectId,jsonObject,this);
    }
    /**
     * 单次签到
     */
    public void createSingleProjectSign(String token, String userId, String projectId, JSONObject jsonObject){
        projectSignModel.createSingleProjectSign(token,userId,projectId,jsonObject,this);
    }

    /**
     * 设置签到提醒
     * @param projectId
     * @param cons
     * @param remind
     */
    public void setProjectSignRemind(String projectId,String cons,int remind){
        // Uses the token and user id captured at construction. cons and remind are passed to the
        // model unchanged.
        projectSignModel.setProjectSignRemind(token,userId,projectId,cons,remind,this);
    }

    /**
     * 取消签到
     */
    public void cancelProjectSign(String token, String userId, String projectId, String signId){
        // Uses the caller's token and userId, and completion is reported through
        // onCancelProjectSignListener.
        projectSignModel.cancelProjectSign(token,userId,projectId,signId,this);
    }



    @Override
    public void onSaveProjectSignEntitiesListener() {
        projectSignView.onSaveProjectSignEntitiesSuccess();
    }

    @Override
    public void onCreateProjectSignListener(ProjectSignInfo projectSignInfo) {
        // The created sign record is passed to the view unchanged.
        projectSignView.onCreateProjectSignSuccess(projectSignInfo);
    }

    @Override
    public void onCancelProjectSignListener() {
        projectSignView.onCancelProjectSignSuccess();
    }

    @Override
    public void onSetProjectsSignRemindListener() {
        projectSignView.onSetProjectSignRemindSuccess();
    }
}
