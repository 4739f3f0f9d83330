/*
 * Sends project-phase requests and phase-template requests through the inherited execute method.
 * The phase operations (create, modify, delete and two list variants) are scoped by projectId, and
 * modify and delete name the phase with projectPhaseId. The template operations carry no
 * projectId. getTemplateList sends only token and userId, saveAsTemplate sends a title and an
 * entities object, and getTemplateContent picks a template by sysProjectPhaseLibId. Every method
 * builds a new RJsonParams and returns void, so results arrive through the callback.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectPhaseService extends RProjectRootService {

    private RPJProjectPhaseService() {

    }

    private static RPJProjectPhaseService sInstance;

    /**
     * Lazily creates the single instance the first time sInstance is found null and returns the
     * stored object otherwise.
     */
    public static RPJProjectPhaseService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPhaseService();
        }
        return sInstance;
    }

    //创建项目阶段
    public void createProjectPhase(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // row carries the new phase as a JSONObject; no phase id is sent on create.
        params.put("row", row);

        execute("createProjectPhase", params, callback);
    }

    //修改项目阶段
    public void modifyProjectPhase(String token, String userId, String projectId, String projectPhaseId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // The phase key here is projectPhaseId, not id, so the identifier travels under that name.
        params.put("projectPhaseId", projectPhaseId);
        params.put("row", row);

        execute("modifyProjectPhase", params, callback);
    }

    //删除项目阶段
    public void deleteProjectPhase(String token, String userId, String projectId, String projectPhaseId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // Delete sends the same identifying keys as modify but no row.
        params.put("projectPhaseId", projectPhaseId);

        execute("deleteProjectPhase", params, callback);
    }

    //获取项目阶段列表
    public void getProjectPhaseList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // This method and getProjectPhaseListOfMobile put identical keys; only the operation name
        // handed to execute differs.
        params.put("conditions", conditions);

        execute("getProjectPhaseList", params, callback);
    }

    //获取项目阶段列表
    public void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("conditions", conditions);

        // The Mobile suffix exists only in the operation name; the parameters match
        // getProjectPhaseList exactly.
        execute("getProjectPhaseListOfMobile", params, callback);
    }

    //获取系统模板列表
    public void getTemplateList(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);

        // Only token and userId are sent, so the template list request does not depend on any
        // project.
        execute("getTemplateList", params, callback);
    }

    //将当前工程另存为模板
    public void saveAsTemplate(String token, String userId, String title, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("title", title);
        // No projectId is added; besides the credentials, the params hold only title and the
        // caller's entities object.
        params.put("entities", entities);

        execute("saveAsTemplate", params, callback);
    }

    //获取指定系统模板内容
    public void getTemplateContent(String token, String userId, String sysProjectPhaseLibId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        // sysProjectPhaseLibId is the sole selector of which template's content is requested.
        params.put("sysProjectPhaseLibId", sysProjectPhaseLibId);

        execute("getTemplateContent", params, callback);
    }
}
