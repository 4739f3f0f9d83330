/*
 * Drives the last password-reset step. The view asks this presenter to submit the phone, verify
 * code and new password. The presenter shows progress and hands the request to a
 * ResetPasswordSetPasswordImpl model, passing itself as the listener. The model's callbacks return
 * here: onFinish hides progress, onError toasts the message and onSuccess tells the view.
 */
package com.cytenor.anterroom.main.presenter;

import android.content.Context;

import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;
import com.cytenor.anterroom.main.model.ResetPasswordSetPasswordImpl;
import com.cytenor.anterroom.main.model.ResetPasswordSetPasswordModel;
import com.cytenor.anterroom.main.view.ResetPasswordSetPasswordView;

public class ResetPasswordSetPasswordPresenter implements ResetPasswordSetPasswordListener {

    private ResetPasswordSetPasswordView resetPasswordSetPasswordView;
    private ResetPasswordSetPasswordModel resetPasswordSetPasswordModel;

    public ResetPasswordSetPasswordPresenter(ResetPasswordSetPasswordView resetPasswordSetPasswordView) {
        this.resetPasswordSetPasswordView = resetPasswordSetPasswordView;
        this.resetPasswordSetPasswordModel = new ResetPasswordSetPasswordImpl();
    }

    public void resetPasswordSetPassword(String userPhone, String verifyCode, String newPassword)
    {
        resetPasswordSetPasswordView.showProgressDialog();
        // The view is cast to Context, so the view given to the constructor must itself be a
        // Context such as an Activity, or this throws ClassCastException.
        resetPasswordSetPasswordModel.resetPasswordSetPassword((Context) resetPasswordSetPasswordView, userPhone, verifyCode, newPassword, this);
    }

    @Override
    public void onStart() {
        resetPasswordSetPasswordView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        resetPasswordSetPasswordView.hideProgressDialog();
    }

    @Override
    public void onError(String errorInfo) {
        resetPasswordSetPasswordView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {
        resetPasswordSetPasswordView.resetPasswordSetPasswordOnSuccess();
    }
}
