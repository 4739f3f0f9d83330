/*
 * Wraps the project rate service for listing, modifying and creating rate records, passing the
 * caller's token, user id and project id straight through. Both list reads parse the JSON array
 * reply with Gson into ProjectRateInfo objects, overwrite the rate list held by the given
 * ProjectPhaseInfo, and then hand the parsed list to the listener. The write calls ignore the
 * reply body and report success with a null argument. Start, error and finish are forwarded from
 * the service callback, so onFinish reaches the listener only through the callback's own onFinish.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectRateService;
import com.cytenor.anterroom.project.listener.ProjectRateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectRateModelImpl implements ProjectRateModel{

    /**
     * The conditions string goes to the service unchanged, unlike getProjectRateListOfNoResult,
     * which builds its own.
     */
    @Override
    public void getList(String token, String userID, String projectID, String conditions, final ProjectPhaseInfo projectPhaseInfo, final ProjectRateListener projectRateListener) {
        try {
            RPJProjectRateService.getInstance().getList(token, userID, projectID, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectRateInfo>>() {}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(result, listType);
                    // Clearing before adding replaces the contents instead of appending, so
                    // calling again for the same phase does not duplicate records. The list object
                    // itself is kept, so any holder of a reference to it sees the new contents.
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    // The listener gets the parsed list. It shares its element objects with the
                    // phase's list but is a separate list object.
                    projectRateListener.onGetProjectRateListLisntener(projectRateInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // If the service call throws, the trace is printed and this method calls no listener
            // method.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modify(String token, String userID, String projectID, JSONObject dbObjects, final ProjectRateListener projectRateListener) {
        try {
            RPJProjectRateService.getInstance().modify(token, userID, projectID, dbObjects, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply body is not parsed, so the listener gets null instead of the
                    // modified record.
                    projectRateListener.onModifyProjectRateLisntener(null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void create(String token, String userID, String projectID, JSONObject dbObjects,final ProjectRateListener projectRateListener) {
        try {
            RPJProjectRateService.getInstance().create(token, userID, projectID, dbObjects, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // As with modify, null is passed; the created record is not read from the
                    // reply.
                    projectRateListener.onCreateProjectRateLisntener(null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProjectRateListOfNoResult(String token, String userID, String projectID, final ProjectPhaseInfo projectPhaseInfo,final ProjectRateListener projectRateListener) {
        try {
            // phase id "-1" is queried as the empty GUID
            String phaseId=projectPhaseInfo.getId().equals("-1")?"00000000-0000-0000-0000-000000000000":projectPhaseInfo.getId();
            // The condition is built from the phase id. For example, id abc gives
            // ProjectPhaseId='abc' order by ItemIndex , so the records come back sorted by
            // ItemIndex.
            RPJProjectRateService.getInstance().getProjectRateListOfNoResult(token, userID, projectID, "ProjectPhaseId='" + phaseId + "' order by ItemIndex ", new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectRateInfo>>() {}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(result, listType);
                    // This is the same refill as getList: the phase's list is emptied, then filled
                    // with the parsed records.
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    projectRateListener.onGetProjectRateListLisntener(projectRateInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    // Fires only when the service calls the callback's onFinish; neither the
                    // success path nor the error path here calls it directly.
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
