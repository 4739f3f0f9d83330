/*
 * Passes a contact removal to RContactsService and relays start, success, error message and finish
 * to the listener. params goes to the service untouched and the reply body is ignored. Exceptions
 * raised while sending are printed only.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class FriendModelImpl implements FriendModel {

    @Override
    public void removeContact(String token, String id, String params, final OnDeleteFriendListener listener) {
        try {
            RContactsService.getInstance().removeContact(token, id, params, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Success carries no data; any reply without an error counts as a removal.
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
