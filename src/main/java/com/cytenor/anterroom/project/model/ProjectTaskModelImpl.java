/*
 * Connects project task operations to RPJProjectScheduleService. Each request is issued with the
 * current user's token and id from GlobalData, and service events are relayed to an
 * OnProjectModuleDataListener. Create, modify, list and info forward start, error and finish
 * events. Delete reports the id it was given with code 10, and setState reports code 7 with a null
 * payload; neither of these two forwards start or finish. Exceptions thrown while issuing a
 * request are printed and are not reported to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless like the other module models; every method builds a fresh callback that captures only
 * the listener and, for delete, the task id.
 */
public class ProjectTaskModelImpl implements ProjectModuleDataModel{
    @Override
    public void createData(String projectId, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // GlobalData.getInstace().user must be set before this call, since its token and id
            // are read at once when the request is built.
            RPJProjectScheduleService.getInstance().create(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, data, suite, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(String projectId, final String taskInfoId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // The id is named taskInfoId here and is final so that the success callback can hand
            // it back.
            RPJProjectScheduleService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, taskInfoId, new RServiceCallback() {
                // Start is not forwarded for a delete, so the listener sees only onDeleteSuccess
                // or onError for this operation.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Code 10 is passed along with the id the caller supplied; the response body
                    // is not read.
                    onProjectModuleDataListener.onDeleteSuccess(10, taskInfoId);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyData(String projectId, String id, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // id selects the task, and data and suite are passed through to the service's modify
            // unchanged.
            RPJProjectScheduleService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, id, data, suite, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListData(String projectId, String data, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // The query payload is a String that goes straight to the service's getList, with the
            // same token and user id as the other calls.
            RPJProjectScheduleService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, data, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInfo(String projectId, String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // Looks up a single task by id, forwarding start, error and finish to the listener the
            // same way the list call does.
            RPJProjectScheduleService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setState(String projectId, String id, int state, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // state is passed to the service as given; this method does no range check on it.
            RPJProjectScheduleService.getInstance().setState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, id, state, new RServiceCallback() {
                // Like delete, setState forwards neither start nor finish, so only onSuccess or
                // onError reaches the listener.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The payload is null, so a listener that handles code 7 must not read the
                    // list argument.
                    onProjectModuleDataListener.onSuccess(7, null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onProjectModuleDataListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
