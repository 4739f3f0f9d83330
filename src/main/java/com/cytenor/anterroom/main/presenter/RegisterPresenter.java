/*
 * Runs two registration steps through a register model: checking whether a mobile number is
 * registered, and registering with a verify code, password, type and imei. The check's callback
 * goes to checkRegisterOnSuccess and a completed registration to registerOnSuccess. The progress
 * dialog follows the model's start and finish callbacks, and an error message becomes a toast.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.model.RegisterModel;
import com.cytenor.anterroom.main.model.RegisterModelImpl;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.main.view.RegisterView;

public class RegisterPresenter implements OnRegisterListener, OnCheckRegisterListener {

    private RegisterView registerView;
    private RegisterModel registerModel;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
        this.registerModel = new RegisterModelImpl();
    }

    public void isRegistered(String mobilePhone) {
        registerModel.isRegistered(mobilePhone, this);
    }

    public void registerUserSetPassword(String mobilePhone, String verifyCode, String password, int type, String imei) {
        registerModel.registerUserSetPassword(mobilePhone, verifyCode, password, type, imei, this);
    }

    @Override
    public void onSuccess(String userId) {
        // The user id from the model is not passed on; the view only learns that registration
        // succeeded.
        registerView.registerOnSuccess();
    }

    @Override
    public void OnCheckRegisterListener() {
        registerView.checkRegisterOnSuccess();
    }

    @Override
    public void onStart() {
        registerView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        registerView.hideProgressDialog();
    }

    /**
     * This no-argument onSuccess is separate from onSuccess(String) and does nothing.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        registerView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
