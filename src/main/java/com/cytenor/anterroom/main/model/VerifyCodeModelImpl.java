/*
 * Wraps RVerifyCodeService for two steps: requesting a verification code for a phone number and
 * checking a code the user entered. Both methods turn the service callbacks into
 * VerifyCodeListener calls. A successful request hands back the phone number, and a successful
 * check carries no data. Service errors and exceptions raised while building either request go to
 * onError as text. Start and finish events are ignored, and the response body is never read.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.common.service.RVerifyCodeService;
import com.cytenor.anterroom.main.listener.VerifyCodeListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

public class VerifyCodeModelImpl implements VerifyCodeModel {

    @Override
    public void getVerifyCode(final String mobilePhone, int type, final VerifyCodeListener verifyCodeListener) {
        try {
            RVerifyCodeService.getInstance().getVerifyCode(mobilePhone, type, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Echoing the number tells the caller which phone the code was sent to.
                    verifyCodeListener.onGetVerifyCodeSuccess(mobilePhone);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // errorCode is dropped; only the message text reaches the listener.
                    verifyCodeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions during request setup are reported the same way as service errors.
            verifyCodeListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            verifyCodeListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void checkVerifyCode(int type, String verifyCode, String mobilePhone, final VerifyCodeListener verifyCodeListener) {
        try {
            RVerifyCodeService.getInstance().checkVerifyCode(type, verifyCode, mobilePhone, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Success only means the service accepted the code; the response body is not
                    // inspected.
                    verifyCodeListener.onCheckVerifyCodeSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    verifyCodeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Uses the same error path as getVerifyCode.
            verifyCodeListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            verifyCodeListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
