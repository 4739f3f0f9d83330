/*
 * Reads and writes project authority through the inherited execute. Both methods address the same
 * target: projectId plus the pair sourceType and sourceId, sent next to token and userId. Only
 * setProjectAuthority adds an entities payload. The private constructor leaves getInstance, with
 * its lazily created shared instance, as the single way to get the service.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectAuthorityService extends RProjectRootService
{
    private static RPJProjectAuthorityService sInstance;

    private RPJProjectAuthorityService()
    {
    }

    public static RPJProjectAuthorityService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectAuthorityService();
        }
        return sInstance;
    }

    /**
     * entities goes as one JSONObject under "entities". The five other keys match getAuthority
     * exactly, so a value read back can be addressed with the same arguments.
     */
    public void setProjectAuthority(String token, String userId, String projectId, int sourceType, String sourceId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        json.put("entities", entities);
        execute("setProjectAuthority", json, callback);
    }

    /**
     * Takes the same identifying arguments as setProjectAuthority, without entities.
     */
    public void getAuthority(String token, String userId, String projectId, int sourceType, String sourceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        execute("getAuthority", json, callback);
    }

}
