/*
 * Queries project blackboard data through the inherited execute. Each method sends token, userId
 * and projectId, plus either an int appKind with JSONObject conditions or an int blackboradKind.
 * The operation name equals the method name. The private constructor and the lazy getInstance keep
 * one shared instance.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectBlackboardService extends RProjectRootService {
    private static RPJProjectBlackboardService sInstance;

    private RPJProjectBlackboardService()
    {
    }

    public static RPJProjectBlackboardService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectBlackboardService();
        }
        return sInstance;
    }

    /**
     * appKind is an int and conditions is a JSONObject here, not the raw string several other
     * services send.
     */
    public void getProjectBlackboardList( String token,  String userId,  String projectId,
                                          int appKind,  JSONObject conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId", projectId);
        json.put("appKind", appKind);
        json.put("conditions", conditions);
        execute("getProjectBlackboardList", json, callback);
    }

    /**
     * Both the key and the operation name use the spelling "blackborad". Changing either spelling
     * changes what execute receives.
     */
    public void getCreatePersonOfProjectBlackborad( String token,  String userId,  String projectId,  int blackboradKind, RServiceCallback callback  ) throws UnsupportedEncodingException
    {
        RJsonParams json = new RJsonParams();
        json.put("token",token);
        json.put("userId",userId);
        json.put("projectId", projectId);
        json.put("blackboradKind", blackboradKind);
        execute("getCreatePersonOfProjectBlackborad", json, callback);
    }
}
