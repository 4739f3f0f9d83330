/*
 * Sends a contact modification through the RContactsService singleton and passes its start,
 * success, error and finish events one-to-one to a ModifyContactListener. The response body is
 * ignored, so any successful reply counts as success.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyContactModelImpl implements ModifyContactModel {
    @Override
    public void modifyContact(String token, String userId, JSONObject jsonObject, final ModifyContactListener listener) {
        try {
            RContactsService.getInstance().modifyContact(token, userId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                    // No result data is passed on; the listener learns only that the change was
                    // accepted.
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
            // Exceptions thrown while starting the request are only printed, so the listener gets
            // no error or finish event from this path.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
