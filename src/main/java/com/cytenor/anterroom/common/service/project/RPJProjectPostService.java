/*
 * Sends the create and delete requests for a project's discussion posts through the inherited
 * execute method. Each builds a new RJsonParams holding token, userId and projectId plus either
 * the post id or a row object. Neither method declares JSONException; the result comes back only
 * through the callback.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RPJProjectPostService extends RProjectRootService {

    private RPJProjectPostService() {

    }

    private static RPJProjectPostService sInstance;

    /**
     * Returns the stored instance, creating it first if the field is still null.
     */
    public static RPJProjectPostService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPostService();
        }
        return sInstance;
    }

    /**
     * 删除项目交流帖
     */
    public void deleteProjectPost(String token, String userId, String projectId, String id, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // id picks the post to delete within the given project.
        params.put("id", id);

        execute("deleteProjectPost", params, callback);
    }

    /**
     * 创建项目交流帖
     */
    public void createProjectPost(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row is the full new post as a JSONObject; no id is sent.
        params.put("row", row);

        execute("createProjectPost", params, callback);
    }

}
