/*
 * Sends project module state requests to the remote data state services and passes their results
 * to a ProjectModuleStateListener. Each method gives the service an anonymous RServiceCallback
 * whose hooks forward to the listener. Only the fetch method parses the reply, turning a JSON
 * array into ProjectModuleStateInfo objects with Gson. Fetching and modifying go through
 * RPJDataStateService, while creation goes through RDataStateService. No state is kept between
 * calls.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.service.RDataStateService;
import com.cytenor.anterroom.common.service.project.RPJDataStateService;
import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectModuleStateModelImpl implements ProjectModuleStateModel {
    /**
     * Fetches the module state list that matches conditions. Start and finish are not forwarded,
     * so the listener hears only of success, with the parsed list, or of an error text.
     */
    @Override
    public void getProjectModuleState(String token, String userId, String conditions, final ProjectModuleStateListener listener) {
        try {
            RPJDataStateService.getInstance().getDataStateList(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds ProjectModuleStateInfo objects instead of untyped maps. A
                    // reply holding two JSON objects becomes a two-element list.
                    Type type = new TypeToken<ArrayList<ProjectModuleStateInfo>>() {
                    }.getType();
                    ArrayList<ProjectModuleStateInfo> projectModuleStateInfos = gson.fromJson(result, type);
                    listener.onGetProjectModuleStateListener(projectModuleStateInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only the error text reaches the listener; the service method name and the
                    // error code are dropped.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Checked exceptions raised while the request is being issued are only printed; no
            // listener method is called from these catch blocks.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to change the data state of the project and forwards start, success, error
     * and finish in turn. The reply body is ignored, so success carries no data.
     */
    @Override
    public void modifyProjectModuleState(String token, String userId, int sourceType, String projectId, final ProjectModuleStateListener listener) {
        try {
            RPJDataStateService.getInstance().modifyDataState(token, userId, sourceType, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a data state record for the given source from the entities JSON. Every hook is
     * forwarded, and success fires onCreateDataStateListener without reading the reply.
     */
    @Override
    public void createDataState(String token, String userId, int sourceType, String sourceId, JSONObject entities, final ProjectModuleStateListener listener) {
        try {
            RDataStateService.getInstance().createDataState(token, userId, sourceType, sourceId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onCreateDataStateListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
