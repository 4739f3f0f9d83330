/*
 * Creates a project group by passing the token, user id, project id and row JSON to
 * ProjectGroupModelImpl, with the presenter as listener. Only onSuccess reaches
 * AddProjectGroupView, by calling AddProjectGroupSuccess. The start, finish, error and fail
 * callbacks leave the view unchanged.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;
import com.cytenor.anterroom.contacts.View.AddProjectGroupView;
import com.cytenor.anterroom.contacts.model.ProjectGroupModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupModelImpl;

import org.json.JSONObject;

public class AddProjectGroupPresenter implements OnAddProjectGroupListener {

    private  AddProjectGroupView addProjectGroupView;
    private ProjectGroupModel projectGroupModel;
    public AddProjectGroupPresenter(AddProjectGroupView addProjectGroupView){
        this.addProjectGroupView = addProjectGroupView;
        this.projectGroupModel = new ProjectGroupModelImpl();
    }
    public void AddProjectGroup(String Token,String userID ,String projectID,
                                JSONObject row){
        // The credentials are taken from the caller rather than from GlobalData.
        projectGroupModel.addProjectGroup(Token,userID,projectID,row,this);
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        addProjectGroupView.AddProjectGroupSuccess();
    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
