/*
 * Wraps the task operations of a project as remote calls. Each method packs token, user id,
 * project id and its own fields into a new RJsonParams and passes them with an operation name to
 * the inherited execute, whose result arrives on the callback. getInstance hands out one shared
 * instance created on first use. The request path comes from the inherited no-argument
 * constructor, which strips the leading letter from the simple class name, giving
 * PROJECT_ROOT_PATH followed by PJProjectTaskService/.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectTaskService extends RProjectRootService {

    private static RPJProjectTaskService sInstance = null;

    private RPJProjectTaskService() {
    }

    public static RPJProjectTaskService getInstance() {
        if (sInstance == null)
            sInstance = new RPJProjectTaskService();
        return sInstance;
    }

    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        json.put("suite", suite);
        super.execute("createProjectTask", json, callback);
    }

    /**
     * Same payload as create with the target id added; the operation name is the only other
     * difference.
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("row", row);
        json.put("suite", suite);
        super.execute("modifyProjectTask", json, callback);
    }

    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        super.execute("deleteProjectTask", json, callback);
    }

    /**
     * conditions is passed as one string, not a JSONObject, so the caller must already have
     * serialized any filter.
     */
    public void getList(String token, String userId, String projectId, String conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        super.execute("getProjectTaskList", json, callback);
    }

    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        super.execute("getProjectTaskInfo", json, callback);
    }

    /**
     * The int state is sent to the completeProjectTask operation, so a state change goes through
     * that call rather than through a modify request.
     */
    public void setState(String token, String userId, String projectId, String id, int state ,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("state", state);
        super.execute("completeProjectTask", json, callback);
    }
}
