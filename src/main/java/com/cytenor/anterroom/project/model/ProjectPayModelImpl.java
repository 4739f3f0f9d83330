/*
 * Fetches a project's payment list through the RPJProjectPayService singleton and passes the
 * service callbacks on to a ProjectPayLisntener. On success Gson reads the JSON array reply
 * directly into ProjectPayInfo objects, with no nested-row handling, and the whole list is handed
 * over. Errors reach the listener only as their text.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectPayService;
import com.cytenor.anterroom.project.listener.ProjectPayLisntener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class ProjectPayModelImpl implements ProjectPayModel {
    @Override
    public void getProjectPayList(String token, String userId, String projectId, String condition, final ProjectPayLisntener payLisntener) {
        try {
            RPJProjectPayService.getInstance().getProjectPayList(token, userId, projectId,condition, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    payLisntener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    // A new Gson is made for each reply. The TypeToken keeps the ProjectPayInfo
                    // element type so each item is built as that class.
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectPayInfo>>(){}.getType();
                    ArrayList<ProjectPayInfo> resultList =gson.fromJson(responseString, listType);
                    // A reply of [] reaches the listener as an empty list rather than null.
                    payLisntener.onGetProjectPayListLisntener(resultList);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    payLisntener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    payLisntener.onFinish();
                }
            });
        } catch (JSONException e) {
            // An exception thrown while setting up the call is only printed, and the listener
            // hears nothing about it.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
