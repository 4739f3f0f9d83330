/*
 * Creates and lists project log entries through the inherited execute, sending token, userId and
 * projectId with either a row object or a conditions string. The Java method names are shorter
 * than the operation names passed on. getInstance returns a lazily created shared instance.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectLogService extends RProjectRootService {
    private static RPJProjectLogService sInstance;

    private RPJProjectLogService()
    {
    }

    public static RPJProjectLogService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectLogService();
        }
        return sInstance;
    }

    /**
     * The operation name is "createProjectLog", not "create". row is one JSONObject holding the
     * entry.
     */
    public void create( String token,  String userId,  String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("createProjectLog", json, callback);
    }

    /**
     * Passed to execute as "getProjectLogList". conditions is a raw string.
     */
    public void getList( String token,  String userId,  String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectLogList", json, callback);
    }

}
