/*
 * Wraps three server actions that list, add and remove the spaces a user follows, through a lazily
 * created shared instance. Each method puts token and userId first, then either a conditions
 * string or a spaceId. The params, the action name and the callback then go to the inherited
 * execute. Results come back only through the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RSpaceAttentionMemberService extends RBaseService {
    /**
     * Shared instance returned by getInstance; null until the first call.
     */
    private static  RSpaceAttentionMemberService sInstance=null;

    public static RSpaceAttentionMemberService getInstance(){
        if (sInstance == null) {
            sInstance = new RSpaceAttentionMemberService();

        }

        return sInstance;
    }

    /**
     * Lists the followed spaces for userId, filtered by the conditions string passed as given.
     */
    public void getUserAttentionSpaces(String token, String userId, String conditions, RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("conditions", conditions);
        execute("getUserAttentionSpaces",rJsonParams,rServiceCallback);
    }

    /**
     * Takes the same three keys as removeSpaceAttention; only the action string decides whether
     * the space is added or removed.
     */
    public void addSpaceAttention(String token, String userId, String spaceId, RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("spaceId", spaceId);
        execute("addSpaceAttention",rJsonParams,rServiceCallback);
    }

    /**
     * Mirror of addSpaceAttention with the same keys, sent under the remove action.
     */
    public void removeSpaceAttention( String token, String userId, String spaceId, RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("spaceId", spaceId);
        execute("removeSpaceAttention",rJsonParams,rServiceCallback);
    }
}
