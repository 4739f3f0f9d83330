/*
 * Sends an invitation request through RInvitationService and passes start, success and error on to
 * a BaseListener. It logs the method name with the result or error message, and unlike
 * InvitationModelImpl it does not forward the finish event.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserModelImpl implements InviteUserModel {

    private static final String TAG = InviteUserModelImpl.class.getSimpleName();

    /**
     * 邀请用户
     */
    @Override
    public void createInvitation(String Token, String UserId, JSONObject row, final BaseListener listener) {
        try {
            RInvitationService.getInstance().createInvitation(Token, UserId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                    // The listener runs before the log line, and the result body is only logged,
                    // never parsed.
                    listener.onSuccess();
                    Log.e(TAG, "onServiceSuccess: 后台方法："+method+"---"+resultJson );
                }

                @Override
                public void onServiceError(String method, int errorCode, String message) {
                    listener.onError(message);
                    Log.e(TAG, "onServiceError: "+method+"---"+message );
                }

                // Finish is not forwarded, so a caller waiting for onFinish gets no signal from
                // this class.
                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while starting the request are only printed; the listener is not
            // notified.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
