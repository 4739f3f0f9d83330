/*
 * Builds request parameters for supervision records belonging to a project and hands each set,
 * with a server operation name, to the inherited execute method, which reports back through the
 * supplied callback. Each public method creates a fresh RJsonParams, so calls share no request
 * state. The only shared state is the single instance returned by getInstance. The server path is
 * set by the inherited no-argument constructor from this class's simple name minus its first
 * letter, so renaming the class changes the path.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectSupervisionService extends RProjectRootService {
    /**
     * Created on the first getInstance call and reused afterward; the private constructor keeps
     * other code from making a second one.
     */
    private static RPJProjectSupervisionService sInstance = null;

    private RPJProjectSupervisionService() {
    }

    public static RPJProjectSupervisionService getInstance() {
        if (sInstance == null)
            sInstance = new RPJProjectSupervisionService();
        return sInstance;
    }

    /**
     * Sends token, userId and projectId with the row and suite objects; no id is sent, which is
     * what separates it from modify.
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        json.put("suite", suite);
        super.execute("createProjectSupervision", json, callback);
    }

    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("row", row);
        json.put("suite", suite);
        super.execute("modifyProjectSupervision", json, callback);
    }

    /**
     * Needs only the record id besides the caller identity; no row or suite is sent.
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        super.execute("deleteProjectSupervision", json, callback);
    }

    public void getList(String token, String userId, String projectId, String conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        super.execute("getProjectSupervisionList", json, callback);
    }

    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        super.execute("getProjectSupervisionInfo", json, callback);
    }
}
