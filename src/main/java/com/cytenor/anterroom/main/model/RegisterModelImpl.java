/*
 * Runs user registration and the registered-number check through the RUserService singleton,
 * turning its callback hooks into OnRegisterListener or OnCheckRegisterListener events. Both
 * registration paths parse the reply as a JSON object and pass its Password field to onSuccess.
 * The check reads the reply text itself and turns a "true" reply into an error message from string
 * resources. Checked JSON and encoding exceptions raised when the request is issued are only
 * printed.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModelImpl implements RegisterModel {

    /**
     * Registers by phone number. Start and finish are not forwarded, so the listener hears only of
     * success, with the returned password, or of an error text.
     */
    @Override
    public void registerUser(Context context, String mobilePhone, String verifyCode, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().registerUser(mobilePhone, "", "", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(result);
                    // The Password field is optional in the reply. When it is absent, neither
                    // onSuccess nor onError fires, so the listener receives nothing for this call.
                    if (jsonObject.has("Password")) {
                        String password = jsonObject.getString("Password");
                        onRegisterListener.onSuccess(password);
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

    /**
     * Passes all five arguments to the service in the order received. Start is forwarded directly,
     * but finish is raised from the success hook because the service's own onFinish hook below is
     * empty.
     */
    @Override
    public void registerUserSetPassword(String mobilePhone, String mobilePhoneId, String account, int registerType, String password, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().registerUserSetPassword(mobilePhone, mobilePhoneId, account, registerType, password, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onRegisterListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("Password")) {
                        String password = jsonObject.getString("Password");
                        // The listener's finish is raised here, ahead of onSuccess, and only when
                        // a Password field is present.
                        onRegisterListener.onFinish();
                        onRegisterListener.onSuccess(password);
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

    /**
     * Checks whether a phone number is already registered. Every hook is forwarded, and the
     * success path branches on the reply text.
     */
    @Override
    public void isRegistered(String mobilePhone, final OnCheckRegisterListener onCheckRegisterListener) {
        try {
            RUserService.getInstance().isRegistered(mobilePhone, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onCheckRegisterListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Comparing from the literal side also copes with a null reply. Exactly "true"
                    // is reported as an error using the is_registered string, while any other
                    // reply, such as "false", fires the listener's OnCheckRegisterListener()
                    // callback.
                    if ("true".equals(result)){
                        onCheckRegisterListener.onError(MyApplication.getInstance().getString(R.string.is_registered));
                    }else {
                        onCheckRegisterListener.OnCheckRegisterListener();
                    }

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onCheckRegisterListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onCheckRegisterListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
