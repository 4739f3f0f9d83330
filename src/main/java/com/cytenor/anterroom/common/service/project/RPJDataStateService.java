/*
 * Wraps data-state operations as inherited execute calls. Each method puts token, userId and its
 * own arguments into an RJsonParams and uses its own name as the operation name. The constructor
 * is private, so getInstance, which creates the shared instance on its first call, is the only way
 * to obtain one.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RPJDataStateService extends RProjectRootService
{
    private static RPJDataStateService sInstance;

    private RPJDataStateService()
    {
    }

    public static RPJDataStateService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJDataStateService();
        }
        return sInstance;
    }

    /**
     * conditions is sent as a raw string, and no project or source scoping is added.
     */
    public void getDataStateList(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getDataStateList", json, callback);
    }

    /**
     * The target is named by the int sourceType together with the string sourceId. Both are sent
     * as given.
     */
    public void modifyDataState(String token, String userId, int sourceType, String sourceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        execute("modifyDataState", json, callback);
    }

}
