/*
 * Requests a password reset for a phone number and verify code through RUserService. The new
 * password is read from the first object of the JSON array reply and passed to
 * OnRegisterListener.onSuccess. An empty array is reported as an error using a string resource.
 * Start and finish hooks are not forwarded.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordModelImpl implements ResetPasswordModel {

    @Override
    public void resetPassword(Context context, String mobilePhone, String verifyCode, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().resetPassword(mobilePhone, verifyCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply must be a JSON array. For a one-element array holding a Password
                    // field, that password is delivered, and any later elements are ignored.
                    JSONArray jsonArray = new JSONArray(result);
                    if(jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // If the first object lacks Password, no listener method is called at all.
                        if (jsonObject.has("Password")) {
                            String password = jsonObject.getString("Password");
                            onRegisterListener.onSuccess(password);
                        }
                    }else {
                        onRegisterListener.onError(MyApplication.getInstance().getString(R.string.reset_password_fail));
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onRegisterListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
