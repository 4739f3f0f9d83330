/*
 * Reset-password view that adds its own success callback to the verify-code callbacks.
 */
package com.cytenor.anterroom.main.view;

public interface ResetPasswordView extends BaseVerifyCodeView{
    void resetPasswordOnSuccess();
}
