/*
 * Sends a verification application from one peer to another and tells the view once it has been
 * sent. Only a success reaches the view; the start, finish, error and fail callbacks leave it as
 * it is.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.View.CRVerifyApplyView;
import com.cytenor.anterroom.contacts.model.CRVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.CRVerifyApplyModelImpl;

public class CRSendVerifyApplyPresenter implements BaseListener {

    private CRVerifyApplyView crVerifyApplyView;
    private CRVerifyApplyModel crVerifyApplyModel;
    /**
     * Token and user id are captured once, when the presenter is built. A later change to the
     * global user does not reach this instance, and building it while the global user is null
     * throws a NullPointerException.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public CRSendVerifyApplyPresenter(CRVerifyApplyView crVerifyApplyView){
        this.crVerifyApplyView = crVerifyApplyView;
        crVerifyApplyModel = new CRVerifyApplyModelImpl();
    }

    public void SendVerifyApply(int appleType, String senderPeerId, String senderPeerTXId, String receivePeerId, String message){
        // An empty string fills the slot between the receiving peer id and the message.
        crVerifyApplyModel.sendVerifyApply(token, userId, appleType, senderPeerId, senderPeerTXId, receivePeerId, "", message, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        crVerifyApplyView.sendVerifyAppleSuccess();
    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
