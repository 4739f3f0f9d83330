/*
 * Sends reading-reminder queries and updates for the current user through the inherited execute
 * call, with one fresh RJsonParams per request. The count, list and per-project count requests
 * take the same token, userId and conditions triple and differ only in operation name. The two
 * setters add an int state, one scoped to a project and the other to a conditions string.
 * getInstance lazily builds one shared instance, whose host path is derived from the class name as
 * PJReadingReminderService/ under the project root.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RPJReadingReminderService extends RProjectRootService {
    /**
     * No private constructor is declared, so the implicit public one lets callers create instances
     * beside this shared one.
     */
    private static RPJReadingReminderService sInstance = null;

    public static RPJReadingReminderService getInstance() {
        if (sInstance == null)
            sInstance = new RPJReadingReminderService();
        return sInstance;
    }

    public void getReadingReminderCount(String token,String userId,JSONObject conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        super.execute("getReadingReminderCount", jsonParams, callback);
    }

    public void getReadingReminderList(String token,String userId,JSONObject conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        super.execute("getReadingReminderList", jsonParams, callback);
    }

    public void setReadingReminders(String token,String userId,String projectId,int state,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("projectId", projectId);
        jsonParams.put("state", state);
        super.execute("setReadingReminders", jsonParams, callback);
    }

    public void getReadingReminderCountGroupByProject(String token,String userId,JSONObject conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        super.execute("getReadingReminderCountGroupByProject", jsonParams, callback);
    }

    /**
     * Takes conditions as a string, unlike the count and list methods, and sends it to the
     * singular-named setReadingRemindersByCondition operation.
     */
    public void setReadingRemindersByConditions(String token,String userId,String conditions,int state,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        jsonParams.put("state", state);
        super.execute("setReadingRemindersByCondition", jsonParams, callback);
    }


}
