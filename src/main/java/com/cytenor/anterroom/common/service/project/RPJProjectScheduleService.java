/*
 * Sends the schedule requests for a project through the inherited execute method: create, modify,
 * delete, list, detail and three state setters. Each method builds a new RJsonParams with token,
 * userId and projectId plus its own fields, and results return only through the callback. Several
 * operation names differ from the method names: getList sends getProjectSchedulesList and setState
 * sends completeProjectTask. setProjectScheduleAccept writes its argument under the key accept.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectScheduleService extends RProjectRootService {

    private RPJProjectScheduleService() {

    }

    private static RPJProjectScheduleService sInstance;

    /**
     * Lazily creates the instance the first time sInstance is null and returns the stored object
     * on later calls.
     */
    public static RPJProjectScheduleService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectScheduleService();
        }
        return sInstance;
    }

    /**
     * 创建项目计划实体
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("row", row);
        // row and suite go in as two separate JSONObject values; create sends no id.
        params.put("suite", suite);

        execute("createProjectSchedule", params, callback);
    }

    /**
     * 修改项目计划实体
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // id names the schedule entry; row and suite are sent alongside it unchanged.
        params.put("id", id);
        params.put("row", row);
        params.put("suite", suite);

        execute("modifyProjectSchedule", params, callback);
    }

    /**
     * 删除项目计划实体
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // Delete sends only the identifying keys.
        params.put("id", id);

        execute("deleteProjectSchedule", params, callback);
    }

    /**
     * 获取项目计划列表
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("conditions", conditions);

        // The operation name is plural, getProjectSchedulesList, unlike getProjectScheduleInfo
        // below; it is passed to execute exactly as written.
        execute("getProjectSchedulesList", params, callback);
    }

    /**
     * 获取项目计划信息
     */
    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);

        // These keys match del; only the operation name makes this a detail request.
        execute("getProjectScheduleInfo", params, callback);
    }

    /**
     * 控制任务完成状态
     */
    public void setState(String token, String userId, String projectId, String id, int state, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);
        // The int goes under state, and the operation sent is completeProjectTask rather than
        // anything named after setState.
        params.put("state", state);

        execute("completeProjectTask", params, callback);
    }

    /**
     * 设置项目计划状态
     */
    public void setProjectScheduleState(String token,String userId, String projectId, String id, int state, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);
        // This puts the same keys as setState; the requests differ only in the operation name,
        // setProjectScheduleState versus completeProjectTask.
        params.put("state", state);

        execute("setProjectScheduleState", params, callback);
    }

    /**
     * 确认项目计划
     */
    public void setProjectScheduleAccept(String token, String userId, String projectId, String id, int acceptState, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();

        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("id", id);
        // The Java parameter is acceptState, but the key written is accept, which is the name the
        // request carries.
        params.put("accept", acceptState);

        execute("setProjectScheduleAccept", params, callback);
    }
}
