/*
 * Wraps the note operations of a project (create, modify, delete, list and single fetch) as calls
 * to the inherited execute method. Every method starts from an empty RJsonParams and adds token,
 * userId and projectId, then its own fields. It passes the params, a fixed operation name and the
 * caller's callback to execute. Create and modify carry two JSON objects, row and suite, while
 * delete and getInfo name the note by id. Results come back only through the callback, since every
 * method returns void.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectNoteService extends RProjectRootService {

    /**
     * Private, so instances can only come from getInstance.
     */
    private RPJProjectNoteService() {

    }

    private static RPJProjectNoteService sInstance;

    /**
     * Lazily builds the instance on the first call that finds sInstance null and returns the
     * stored one otherwise.
     */
    public static RPJProjectNoteService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectNoteService();
        }
        return sInstance;
    }

    /**
     * 创建项目笔记
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row and suite go in as separate JSONObject values under their own keys; this method
        // neither merges nor inspects them.
        params.put("row", row);
        params.put("suite", suite);

        execute("createProjectNote", params, callback);
    }

    /**
     * 修改项目笔记
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // The id key is the only field modify adds beyond what create sends, and it names the
        // existing note that row and suite are sent for.
        params.put("id", id);
        params.put("row", row);
        params.put("suite", suite);

        execute("modifyProjectNote", params, callback);
    }

    /**
     * 删除项目笔记
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // Only the identifying keys are sent; no row or suite is needed to delete.
        params.put("id", id);

        execute("deleteProjectNote", params, callback);
    }

    /**
     * 获取项目笔记列表
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // conditions travels as an unparsed String, so its format is set by whoever builds it, not
        // by this method.
        params.put("conditions", conditions);

        execute("getProjectNoteList", params, callback);
    }

    /**
     * 获取项目笔记信息
     */
    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // getInfo sends the same keys as del; only the operation name passed to execute tells the
        // two requests apart.
        params.put("id", id);

        execute("getProjectNoteInfo", params, callback);
    }
}
