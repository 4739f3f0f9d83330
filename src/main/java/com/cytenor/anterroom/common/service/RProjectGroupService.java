/*
 * Wraps nine server actions on project groups and their members behind one lazily created shared
 * instance. Every method starts a fresh RJsonParams with token and userId. Most then add
 * projectId, and they add either a conditions string for queries or a JSONObject (row, members or
 * entities) for changes. The filled params, the action name and the callback then go to the
 * inherited execute. The result comes back only through the callback, and nothing is cached
 * between calls.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RProjectGroupService extends RBaseService {

    /**
     * Shared instance for getInstance; null until the first request.
     */
    private static RProjectGroupService sInstance = null;

    /**
     * Returns the same object on every call after the first, which creates it.
     */
    public static RProjectGroupService getInstance() {
        if (sInstance == null) {
            sInstance = new RProjectGroupService();
        }


        return sInstance;
    }

    /**
     * Queries groups of one project, narrowed by the conditions string passed through as given.
     */
    public void getProjectGroups(String token, String userId, String projectId, String conditions, RServiceCallback rServiceCallback) throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("conditions", conditions);
        execute("getProjectGroups",rJsonParams,rServiceCallback);
    }

    /**
     * row carries the changed group fields as one JSONObject nested under the key row, scoped by
     * projectId.
     */
    public void modifyProjectGroup(String token, String userId, String projectId, JSONObject row,RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId",projectId);
        rJsonParams.put("row",row);
        execute("modifyProjectGroup",rJsonParams,rServiceCallback);
    }

    /**
     * The parameter useId is sent under the key userId, the same key the other methods use. No
     * projectId is sent, so the JSONObject entities alone must identify the members to remove.
     */
    public void removeProjectGroupMembers(String token, String useId, JSONObject entities, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", useId);
        rJsonParams.put("entities", entities);
        execute("removeProjectGroupMembers",rJsonParams,rServiceCallback);
    }

    /**
     * Names both the project and the target group. The members JSONObject is nested as is under
     * the key members.
     */
    public void addProjectGroupMembers(String token, String userId, String projectId, String projectGroupId, JSONObject members, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId",projectId);
        rJsonParams.put("projectGroupId",projectGroupId);
        rJsonParams.put("members",members);
        execute("addProjectGroupMembers",rJsonParams,rServiceCallback);
    }

    /**
     * Same request shape as getProjectGroups, sent under a different action name.
     */
    public void getProjectGroupMembers(String token, String userId, String projectId, String conditions, RServiceCallback rServiceCallback) throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("conditions", conditions);
        execute("getProjectGroupMembers",rJsonParams,rServiceCallback);
    }

    /**
     * Sends no projectId, so the row object by itself has to identify the member record being
     * changed.
     */
    public void modifyProjectGroupMember(String token, String userId, JSONObject row, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("row", row);
        execute("modifyProjectGroupMember",rJsonParams,rServiceCallback);
    }

    /**
     * Creates a group inside projectId from the fields in row. The difference from
     * modifyProjectGroup lies only in the action name.
     */
    public void addProjectGroup(String token, String userId, String projectId, JSONObject row,RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("row", row);
        execute("addProjectGroup",rJsonParams,rServiceCallback);
    }

    /**
     * Removes one group; the group is identified by projectGroupId together with projectId.
     */
    public void removeProjectGroup(String token, String userId, String projectId, String projectGroupId, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("projectGroupId", projectGroupId);
        execute("removeProjectGroup",rJsonParams,rServiceCallback);
    }

    /**
     * Uses the same keys as getProjectGroups but asks the server for groups together with their
     * members in one action.
     */
    public void getProjectGroupsAndMembers(String token, String userId, String projectId, String conditions, RServiceCallback rServiceCallback)throws UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("conditions", conditions);
        execute("getProjectGroupsAndMembers",rJsonParams,rServiceCallback);
    }
}
