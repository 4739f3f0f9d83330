/*
 * Callbacks a screen implements so VerifyCodePresenter can show progress, toasts and verify-code
 * results.
 */
package com.cytenor.anterroom.main.view;

public interface BaseVerifyCodeView {
    void GetVerifyCodeSuccess();
    void checkVerifyCodeOnSuccess();
    void showToast(String message);
    void hideProgressDialog();
    void showProgressDialog();
}
