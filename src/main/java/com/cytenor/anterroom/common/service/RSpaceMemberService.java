/*
 * Fetches the members of a space through one server action, using a lazily created shared instance
 * and the inherited execute.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RSpaceMemberService extends RBaseService {
    private static RSpaceMemberService sInstance = null;

    public static RSpaceMemberService getInstance() {
        if (sInstance == null) {
            sInstance = new RSpaceMemberService();
        }

        return sInstance;
    }

    /**
     * Sends no token or userId, only spaceId and the conditions string.
     */
    public void getSpaceMembers(String spaceId, String conditions, RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("spaceId", spaceId);
        rJsonParams.put("conditions", conditions);
        execute("getSpaceMembers", rJsonParams, rServiceCallback);
    }
}
