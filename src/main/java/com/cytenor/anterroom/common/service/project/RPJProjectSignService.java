/*
 * Sends the sign-review requests for a project through the inherited execute method. Task-level
 * calls create a task from a row, cancel one by id or save an entities batch, while sign and
 * cancelSign act on a task by id. getList filters by sourceType and sourceId, and
 * setProjectSignRemind sets a remind flag for the records matched by conditions. Each method fills
 * a new RJsonParams with token, userId and projectId plus its own fields, and the callback
 * receives the result.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectSignService extends RProjectRootService {

    private RPJProjectSignService() {

    }

    private static RPJProjectSignService sInstance;

    /**
     * Returns the stored instance, creating it first if sInstance is still null.
     */
    public static RPJProjectSignService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectSignService();
        }
        return sInstance;
    }

    /**
     * 创建项目签审任务
     */
    public void createProjectSign(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row holds the new task as a JSONObject; no id is sent on create.
        params.put("row", row);

        execute("createProjectSign", params, callback);
    }

    /**
     * 取消项目签审任务
     */
    public void cancelProjectSign(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // cancelProjectSign, sign and cancelSign all put exactly these keys; only the operation
        // name tells them apart.
        params.put("id", id);

        execute("cancelProjectSign", params, callback);
    }

    /**
     * 保存项目签审任务实体
     */
    public void saveProjectSignEntities(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // entities is sent as one JSONObject with no id, so the batch is identified only by its
        // own contents and projectId.
        params.put("entities", entities);

        execute("saveProjectSignEntities", params, callback);
    }

    /**
     * 签审任务中的签审者发起签审
     */
    public void sign(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);

        // The operation name is the bare string sign, with no project prefix.
        execute("sign", params, callback);
    }

    /**
     * 发起者取消签审
     */
    public void cancelSign(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);

        // These keys are identical to cancelProjectSign; cancelSign as the operation name is the
        // only difference.
        execute("cancelSign", params, callback);
    }

    /**
     * 获取项目签审列表
     */
    public void getList(String token, String userId, String projectId, int sourceType, String sourceId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // sourceType is put as an int and sourceId as a String; together they narrow which sign
        // records are listed.
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);

        // The operation sent is the bare getList, unlike the prefixed names the other list calls
        // in this package use.
        execute("getList", params, callback);
    }

    /**
     * 设置签审提醒状态
     */
    public void setProjectSignRemind(String token, String userId, String projectId, String conditions, int isRemind, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("conditions", conditions);
        // isRemind is put as an int next to conditions; no id is sent, so the request names its
        // records only through conditions.
        params.put("isRemind", isRemind);

        execute("setProjectSignRemind", params, callback);
    }

}
