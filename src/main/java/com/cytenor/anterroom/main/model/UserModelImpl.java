/*
 * Fetches one user's profile through RUserService and reports back through OnGetUserInfoListener.
 * The service result is parsed as a JSON array of UserInfo with Gson, and the first element is
 * delivered. A null or empty list is reported as an error using the "no this user info" string.
 * Start and finish events are passed straight through, and exceptions thrown while starting the
 * request go to onError with their message.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserModelImpl implements UserModel {

    @Override
    public void getUserInfo(String token, String userId, final OnGetUserInfoListener onGetUserInfoListener) {
        try {
            RUserService.getInstance().getUserInfo(token, userId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onGetUserInfoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    // The result is read as a JSON array even though only one user is requested.
                    ArrayList<UserInfo> data = gson.fromJson(result, listType);
                    if (data != null && data.size() > 0) {
                        // Any entries after the first are ignored.
                        onGetUserInfoListener.onGetUserInfoSuccess(data.get(0));
                    } else {
                        onGetUserInfoListener.onError(MyApplication.getInstance().getString(R.string.no_this_user_info));
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // errorCode is dropped; only the text reaches the listener.
                    onGetUserInfoListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onGetUserInfoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while building the request reach the same onError as service
            // errors.
            onGetUserInfoListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onGetUserInfoListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
