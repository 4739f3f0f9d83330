/*
 * Connects the blacklist view to BlackContactsModelImpl: addBlackContact hands the request to the
 * model with the presenter itself as listener, and the model's callbacks come back here. Start and
 * finish toggle the view's progress dialog, and errors become a toast. The added contact's
 * UserInfo is delivered through onAddBlackContactListener; onSuccess and onFail leave the view
 * untouched.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.model.BlackContactsModel;
import com.cytenor.anterroom.contacts.model.BlackContactsModelImpl;

import org.json.JSONObject;

public class AddBlackContactsPresenter implements OnAddBlackContactListener {

    private BlackContactsView blackContactsView;
    private BlackContactsModel blackContactsModel;

    public AddBlackContactsPresenter(BlackContactsView blackContactsView){
        this.blackContactsView = blackContactsView;
        this.blackContactsModel = new BlackContactsModelImpl();
    }

    public void addBlackContact(String token, String userId, JSONObject contact){
        // token and userId are supplied by the caller, not read from GlobalData.
        blackContactsModel.addBlackContact(token, userId, contact, this);
    }

    @Override
    public void onAddBlackContactListener(UserInfo contactUserInfo) {
        blackContactsView.onAddBlackContactSuccess(contactUserInfo);
    }

    @Override
    public void onStart() {
        blackContactsView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        blackContactsView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        blackContactsView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
