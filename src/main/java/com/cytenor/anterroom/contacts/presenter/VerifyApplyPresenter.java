/*
 * Presenter that sends a state for a verify application through VerifyApplyModelImpl and shows
 * progress and errors on the VerifyApplyView. The state given to acceptVerifyApply is kept so that
 * onSuccess knows what was sent. Only state 1 reports acceptance to the view and then reloads
 * friends through GetFriendsModelImpl, with this presenter again as the listener.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.model.GetFriendsModel;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;
import com.cytenor.anterroom.contacts.View.VerifyApplyView;
import com.cytenor.anterroom.contacts.model.VerifyApplyModel;
import com.cytenor.anterroom.contacts.model.VerifyApplyModelImpl;

public class VerifyApplyPresenter implements AcceptVerifyApplyListener {

    private VerifyApplyView verifyApplyView;
    private VerifyApplyModel verifyApplyModel;
    int state;

    private GetFriendsModel getFriendsModel;



    public VerifyApplyPresenter(VerifyApplyView verifyApplyView) {
        this.verifyApplyView = verifyApplyView;
        verifyApplyModel = new VerifyApplyModelImpl();
        getFriendsModel = new GetFriendsModelImpl();
    }

    public void acceptVerifyApply(String token, String userId, String verifyApplyId, int state){
        this.state = state;
        verifyApplyModel.receiveVerifyApply(token, userId, verifyApplyId, state, this);
    }

    @Override
    public void onStart() {
        verifyApplyView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        verifyApplyView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        if (state == 1){
            verifyApplyView.onAcceptVerifyApplySuccess();
            // Cleared before getFriends so that any later onSuccess on this same listener does
            // nothing, instead of repeating the acceptance report and the reload.
            state = 0;
            getFriendsModel.getFriends(this);
        }
    }

    @Override
    public void onError(String errorInfo) {
        verifyApplyView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
