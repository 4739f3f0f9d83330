/*
 * Stores a new password after a reset by sending the phone number, verify code and new password
 * through RUserService, and reports to a ResetPasswordSetPasswordListener. The listener's finish
 * is raised inside the success and error hooks rather than from the service's own finish hook,
 * which is empty.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;
import android.util.Log;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ResetPasswordSetPasswordImpl implements ResetPasswordSetPasswordModel {
    private static final String TAG = ResetPasswordSetPasswordImpl.class.getSimpleName();
    @Override
    public void resetPasswordSetPassword(Context context, String mobilePhone, String verifyCode, String newPassword, final ResetPasswordSetPasswordListener listener) {
        try {
            RUserService.getInstance().resetPasswordSetPassword(mobilePhone, verifyCode, newPassword, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The service method and raw reply are written at error log level; apart from
                    // this log line, the reply is not examined.
                    Log.e(TAG, "onServiceSuccess:修改密码 "+serviceMethod+"----"+result );
                    // On this path finish comes before success, while on the error path below it
                    // comes after onError, so listener code must not rely on one fixed order.
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
