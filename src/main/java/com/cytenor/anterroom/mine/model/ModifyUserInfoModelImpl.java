/*
 * Sends a JSON object of profile fields to the user service and reports the outcome to an
 * OnModifyListener. Finish is sent from the success and error paths, not from the service's own
 * finish callback. Exceptions thrown while issuing the request also reach the listener through
 * onError.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoModelImpl implements ModifyUserInfoModel {
    public static final String TAG = ModifyUserInfoModelImpl.class.getSimpleName();
    @Override
    public void modifyUserInfo(String identifier, String userId, JSONObject rowObject, final OnModifyListener modifyListener) {
        try {
            RUserService.getInstance().modifyUserInfo(identifier, userId, rowObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    modifyListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) {
                    // Finish is sent before success here, so the caller sees onFinish and then
                    // onSuccess.
                    modifyListener.onFinish();
                    modifyListener.onSuccess();
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    // On error the order is reversed: onError first, then onFinish.
                    modifyListener.onError(error);
                    modifyListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Neither catch block calls onFinish, so a request that fails to start ends with
            // onError alone.
            modifyListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            modifyListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
