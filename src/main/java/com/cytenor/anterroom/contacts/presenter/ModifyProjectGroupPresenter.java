/*
 * Saves changes to a project group described by a JSON object and tells the view when the change
 * has been accepted. Only onSuccess reaches the view, since the other callbacks are empty.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.View.ModifyProjectGroupView;
import com.cytenor.anterroom.contacts.model.ProjectGroupModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupModelImpl;

import org.json.JSONObject;

public class ModifyProjectGroupPresenter implements BaseListener {
    private ModifyProjectGroupView modifyProjectGroupView;
    private ProjectGroupModel projectGroupModel;
    /**
     * Token and user id are captured when the presenter is built, so a presenter kept across a
     * change of user still sends the old values.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public ModifyProjectGroupPresenter(ModifyProjectGroupView modifyProjectGroupView){
        this.modifyProjectGroupView = modifyProjectGroupView;
        projectGroupModel = new ProjectGroupModelImpl();
    }

    public void mofifyProjectGroup(String projectGroupId, JSONObject projectGorup){
        // The JSON object is forwarded as given, together with the supplied project group id.
        projectGroupModel.modifyProjectGroup(token, userId, projectGroupId, projectGorup, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        modifyProjectGroupView.modifyProjectGroupSuccess();
    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
