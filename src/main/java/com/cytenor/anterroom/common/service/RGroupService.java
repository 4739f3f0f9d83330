/*
 * Client for group endpoints: creating, modifying, deleting and querying groups, and adding,
 * modifying or removing members. Every method packs the token and user id plus call-specific
 * fields into RJsonParams and sends them under the endpoint name via the inherited execute.
 * Results come back through the callback. getInstance lazily creates one shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RGroupService extends RBaseService {

    private static RGroupService sInstance;

    public static RGroupService getInstance() {
        if (null == sInstance) sInstance = new RGroupService();
        return sInstance;
    }

    /**
     * The target group is named by groupId, and the members to add are carried in the entities
     * object.
     */
    public void addMembers(String token, String userId, String groupId, JSONObject entities, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("entities", entities);
        execute("addMembers", json, serviceCallback);
    }

    /**
     * The new group's fields come entirely from the caller's row object.
     */
    public void createGroup(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("createGroup", json, serviceCallback);
    }

    /**
     * Both groupId and txGroupId are sent, so the caller must know both identifiers for the group.
     */
    public void deleteGroup(String token, String userId, String groupId, String txGroupId, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("txGroupId", txGroupId);
        execute("deleteGroup", json, serviceCallback);
    }

    /**
     * Only the token and user id are sent, so the server decides which groups belong to this user.
     */
    public void getGroups(String token, String userId, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        execute("getGroups", json, serviceCallback);
    }

    /**
     * Members of one group are filtered by the conditions string, which is forwarded unchanged.
     */
    public void getMembers(String token, String userId, String groupId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("conditions", conditions);
        execute("getMembers", json, serviceCallback);
    }

    /**
     * The group to change must be identified inside row, since no separate groupId parameter is
     * sent.
     */
    public void modifyGroup(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("modifyGroup", json, serviceCallback);
    }

    /**
     * As with modifyGroup, the member to change is identified only by what the caller puts in row.
     */
    public void modifyMember(String token, String userId, JSONObject row, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("modifyMember", json, serviceCallback);
    }

    /**
     * No groupId is sent here, unlike addMembers, so the entities object must identify the members
     * to remove.
     */
    public void removeMembers(String token, String userId, JSONObject entities, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("entities", entities);
        execute("removeMembers", json, serviceCallback);
    }

    /**
     * Queries groups by a conditions string instead of listing the user's own groups as getGroups
     * does.
     */
    public void getGroupsByConditions(String token, String userId, String conditions, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getGroupsByConditions", json, serviceCallback);
    }
}
