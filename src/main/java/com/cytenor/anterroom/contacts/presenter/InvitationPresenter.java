/*
 * Creates an invitation for the current user from a JSON parameter object and tells the invite
 * view on success. The class extends BasePresenter, so every callback except onSuccess is
 * inherited from it.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.model.InvitationModel;
import com.cytenor.anterroom.contacts.model.InvitationModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class InvitationPresenter extends BasePresenter {
    private InviteUserView inviteUserView;
    /**
     * This is built in a field initializer, which runs after the BasePresenter constructor
     * returns.
     */
    private InvitationModel invitationModel = new InvitationModelImpl();

    public InvitationPresenter(InviteUserView inviteUserView) {
        super(inviteUserView);
        this.inviteUserView = inviteUserView;
    }

    public void createInvitation(JSONObject params){
        invitationModel.createInvitation(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), params, this);
    }

    @Override
    public void onSuccess() {
        inviteUserView.onInviteSuccess();
    }
}
