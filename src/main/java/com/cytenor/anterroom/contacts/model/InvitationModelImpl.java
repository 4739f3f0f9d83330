/*
 * Sends an invitation request through the RInvitationService singleton and passes each callback
 * event straight on to the caller's BaseListener. The returned JSON is ignored.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationModelImpl implements InvitationModel {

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
                    // The result body is not parsed; any successful response counts as success.
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String method, int errorCode, String message) {
                    listener.onError(message);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while starting the request are only printed, and the listener is
            // not told of them here.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
