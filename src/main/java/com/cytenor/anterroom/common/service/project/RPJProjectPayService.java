/*
 * Forwards the create, modify, delete and list operations for the payment entries of a project to
 * the inherited execute method, each under its own operation name. Each method builds a fresh
 * RJsonParams holding token, userId and projectId plus its own fields. The outcome is delivered
 * only to the supplied callback. Create and modify here send a single row object and no suite.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectPayService extends RProjectRootService {

    private RPJProjectPayService() {

    }

    private static RPJProjectPayService sInstance;

    /**
     * Creates the instance when the field is still null and returns the stored one on every later
     * call that finds it set.
     */
    public static RPJProjectPayService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPayService();
        }
        return sInstance;
    }

    /**
     * 创建支付项目实体
     */
    public void create(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row is the whole payload for the new entry; no id is sent, so create carries no
        // identifier of its own.
        params.put("row", row);

        execute("createProjectPay", params, callback);
    }

    /**
     * 修改支付项目实体
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // id selects the payment entry to change, and row carries the JSONObject the caller
        // supplies for it.
        params.put("id", id);
        params.put("row", row);

        execute("modifyProjectPay", params, callback);
    }

    /**
     * 删除支付项目实体
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // Deletion sends only the identifying keys, with id naming the entry.
        params.put("id", id);

        execute("deleteProjectPay", params, callback);
    }

    /**
     * 获取支付项目列表
     */
    public void getProjectPayList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // conditions is put as the caller's String without parsing, under the conditions key.
        params.put("conditions", conditions);

        execute("getProjectPayList", params, callback);
    }

}
