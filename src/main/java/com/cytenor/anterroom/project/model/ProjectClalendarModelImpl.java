/*
 * Runs calendar queries against the singleton calendar service and relays the results to a
 * ProjectCalendarListener. The dot list is passed on as the raw response string, while the
 * reminder list is parsed by Gson into ProjectScheduleInfo objects before delivery. The two
 * requests report their lifecycle differently: only the dot-list request forwards start and
 * finish, so a caller of the reminder list sees just the result or the error. Exceptions raised
 * while issuing either request are printed and not reported to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectCalendarService;
import com.cytenor.anterroom.project.listener.ProjectCalendarListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class ProjectClalendarModelImpl implements ProjectCalendarModel
{
    @Override
    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId, final ProjectCalendarListener projectCalendarListener)
    {
        try
        {
            // Each call builds a fresh anonymous callback that captures the final listener; a null
            // listener would fail when the first callback runs.
            RPJProjectCalendarService.getInstance().getProjectDotList(projectId, fromDate, toDate, userId, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    projectCalendarListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException
                {
                    // No parsing happens here; the listener receives the JSON text as returned and
                    // must decode it itself.
                    projectCalendarListener.onGetProjectDotListListener(result);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorMessage)
                {
                    projectCalendarListener.onError(errorMessage);
                }

                @Override
                public void onFinish()
                {
                    projectCalendarListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, final ProjectCalendarListener projectCalendarListener)
    {
        try
        {
            RPJProjectCalendarService.getInstance().getProjectReminderList(projectId, fromDate, toDate, userId, new RServiceCallback()
            {
                // Left empty, so onStart is not sent for reminder queries.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException
                {
                    // Gson needs a TypeToken to keep the generic element type; with a plain
                    // ArrayList.class the elements would come back as maps instead of
                    // ProjectScheduleInfo. For example, a result of "[]" yields an empty list, and
                    // malformed text makes Gson throw a JsonSyntaxException that is not caught
                    // here.
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectScheduleInfo>>(){}.getType();
                    ArrayList<ProjectScheduleInfo> projectReminderInfos = gson.fromJson(result, type);
                    projectCalendarListener.onGetProjectScheduleListener(projectReminderInfos);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorMessage)
                {
                    projectCalendarListener.onError(errorMessage);
                }

                // Also empty, so onFinish never reaches the listener for this request.
                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e)
        {
            // Printed only; the listener gets no onError for exceptions thrown while sending the
            // request.
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
