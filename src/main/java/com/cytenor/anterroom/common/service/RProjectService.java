/*
 * Wraps fifteen server actions on projects, their members and member settings behind one lazily
 * created shared instance. Each method fills a fresh RJsonParams, always starting with token and
 * userId. It then adds ids, a conditions string or a JSONObject row or entities. The action name,
 * the params and the callback go to the inherited execute, and results come back only through the
 * callback. Several method names differ from the action strings they send, so the string passed to
 * execute, not the method name, decides what the server runs.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RProjectService extends RBaseService {
    /**
     * Holds the shared instance; null until getInstance first runs.
     */
    private static RProjectService sInstance = null;

    /**
     * Creates the instance on first use; every later call returns that same object.
     */
    public static RProjectService getInstance() {
        if (sInstance == null) {
            sInstance = new RProjectService();
        }

        return sInstance;
    }

    /**
     * The members to add travel as the JSONObject entities, nested under the project named by
     * projectId.
     */
    public void addMembers(String token, String userId, String projectId, JSONObject entities,
                           RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("entities", entities);
        execute("addMembers", rJsonParams, rServiceCallback);
    }

    /**
     * No projectId is sent; the new project's fields come only from row.
     */
    public void createProject(String token, String userId, JSONObject row,
                              RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("row", row);
        execute("createProject", rJsonParams, rServiceCallback);
    }

    /**
     * Identifies the project to delete by projectId alone, besides the credentials.
     */
    public void deleteProject(String token, String userId, String projectId,
                              RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        execute("deleteProject", rJsonParams, rServiceCallback);
    }

    /**
     * Sends the action getProjectMembers, not getMembers, so a search by method name will not find
     * the server-side action.
     */
    public void getMembers(String token, String userId, String projectId, String conditions,
                           RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("conditions", conditions);
        execute("getProjectMembers", rJsonParams, rServiceCallback);
    }

    /**
     * Takes the same arguments as getProjectsByConditions; the two differ only in the action
     * string sent.
     */
    public void getProjects(String token, String userId, String conditions,
                            RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("conditions", conditions);
        execute("getProjects", rJsonParams, rServiceCallback);
    }

    /**
     * Sends the action getProjectsByConditions with the same three keys as getProjects.
     */
    public void getProjectsByConditions(String token, String userId, String conditions,
                                        RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("conditions", conditions);
        execute("getProjectsByConditions", rJsonParams, rServiceCallback);
    }

    /**
     * Sends no projectId, so row must itself identify the member record to change.
     */
    public void modifyMember(String token, String userId, JSONObject row,
                             RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("row", row);
        execute("modifyMember", rJsonParams, rServiceCallback);
    }

    /**
     * Sends no separate projectId; the project being modified has to be named inside row.
     */
    public void modifyProject(String token, String userId, JSONObject row,
                              RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("row", row);
        execute("modifyProject", rJsonParams, rServiceCallback);
    }

    /**
     * Sends the action removeProjectMembers, whose name differs from this method's. The members to
     * remove go in entities.
     */
    public void removeMember(String token, String userId, String projectId, JSONObject entities,
                             RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("entities", entities);
        execute("removeProjectMembers", rJsonParams, rServiceCallback);
    }

    /**
     * Adds companyId beside projectId; this is the only method here that sends a company id.
     */
    public void submitProject(String token, String userId, String projectId, String companyId,
                              RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("companyId", companyId);
        execute("submitProject", rJsonParams, rServiceCallback);
    }

    /**
     * attention is sent as an int. This method and the three after it name their callback
     * parameter rService, but it plays the same role as rServiceCallback elsewhere.
     */
    public void setProjectAttention(String token, String userId, String projectId,
                                    int attention, RServiceCallback rService)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("attention", attention);
        execute("setProjectAttention", rJsonParams, rService);


    }

    /**
     * The new super admin is named by superAdminId, sent next to the project it applies to.
     */
    public void modifyProjectSuperAdmin(String token, String userId, String projectId,
                                        String superAdminId, RServiceCallback rService)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("superAdminId", superAdminId);
        execute("modifyProjectSuperAdmin", rJsonParams, rService);

    }

    /**
     * Unlike modifyMember, this sends projectId together with row.
     */
    public void modifyProjectMemberSetting(String token, String userId, String projectId,
                                           JSONObject row, RServiceCallback rService)
            throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("row", row);
        execute("modifyProjectMemberSetting", rJsonParams, rService);

    }

    /**
     * Uses the usual query shape of projectId plus a conditions string under its own action name.
     */
    public void getManagerUserOfProject(String token, String userId, String projectId,
                                        String conditions, RServiceCallback rService)
            throws UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("projectId", projectId);
        rJsonParams.put("conditions", conditions);
        execute("getManagerUserOfProject", rJsonParams, rService);

    }
}
