/*
 * Logs out in two chained requests: first the user service logout, then the RTIMService logout,
 * which runs only after the first one succeeds. The listener gets success only when the second
 * request succeeds, while an error from either request goes to onError. The listener's start and
 * finish follow the first request only; the second request's start and finish are ignored.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnLogOutListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class LogOutModelImpl implements LogOutModel{

    @Override
    public void logout(String token, final OnLogOutListener onLogOutListener) {
        try {
            RUserService.getInstance().logout(token, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLogOutListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // Placed inside the first request's success callback, so the IM logout never
                    // starts if the user-service logout fails.
                    RTIMService.getInstance().logout(new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            // The only place success is reported, so the caller sees it only after
                            // both logouts have succeeded.
                            onLogOutListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String error) {
                            onLogOutListener.onError(error);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    onLogOutListener.onError(error);
                }

                @Override
                public void onFinish() {
                    onLogOutListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while issuing the request are only printed, so the listener gets
            // no callback for them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
