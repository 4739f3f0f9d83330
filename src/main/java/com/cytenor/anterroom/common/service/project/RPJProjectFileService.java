/*
 * Manages files attached to a project through the inherited execute. Each call sends token, userId
 * and projectId. Listing, bulk removal and upload preparation also name a source by sourceType and
 * sourceId. The single delete instead names one file by id. The operation name equals the method
 * name, and a lazily created shared instance is reached only through getInstance.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectFileService extends RProjectRootService
{
    private static RPJProjectFileService sInstance;

    private RPJProjectFileService()
    {
    }

    public static RPJProjectFileService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectFileService();
        }
        return sInstance;
    }

    /**
     * Selects files by project and by the source pair. The int sourceType and string sourceId are
     * sent unchanged.
     */
    public void getList(String token, String userId, String projectId, int sourceType, String sourceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        execute("getList", json, callback);
    }

    /**
     * Removes one entry by id within the project, and no source pair is sent.
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("del", json, callback);
    }

    /**
     * Sends the same keys as getList, so it applies to every file under that source pair rather
     * than to one id.
     */
    public void delAll(String token, String userId, String projectId, int sourceType, String sourceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        execute("delAll", json, callback);
    }

    /**
     * entities travels as one JSONObject alongside the same project and source pair that getList
     * uses.
     */
    public void prepareUpload(String token, String userId, String projectId, int sourceType, String sourceId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        json.put("entities", entities);
        execute("prepareUpload", json, callback);
    }
}
