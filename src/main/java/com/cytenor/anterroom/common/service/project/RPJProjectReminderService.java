/*
 * Wraps the reminder operations of a project (create, modify, delete, list and detail) as calls to
 * the inherited execute method. Every method builds a new RJsonParams with token, userId and
 * projectId, then adds its own fields. It passes them with a fixed operation name and the caller's
 * callback. Create and modify each send a row and a suite object, and modify, delete and getInfo
 * name the reminder by id. Methods return void, so results come only through the callback.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectReminderService extends RProjectRootService {

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RPJProjectReminderService() {

    }

    private static RPJProjectReminderService sInstance;

    /**
     * Builds the instance the first time sInstance is null and returns the stored one otherwise.
     */
    public static RPJProjectReminderService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectReminderService();
        }
        return sInstance;
    }

    /**
     * 添加项目提醒
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row and suite are added as two separate JSONObject values and are not combined or
        // checked here.
        params.put("row", row);
        params.put("suite", suite);

        execute("createProjectReminder", params, callback);
    }

    /**
     * 修改项目提醒
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // id is the only extra key modify sends compared with create, and it selects the reminder
        // to update.
        params.put("id", id);
        params.put("row", row);
        params.put("suite", suite);

        execute("modifyProjectReminder", params, callback);
    }

    /**
     * 删除项目提醒
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // Delete needs only the identifying keys, with no row or suite.
        params.put("id", id);

        execute("deleteProjectReminder", params, callback);
    }

    /**
     * 获取指定项目提醒列表
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // conditions is put unchanged as a String, so filtering rules are set by its content, not
        // by this method.
        params.put("conditions", conditions);

        execute("getProjectReminderList", params, callback);
    }

    /**
     * 获取指定项目提醒详情
     */
    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // The keys match del; the operation name getProjectReminderInfo is what makes this a read.
        params.put("id", id);

        execute("getProjectReminderInfo", params, callback);
    }
}
