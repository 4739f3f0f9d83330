/*
 * Sends the assessment requests for a project through the inherited execute method. Create and
 * modify send a batch under entities, and the two list calls send a conditions string. Create and
 * modify take no id and put the same keys, so only the operation name separates them. Each method
 * starts a fresh RJsonParams and returns void, so the callback receives the outcome.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectRateService extends RProjectRootService {

    private RPJProjectRateService() {

    }

    private static RPJProjectRateService sInstance;

    /**
     * Creates the instance when sInstance is null and returns the stored object on later calls.
     */
    public static RPJProjectRateService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectRateService();
        }
        return sInstance;
    }

    /**
     * 创建考核实体
     */
    public void create(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // entities is a single JSONObject for the whole batch; no separate id key is added.
        params.put("entities", entities);

        execute("createProjectRateResult", params, callback);
    }

    /**
     * 修改考核实体
     */
    public void modify(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("entities", entities);

        // The keys match create exactly; createProjectRateResult versus modifyProjectRateResult is
        // the only difference.
        execute("modifyProjectRateResult", params, callback);
    }

    /**
     * 获取考核列表
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("conditions", conditions);

        // The method is named getList but the operation sent is getProjectRateList.
        execute("getProjectRateList", params, callback);
    }

    /**
     * 获取考核列表
     */
    public void getProjectRateListOfNoResult(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("conditions", conditions);

        // This puts the same keys as getList; only the operation name getProjectRateListOfNoResult
        // differs.
        execute("getProjectRateListOfNoResult", params, callback);
    }
}
