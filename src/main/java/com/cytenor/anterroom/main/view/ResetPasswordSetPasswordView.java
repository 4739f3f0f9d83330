/*
 * Password-reset view that adds a final success callback to the verify-code callbacks.
 */
package com.cytenor.anterroom.main.view;

public interface ResetPasswordSetPasswordView extends BaseVerifyCodeView {
    void resetPasswordSetPasswordOnSuccess();
}
