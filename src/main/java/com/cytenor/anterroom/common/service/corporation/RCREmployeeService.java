/*
 * Wraps employee operations under a company as inherited execute calls. Every method sends token,
 * userId and companyId, so each request is scoped to one company. Each method then adds its own
 * payload (entities, conditions, or an employeeId with or without a row) and uses its own name as
 * the operation name. getInstance creates the single shared instance on its first call and returns
 * it afterwards.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCREmployeeService extends RCompanyRootService {

    private static RCREmployeeService sInstance;

    public static RCREmployeeService getInstance() {
        if (sInstance == null) {
            sInstance = new RCREmployeeService();
        }
        return sInstance;
    }

    /**
     * entities is a single JSONObject that holds everything to add, so several employees can go in
     * one call. The other methods here send at most one employeeId.
     */
    public void addEmployees(String token, String userId, String companyId, JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("entities", entities);
        execute("addEmployees", jsonParams, callback);
    }

    /**
     * conditions is sent as a raw string next to companyId. Any filtering syntax inside it is not
     * checked here.
     */
    public void getEmployees(String token, String userId, String companyId,  String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("conditions", conditions);
        execute("getEmployees", jsonParams, callback);
    }

    /**
     * employeeId identifies the employee within companyId, and row carries the changed fields as
     * one JSONObject.
     */
    public void modifyEmployee(String token, String userId, String companyId, String employeeId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("employeeId", employeeId);
        jsonParams.put("row", row);
        execute("modifyEmployee", jsonParams, callback);
    }

    /**
     * Sends the same identifying pair as modifyEmployee, but no row.
     */
    public void removeEmployee(String token, String userId, String companyId, String employeeId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("employeeId", employeeId);
        execute("removeEmployee", jsonParams, callback);
    }
}
