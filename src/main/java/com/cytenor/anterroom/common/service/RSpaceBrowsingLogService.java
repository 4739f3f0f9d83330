/*
 * Reads and writes space browsing logs. It extends RSpaceRootService, so its server host is
 * derived from its own class name rather than set by hand. Both methods fill RJsonParams and call
 * the inherited execute with the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RSpaceBrowsingLogService extends RSpaceRootService {
    /**
     * Shared instance; the first getInstance call creates it, which also runs the host setup in
     * RSpaceRootService's constructor.
     */
    private static RSpaceBrowsingLogService sInstance = null;

    public static RSpaceBrowsingLogService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceBrowsingLogService();
        }
        return sInstance;
    }

    /**
     * spaceConditions is sent under the key conditions, while userConditions keeps its own name.
     * Callers must not swap the two strings.
     */
    public void getSpaceBrowsingLogs(String token, String userId, String spaceId, String userConditions,
                                     String spaceConditions, RServiceCallback rServiceCallback)
            throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("spaceId", spaceId);
        rJsonParams.put("userConditions", userConditions);
        rJsonParams.put("conditions", spaceConditions);
        execute("getSpaceBrowsingLogs", rJsonParams, rServiceCallback);
    }

    /**
     * Sends no token or userId, only spaceId and the row object describing the log entry.
     */
    public void setSpaceBrowsingLog(String spaceId, JSONObject row, RServiceCallback rServiceCallback)
            throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("spaceId", spaceId);
        rJsonParams.put("row", row);
        execute("setSpaceBrowsingLog", rJsonParams, rServiceCallback);
    }
}
