/*
 * Client for invitation endpoints: create an invitation, list invitations for a mobile phone, and
 * change an invitation's state. Each method fills RJsonParams with the token, the user id and
 * call-specific values, then calls the inherited execute with the endpoint name and callback.
 * getInstance returns one lazily created shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RInvitationService extends RBaseService {

    private static RInvitationService sInstance;

    public static RInvitationService getInstance() {
        if (null == sInstance) sInstance = new RInvitationService();
        return sInstance;
    }

    /**
     * The invitation's fields come from the caller's row object, sent under "row".
     */
    public void createInvitation(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("createInvitation", json, serviceCallback);
    }

    /**
     * The list is selected by mobilePhone in addition to the user id.
     */
    public void getInvitationList(String token, String userId, String mobilePhone, RServiceCallback serviceCallback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("mobilePhone", mobilePhone);
        execute("getInvitationList", jsonParams, serviceCallback);
    }

    /**
     * state is sent as an int; the meaning of each value is defined by the server.
     */
    public void setInvitationState(String token, String userId, String invitationId, int state, RServiceCallback serviceCallback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("invitationId", invitationId);
        jsonParams.put("state", state);
        execute("setInvitationState", jsonParams, serviceCallback);
    }
}
