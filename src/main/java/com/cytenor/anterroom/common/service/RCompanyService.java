/*
 * Singleton client for the remote company query. It puts the token, user id and condition string
 * into RJsonParams and passes them to the inherited execute under the operation name
 * "getCompaniesByConditions". The result comes back through the given callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RCompanyService extends RBaseService {

    private static RCompanyService sInstance;

    public static RCompanyService getInstance() {
        // Created on the first call and reused for the life of the process.
        if (null == sInstance) sInstance = new RCompanyService();
        return sInstance;
    }

    /**
     * The conditions string is sent exactly as given; JSON and encoding exceptions from building
     * the request go to the caller.
     */
    public void getCompaniesByConditions(String token, String userId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getCompaniesByConditions", json, serviceCallback);
    }
}
