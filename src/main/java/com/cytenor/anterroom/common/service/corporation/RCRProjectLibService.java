/*
 * Wraps project operations at company level as inherited execute calls. Each method puts token and
 * userId, plus its own arguments, into an RJsonParams and passes it with an operation name. Three
 * methods also send companyId, while getProjectsByConditionsOfMobile sends none. One method,
 * deleteProject, passes an operation name that differs from its own name. getInstance lazily
 * builds the single shared instance.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRProjectLibService extends RCompanyRootService {
    private static RCRProjectLibService sInstance;

    public static RCRProjectLibService getInstance() {

        if (sInstance == null) {
            sInstance = new RCRProjectLibService();
        }
        return sInstance;
    }

    /**
     * Sends projectId within companyId together with a free-text remark, all as strings.
     */
    public void commitProject(String token, String userId, String companyId, String projectId, String remark, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("projectId", projectId);
        jsonParams.put("remark", remark);
        execute("commitProject", jsonParams, callback);
    }

    /**
     * Here conditions is a string, unlike the mobile variant below, which takes a JSONObject.
     */
    public void getProjectsByConditions(String token, String userId, String companyId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("conditions", conditions);
        execute("getProjectsByConditions", jsonParams, callback);
    }

    /**
     * The operation name handed to execute is "returnProject", not "deleteProject". Anything
     * dispatching on the name therefore sees returnProject for this call.
     */
    public void deleteProject(String token, String userId, String companyId, String projectId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("projectId", projectId);
        execute("returnProject", jsonParams, callback);
    }

    /**
     * Unlike getProjectsByConditions, no companyId is sent and conditions is a JSONObject rather
     * than a string.
     */
    public void getProjectsByConditionsOfMobile(String token, String userId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getProjectsByConditionsOfMobile", jsonParams, callback);
    }
}
