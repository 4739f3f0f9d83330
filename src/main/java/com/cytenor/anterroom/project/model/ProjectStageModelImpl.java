/*
 * Fetches a project's phase list from RPJProjectPhaseService, either the standard list or the
 * mobile one, using the caller's token, user id, project id and conditions. Both methods use the
 * same callback shape. Start, error and finish go straight to the ProjectStageListener. A success
 * response is parsed with Gson into a ProjectPhaseInfo list and passed to
 * onGetProjectPhasesLisntener unchanged.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectPhaseService;
import com.cytenor.anterroom.project.listener.ProjectStageListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 项目阶段的Model实现类
 */
public class ProjectStageModelImpl implements ProjectStageModel {

    @Override
    public void getProjectPhaseList(String token, String userId, String projectId, String conditions, final ProjectStageListener projectStageListener) {
        try {
            // conditions is forwarded to the service unchanged.
            RPJProjectPhaseService.getInstance().getProjectPhaseList(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectStageListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    // The TypeToken carries the generic element type to Gson so each entry becomes
                    // a ProjectPhaseInfo. Unlike the schedule models, no nested rows are flattened
                    // afterwards.
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectPhaseInfo>>(){}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(result, type);
                    projectStageListener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectStageListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectStageListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A failure thrown by the call is only printed, and the listener is not told.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, final ProjectStageListener projectStageListener) {
        try {
            // Differs from getProjectPhaseList only in the service method called. Parsing and
            // listener calls are identical.
            RPJProjectPhaseService.getInstance().getProjectPhaseListOfMobile(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectStageListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectPhaseInfo>>(){}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(result, type);
                    projectStageListener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectStageListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectStageListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
