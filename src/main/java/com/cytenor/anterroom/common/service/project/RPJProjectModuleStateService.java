/*
 * Sends the two project-module-configuration requests, one to read and one to change the
 * configuration, through the execute method inherited from RProjectRootService. Each method packs
 * token, userId and its own arguments into a new RJsonParams. It hands them to execute with a
 * fixed operation name and the caller's callback. Both methods return void, so the result reaches
 * the caller only through that callback.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RPJProjectModuleStateService extends RProjectRootService {

    private RPJProjectModuleStateService() {

    }

    private static RPJProjectModuleStateService sInstance;

    /**
     * Creates the instance the first time it finds the field null and returns the stored object on
     * later calls.
     */
    public static RPJProjectModuleStateService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectModuleStateService();
        }
        return sInstance;
    }

    /**
     * 获取项目模块配置数据
     */
    public void getProjectModuleState(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        // conditions is sent as the raw String the caller gives; nothing here parses or checks it.
        params.put("conditions", conditions);

        execute("getProjectModuleState", params, callback);
    }

    /**
     * 修改项目模块配置数据
     */
    public void modifyProjectModuleState(String token, String userId, String projectId, int sourceType, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        // sourceType is put as an int, so the request carries a numeric value rather than text.
        params.put("sourceType", sourceType);

        execute("modifyProjectModuleState", params, callback);
    }
}
