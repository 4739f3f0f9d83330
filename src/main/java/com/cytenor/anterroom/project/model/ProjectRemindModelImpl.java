/*
 * Wraps the project reminder service for listing, fetching, deleting, creating and modifying
 * reminders, passing the caller's token, user id and project id through unchanged. Replies that
 * carry records are parsed by Gson as a JSON array of ProjectReminderInfo, and single-record
 * operations hand on only the first element. Start, error and finish events are forwarded from the
 * service callback to the listener, so onFinish reaches the listener only when the service invokes
 * it. Unlike the rate model, nothing parsed here is stored in a shared object.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectReminderService;
import com.cytenor.anterroom.project.listener.ProjectRemindListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectRemindModelImpl implements ProjectRemindModel {
    /**
     * The conditions string is passed to the service as given. The parsed list goes to the
     * listener whole, with no filtering or storage.
     */
    @Override
    public void getList(String token,String userID, String projectID, String conditions, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().getList(token, userID, projectID, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectReminderInfo>>() {}.getType();
                    // A new Gson and TypeToken are built for each reply. The TypeToken's anonymous
                    // subclass is what keeps the ArrayList element type available to Gson at run
                    // time.
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result , listType);
                    projectRemindListener.onGetProjectReminderListListener(projectReminderInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // errorCode is dropped; only the message reaches the listener, as in every
                    // method of this class.
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });

        } catch (JSONException e) {
            // If the service call throws either checked exception, only the stack trace is
            // printed, and this method sends the listener neither onError nor onFinish.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches one reminder by id. The service still replies with an array, so a list type is
     * parsed and its first element is taken.
     */
    @Override
    public void getInfo(String token,String userID, String projectID, String id, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().getInfo(token, userID, projectID, id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectReminderInfo>>() {}.getType();
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result , listType);
                    // A missing or empty result array becomes an error. For example, a reply of []
                    // calls onError with a fixed message, and the return skips
                    // onGetProjectRemindInfoListener. onFinish still comes from the service
                    // callback.
                    if (projectReminderInfos == null || projectReminderInfos.isEmpty()) {
                        projectRemindListener.onError("Reminder not found");
                        return;
                    }
                    // If there are two or more records, only the first is used.
                    projectRemindListener.onGetProjectRemindInfoListener(projectReminderInfos.get(0));
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void del(String token,String userID, String projectID, String id, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().del(token, userID, projectID, id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply is not parsed; success is reported with null instead of the
                    // removed reminder.
                    projectRemindListener.onDeleteProjectRemindInfoListener(null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void create(String token,String userID, String projectID, JSONObject dbObjects, JSONObject appends, final ProjectRemindListener projectRemindListener) {
        try {
            // appends is passed to the service unchanged, next to dbObjects.
            RPJProjectReminderService.getInstance().create(token, userID, projectID, dbObjects, appends, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectReminderInfo>>() {}.getType();
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result , listType);
                    // The first record in the reply array is passed on as the created reminder.
                    projectRemindListener.onCreateProjectReminderListener(projectReminderInfos.get(0));
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same path as create, differing only in the extra dbIds argument and the listener
     * method it calls.
     */
    @Override
    public void modify(String token,String userID, String projectID, String dbIds, JSONObject dbObjects, JSONObject appends, final ProjectRemindListener projectRemindListener) {
        try {
            // dbIds, dbObjects and appends are all passed to the service unchanged.
            RPJProjectReminderService.getInstance().modify(token, userID, projectID, dbIds, dbObjects, appends, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectReminderInfo>>() {}.getType();
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result , listType);
                    // The first record in the reply is handed on as the modified reminder, the
                    // same way create handles its reply.
                    projectRemindListener.onModifyProjectReminderListener(projectReminderInfos.get(0));
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
