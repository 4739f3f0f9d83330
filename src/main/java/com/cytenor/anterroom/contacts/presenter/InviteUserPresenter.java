/*
 * Sends an invitation row to the model with the current user's credentials and reports success to
 * the invite view. Callbacks other than onSuccess come from BasePresenter.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.model.InviteUserModel;
import com.cytenor.anterroom.contacts.model.InviteUserModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class InviteUserPresenter extends BasePresenter {
    private InviteUserView inviteUserView;
    private InviteUserModel inviteUserModel;

    public InviteUserPresenter(InviteUserView inviteUserView){
        super(inviteUserView);
        this.inviteUserView = inviteUserView;
        inviteUserModel = new InviteUserModelImpl();
    }

    public void createInvitation(JSONObject row){
        // Token and id are read from the global user at each call, and the JSON row is passed on
        // as given.
        inviteUserModel.createInvitation(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), row, this);
    }

    @Override
    public void onSuccess() {
        inviteUserView.onInviteSuccess();
    }
}
