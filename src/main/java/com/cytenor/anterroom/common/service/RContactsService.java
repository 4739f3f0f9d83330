/*
 * Singleton client for the contact operations. Each method puts the token and user id, plus one
 * argument of its own, into RJsonParams and calls the inherited execute with a fixed operation
 * name. Results come back only through the RServiceCallback passed in, and JSON or encoding
 * exceptions thrown while building the request go to the caller.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RContactsService extends RBaseService {

    private static RContactsService sInstance;

    public static RContactsService getInstance() {
        // Created lazily on the first getInstance call and then reused.
        if (null == sInstance) sInstance = new RContactsService();
        return sInstance;
    }

    /**
     * Sends the conditions string as given, under the operation "getContacts".
     */
    public void getContacts(String token, String userId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getContacts", json, serviceCallback);
    }

    /**
     * Nests the whole row JSONObject under the key "row", so the caller decides which contact
     * fields to send.
     */
    public void modifyContact(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("modifyContact", json, serviceCallback);
    }

    /**
     * Identifies the contact only by contactId, sent together with the caller's token and userId.
     */
    public void removeContact(String token, String userId, String contactId, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("contactId", contactId);
        execute("removeContact", json, serviceCallback);
    }
}
