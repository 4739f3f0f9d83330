/*
 * Client for the blacklist contact endpoints. Each method builds an RJsonParams with the token,
 * the user id and one call-specific value, then passes the endpoint name, the params and the
 * callback to the inherited execute. The result arrives through that callback rather than a return
 * value. getInstance creates the shared instance on first call and returns the same one
 * afterwards.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RBlackContactsService extends RBaseService {

    private static RBlackContactsService sInstance;

    public static RBlackContactsService getInstance() {
        if (null == sInstance) sInstance = new RBlackContactsService();
        return sInstance;
    }

    /**
     * The row JSONObject is put under the key "row" as one value; the caller builds its fields.
     */
    public void addBlackContact(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("addBlackContact", json, serviceCallback);
    }

    /**
     * Removal names the target by blackUserId, not by a row object as addBlackContact does.
     */
    public void removeBlackContact(String token, String userId, String blackUserId, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("blackUserId", blackUserId);
        execute("removeBlackContact", json, serviceCallback);
    }

    /**
     * conditions is passed as a string exactly as the caller gives it, with no parsing here.
     */
    public void getBlackContacts(String token, String userId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getBlackContacts", json, serviceCallback);
    }
}
