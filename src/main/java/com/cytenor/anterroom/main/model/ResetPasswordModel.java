/*
 * Declares the password reset request, which reports a new password or an error through an
 * OnRegisterListener.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.main.view.OnRegisterListener;

public interface ResetPasswordModel {
    public void resetPassword(Context context, String mobilePhone, String verifyCode, OnRegisterListener onResetListener);
}
