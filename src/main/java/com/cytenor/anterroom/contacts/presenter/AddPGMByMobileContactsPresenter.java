/*
 * Sends a project verification application through SendVerifyApplyModelImpl, using the signed-in
 * user's token and id from GlobalData. The request carries the project id, the project group's id,
 * TX group id and name, and msg. Callbacks go to BasePresenter, which receives the view in its
 * constructor. This class overrides only onSuccess, to tell the view the send succeeded.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class AddPGMByMobileContactsPresenter extends BasePresenter{

    private SendVerifyApplyModel sendVerifyApplyModel;
    private AddPGMByMobileContactsView addPGMByMobileContactsView;

    public AddPGMByMobileContactsPresenter(AddPGMByMobileContactsView baseView) {
        super(baseView);
        this.addPGMByMobileContactsView = baseView;
        this.sendVerifyApplyModel = new SendVerifyApplyModelImpl();
    }

    public void sendProjectVerifyApplyofAddressList(String projectId, String projectGroupId, String projectGroupTXGroupId, String projectGroupName, JSONObject msg)
    {
        // The empty string fills the argument after msg, and the presenter itself is the listener.
        this.sendVerifyApplyModel.sendProjectVerifyApplyofAddressList(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),projectId, projectGroupId, projectGroupTXGroupId, projectGroupName, msg,"",this);
    }

    @Override
    public void onSuccess() {
        addPGMByMobileContactsView.AddPGMByMobileContactsSuccess();
    }
}
