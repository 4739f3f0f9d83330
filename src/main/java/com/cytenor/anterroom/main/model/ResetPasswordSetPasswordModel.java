/*
 * Declares the step that stores a new password for a phone number once its verify code is given,
 * reporting through a ResetPasswordSetPasswordListener.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;

public interface ResetPasswordSetPasswordModel {
    public void resetPasswordSetPassword(Context context, String mobilePhone, String verifyCode, String newPassword, ResetPasswordSetPasswordListener listener);
}
