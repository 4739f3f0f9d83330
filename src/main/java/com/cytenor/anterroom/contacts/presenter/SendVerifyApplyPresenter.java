/*
 * Sends verification applications of three kinds, friend, group and project, through
 * SendVerifyApplyModelImpl and shows the outcome on a SendVerifyApplyView. All three request
 * methods register this presenter as the listener, so they share one set of callbacks: start and
 * finish drive the progress dialog, success calls the same onSendVerifyApplySuccess whichever kind
 * was sent, errors become a toast and failure does nothing. Friend and group applies take the user
 * id from the caller and pass no token, while the project apply reads token and id from GlobalData
 * at call time.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModelImpl;

public class SendVerifyApplyPresenter implements SendVerifyApplyListener, BaseListener {

    private SendVerifyApplyView sendVerifyApplyView;
    private SendVerifyApplyModel sendVerifyApplyModel;

    public SendVerifyApplyPresenter(SendVerifyApplyView baseFriendInfoView){
        this.sendVerifyApplyView = baseFriendInfoView;
        this.sendVerifyApplyModel = new SendVerifyApplyModelImpl();
    }

    public void  sendFriendVerifyApply(String userId, String txUserId, String message){
        sendVerifyApplyModel.sendFriendVerifyApply(userId, txUserId, message, this);
    }

    /**
     * sourceType is forwarded as given, with no range check in this presenter.
     */
    public void sendGroupVerifyApply(String userId, String txUserId, int sourceType, String message){
        sendVerifyApplyModel.sendGroupVerifyApply(userId, txUserId, sourceType, message, this);
    }

    /**
     * Every argument is forwarded unchanged and in the same order; the single and plural forms of
     * project group id and user id are all passed, so the caller decides which of them carry
     * values.
     */
    public  void sendProjectVerifyApply(String applyId, String grounpInfoId,
                                        String chosenProjectGroupId, String chosenProjectGroupIds,
                                        String newGroupName, String chosenUserId, String chosenUserIds, String message){
        sendVerifyApplyModel.sendProjectVerifyApply(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                applyId,
                 grounpInfoId,
                 chosenProjectGroupId,
                 chosenProjectGroupIds,
                 newGroupName,
                 chosenUserId,
                 chosenUserIds,
                 message,
                this);
    }

    @Override
    public void onStart() {
        sendVerifyApplyView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        sendVerifyApplyView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        sendVerifyApplyView.onSendVerifyApplySuccess();
    }

    @Override
    public void onError(String errorInfo) {
        // The error text from the model is shown as is in a toast; the progress dialog is hidden
        // only through onFinish.
        sendVerifyApplyView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
