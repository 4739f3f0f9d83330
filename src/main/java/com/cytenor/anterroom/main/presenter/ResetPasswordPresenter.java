/*
 * Resets a password through a model from a phone number and verify code. A progress dialog shows
 * while the reset runs. The view is told on success, and an error message is shown as a toast.
 */
package com.cytenor.anterroom.main.presenter;

import android.content.Context;

import com.cytenor.anterroom.main.model.ResetPasswordModel;
import com.cytenor.anterroom.main.model.ResetPasswordModelImpl;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.main.view.ResetPasswordView;

public class ResetPasswordPresenter implements OnRegisterListener {

    private ResetPasswordView resetPasswordView;
    private ResetPasswordModel resetPasswordModel;

    public ResetPasswordPresenter(ResetPasswordView resetPasswordView) {
        this.resetPasswordView = resetPasswordView;
        this.resetPasswordModel = new ResetPasswordModelImpl();
    }

    public void resetPassword(String userPhone, String verifyCode) {
        // Shown here and again by onStart if the model calls it. Success and error hide it
        // themselves, as well as onFinish.
        resetPasswordView.showProgressDialog();
        // The view is cast to Context, so the object passed to the constructor must also be a
        // Context, or this throws ClassCastException.
        resetPasswordModel.resetPassword((Context) resetPasswordView, userPhone, verifyCode, this);
    }

    @Override
    public void onSuccess(String password) {
        // The password argument is not forwarded to the view.
        resetPasswordView.hideProgressDialog();
        resetPasswordView.resetPasswordOnSuccess();
    }

    @Override
    public void onStart() {
        resetPasswordView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        resetPasswordView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        resetPasswordView.hideProgressDialog();
        resetPasswordView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
