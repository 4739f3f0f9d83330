/*
 * Handles project sign-in requests by passing the caller's token, user id and project id with each
 * one to the RPJProjectSignService singleton. Each call relays start, error and finish to the
 * single ProjectSignListener. Save, cancel and reminder report success through listener methods
 * that take no arguments, without reading the response body. Creating a sign parses the body as a
 * list of ProjectSignInfo and passes on only its first element, or null when the list is empty.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectSignService;
import com.cytenor.anterroom.project.listener.ProjectSignListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到相关Model实现类
 */
public class ProjectSignModelImpl implements ProjectSignModel {

    @Override
    public void saveProjectSignEntities(String token, String userId, String projectId, JSONObject jsonObject, final ProjectSignListener projectSignListener) {
        try {
            // jsonObject is forwarded unchanged. Its content is not checked here.
            RPJProjectSignService.getInstance().saveProjectSignEntities(token, userId, projectId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                   // The response body is ignored, so a successful save carries no data to the
                   // listener.
                   projectSignListener.onSaveProjectSignEntitiesListener();
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectSignListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A failure thrown by the call is only printed, and the listener gets no onError or
            // onFinish for it.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createSingleProjectSign(String token, String userId, String projectId, JSONObject jsonObject, final ProjectSignListener projectSignListener) {
        try {
            // Same request shape as a save, but the success path reads the response body.
            RPJProjectSignService.getInstance().createProjectSign(token, userId, projectId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    // The body is read as a JSON array through a TypeToken so that Gson builds
                    // ProjectSignInfo entries.
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                    ArrayList<ProjectSignInfo> infos = gson.fromJson(result, type);
                    // With two entries only the first reaches the listener, and an empty array
                    // sends null. onCreateProjectSignListener must therefore handle a null
                    // argument.
                    if(infos.size() > 0){
                        projectSignListener.onCreateProjectSignListener(infos.get(0));
                    }else{
                        projectSignListener.onCreateProjectSignListener(null);
                    }
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectSignListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelProjectSign(String token, String userId, String projectId, String id, final ProjectSignListener projectSignListener) {
        try {
            // id names the sign record to cancel within projectId.
            RPJProjectSignService.getInstance().cancelProjectSign(token, userId, projectId, id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    // Success is signalled with no data, and id is not passed back to the
                    // listener.
                    projectSignListener.onCancelProjectSignListener();
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectSignListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProjectSignRemind(String token, String userId, String projectId, String condition, int remindMode, final ProjectSignListener projectSignListener) {
        try {
            // condition and remindMode are forwarded as given, and no range is checked here. Only
            // UnsupportedEncodingException is caught around this call.
            RPJProjectSignService.getInstance().setProjectSignRemind(token, userId, projectId, condition, remindMode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    // The response body is ignored, and success carries no data.
                    projectSignListener.onSetProjectsSignRemindListener();
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    projectSignListener.onError(result);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
