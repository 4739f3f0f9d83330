/*
 * Fetches project calendar data for a date range through the inherited execute. Unlike the other
 * services, its methods take no token. They read token and userId from GlobalData's current user
 * and put the caller's range and userId into a nested conditions object. The private constructor
 * and the lazy getInstance keep one shared instance.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectCalendarService extends RProjectRootService
{
    private static RPJProjectCalendarService sInstance;

    private RPJProjectCalendarService()
    {
    }

    public static RPJProjectCalendarService getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new RPJProjectCalendarService();
        }
        return sInstance;
    }

    /**
     * GlobalData.getInstace().user must be set before this call, or reading getToken throws. The
     * userId argument goes into conditions as "UserId", next to "StartDate" and "EndDate", while
     * the outer "userId" is always the session user's id. That lets the two ids differ.
     */
    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId, RServiceCallback callback) throws UnsupportedEncodingException, JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("StartDate", fromDate);
        jsonObject.put("EndDate", toDate);
        jsonObject.put("UserId", userId);
        RJsonParams json = new RJsonParams();
        json.put("token", GlobalData.getInstace().user.getToken());
        json.put("userId", GlobalData.getInstace().user.getId());
        json.put("projectId", projectId);
        json.put("conditions", jsonObject);
        execute("getProjectDotList", json, callback);
    }

    /**
     * Builds exactly the same parameter shape as getProjectDotList. Only the operation name
     * differs, so a change to one builder needs the matching change in the other.
     */
    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, RServiceCallback callback) throws UnsupportedEncodingException, JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("StartDate", fromDate);
        jsonObject.put("EndDate", toDate);
        jsonObject.put("UserId", userId);
        RJsonParams json = new RJsonParams();
        json.put("token", GlobalData.getInstace().user.getToken());
        json.put("userId", GlobalData.getInstace().user.getId());
        json.put("projectId", projectId);
        json.put("conditions", jsonObject);
        execute("getProjectReminderList", json, callback);
    }
}
