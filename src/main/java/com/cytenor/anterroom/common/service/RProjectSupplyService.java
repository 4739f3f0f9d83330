/*
 * Wraps one server action that updates a project's supply data, reached through a lazily created
 * shared instance. The only method packs the credentials, projectId and a row object into
 * RJsonParams and passes them to the inherited execute with the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RProjectSupplyService extends RBaseService {
    private static RProjectSupplyService sInstance=null;


    public static RProjectSupplyService getInstance(){
        if (sInstance == null) {
            sInstance = new RProjectSupplyService();
        }

        return sInstance;
    }

    /**
     * The changed supply fields travel as the JSONObject row, scoped by projectId.
     */
    public void updateProjectSupply(String token, String userId, String projectId, JSONObject row, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("row", row);
        execute("updateProjectSupply",rJsonParams,rServiceCallback);
    }
}
