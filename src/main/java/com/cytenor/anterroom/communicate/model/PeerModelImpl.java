/*
 * Looks up a user by TX user id through the RUserService singleton and passes the first match to
 * the listener. Start, finish and error callbacks are forwarded as they arrive, and exceptions
 * thrown by the service call are reported through onError as well as printed.
 */
package com.cytenor.anterroom.communicate.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class PeerModelImpl implements PeerModel {
    @Override
    public void getPeerInfoByTXId(String token, String id, String peerTXId, final OnGetPeerListener listener) {
        // Quotes are doubled so the id cannot end the SQL literal early
        String condition = "u.TXUserId = '" + String.valueOf(peerTXId).replace("'", "''") + "'";
        try {
            RUserService.getInstance().getUserInfoByConditions(token, id, condition, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    Gson gsonObj = new Gson();
                    Type listType = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    ArrayList<UserInfo> peerInfo = gsonObj.fromJson(data, listType);
                    // A null or empty list yields no onSuccess; the listener then gets only the
                    // other callbacks the service makes.
                    if (peerInfo != null && peerInfo.size() > 0) {
                        listener.onSuccess(peerInfo.get(0));
                    }
                }

                @Override
                public void onServiceError(String method, int retCode, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // e.getMessage() may be null, so onError can receive null here.
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
