/*
 * Queries spaces through two server actions, using a lazily created shared instance. Each method
 * builds RJsonParams and hands it, with the action name and the callback, to the inherited
 * execute.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RSpaceService extends RBaseService {
    private static RSpaceService sInstance = null;

    public static RSpaceService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceService();
        }
        return sInstance;
    }

    /**
     * Lists the spaces userId belongs to, filtered by conditions, and sends the usual credential
     * keys.
     */
    public void getMemberSpaces(String token, String userId, String conditions,
                                RServiceCallback rServiceCallback) throws JSONException, UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("conditions", conditions);
        execute("getMemberSpaces", rJsonParams, rServiceCallback);
    }

    /**
     * Sends only conditions, with no token or userId, unlike getMemberSpaces.
     */
    public void getSpaces( String conditions,
                                RServiceCallback rServiceCallback) throws JSONException, UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("conditions", conditions);
        execute("getSpaces", rJsonParams, rServiceCallback);
    }


}
