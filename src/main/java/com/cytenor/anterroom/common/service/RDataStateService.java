/*
 * Client for the createDataState endpoint. The single method packs the token, the user id, the
 * source fields and an entities object into RJsonParams, then hands them to the inherited execute.
 * The private constructor leaves getInstance as the only way to obtain the instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RDataStateService extends RBaseService {

    private static RDataStateService sInstance;

    private RDataStateService() {
    }

    public static RDataStateService getInstance() {
        if (null == sInstance) sInstance = new RDataStateService();
        return sInstance;
    }

    /**
     * sourceType is sent as an int and sourceId as a string, and the entities object is added as
     * one field under "entities".
     */
    public void createDataState(String token, String userId, int sourceType, String sourceId, JSONObject entities, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        json.put("entities", entities);

        execute("createDataState", json, serviceCallback);
    }
}
