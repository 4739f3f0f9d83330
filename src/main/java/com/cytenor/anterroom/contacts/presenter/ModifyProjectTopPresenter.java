/*
 * Sends a project member's attention and pin-to-top settings to the model and reports the updated
 * project to a ProjectView. onModifyProejectTop builds a JSON row holding the two integer flags
 * and passes it, with the user token and id, to modifyProjectMemberSetting with this presenter as
 * listener. Only the member-setting success callback reaches the view; the start, finish, success,
 * error and fail callbacks do nothing.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyProjectTopPresenter implements OnModifyProjectMemberListener {
    /**
     * Token and user id are read from GlobalData once, when the presenter is built, so a later
     * change of the signed-in user is not seen by this instance.
     */
    String token = GlobalData.getInstace().user.getToken();
    String userId = GlobalData.getInstace().user.getId();

    private ProjectView projectView;
    private ProjectModel projectModel;

    public ModifyProjectTopPresenter(ProjectView projectView) {
        this.projectView = projectView;
        this.projectModel= new ProjectModelImpl();
    }

    public void onModifyProejectTop(String projectId,int Attention,int IsTop){
        JSONObject row = new JSONObject();
        // If put throws, the stack trace is printed and the request still goes out with whatever
        // keys were added before the failure.
        try {
            row.put("Attention", Attention);
            row.put("IsTop", IsTop);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        projectModel.modifyProjectMemberSetting(token, userId, projectId, row, this);
    }

    @Override
    public void modifyProjectMemberSuccess(ProjectInfo projectInfo) {
        projectView.onModifyProjectTopSuccess(projectInfo);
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
