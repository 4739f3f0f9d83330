/*
 * Handles project memos through the inherited execute. Every method sends token, userId and
 * projectId, and all except create and list also name a memo by id. Create and modify send both a
 * row and a suite JSONObject, and listing sends a conditions string. The operation name equals the
 * method name. The private constructor leaves getInstance, which creates the instance on first
 * use, as the only access point.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectMemoService extends RProjectRootService
{
    private static RPJProjectMemoService sInstance;

    private RPJProjectMemoService()
    {
    }

    public static RPJProjectMemoService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectMemoService();
        }
        return sInstance;
    }

    /**
     * row and suite are sent under separate keys, both as JSONObjects. No id is sent, because the
     * memo does not exist yet.
     */
    public void createProjectMemo(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        json.put("suite", suite);
        execute("createProjectMemo", json, callback);
    }

    /**
     * Sends the same keys as createProjectMemo plus the id of the memo to change.
     */
    public void modifyProjectMemo(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("row", row);
        json.put("suite", suite);
        execute("modifyProjectMemo", json, callback);
    }

    /**
     * Only projectId and id identify the memo, and no content is sent.
     */
    public void deleteProjectMemo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("deleteProjectMemo", json, callback);
    }

    /**
     * conditions is a raw string, and the result is scoped to projectId.
     */
    public void getProjectMemoList(String token, String userId, String projectId, String conditions,  RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectMemoList", json, callback);
    }

    /**
     * Asks for one memo by id, using the same keys as deleteProjectMemo under a different
     * operation name.
     */
    public void getProjectMemoInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("getProjectMemoInfo", json, callback);
    }

    /**
     * Sends the same keys as getProjectMemoInfo. It declares only UnsupportedEncodingException,
     * while the other methods here also declare JSONException.
     */
    public void publishProjectMemo(String token, String userId, String projectId, String id, RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("publishProjectMemo", json, callback);
    }
}
