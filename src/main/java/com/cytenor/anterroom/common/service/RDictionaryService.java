/*
 * Client for querying dictionary entries. The request sends the token, the user id and a
 * conditions string to the getDictionariesByConditions endpoint through the inherited execute; the
 * answer arrives via the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RDictionaryService extends RBaseService {
    private static RDictionaryService sInstance;

    private RDictionaryService() {
    }

    public static RDictionaryService getInstance() {
        if (null == sInstance) sInstance = new RDictionaryService();
        return sInstance;
    }

    /**
     * conditions is forwarded unchanged, so its format is whatever the server endpoint expects.
     */
    public void getDictionariesByConditions(String token, String userId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);

        execute("getDictionariesByConditions", json, serviceCallback);
    }
}
