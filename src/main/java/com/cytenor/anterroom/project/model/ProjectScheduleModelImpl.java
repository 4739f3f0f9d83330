/*
 * Carries out the schedule data operations (create, delete, modify, list, single fetch and state
 * change) by passing each one to the RPJProjectScheduleService singleton. The current user's token
 * and id are read from GlobalData on every call. Each request gives the service an anonymous
 * RServiceCallback, which relays the service's events to the caller's OnProjectModuleDataListener.
 * A successful create, modify, list or fetch response is parsed by getProjectTaskInfo into a list
 * of ProjectScheduleInfo. That list goes to onSuccess with an integer code that differs per
 * operation.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度相关Model实现类
 */
public class ProjectScheduleModelImpl implements ProjectModuleDataModel{
    @Override
    public void createData(String projectId, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // The token and id are read from GlobalData.getInstace().user at call time, so user
            // must be non-null before any method here runs. The listener parameter is final
            // because the anonymous callback captures it.
            RPJProjectScheduleService.getInstance().create(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                            // Code 1 marks a create. Modify passes 2, list 4, fetch 6, setState 7
                            // and delete 10 through onDeleteSuccess, so a listener shared by
                            // several calls can tell which one succeeded.
                            onProjectModuleDataListener.onSuccess(1, getProjectTaskInfo(result));
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {

                            onProjectModuleDataListener.onError(result);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });

        } catch (JSONException e) {
            // Both catch blocks only print the stack trace. An exception thrown by the create call
            // itself reaches the listener as no onError and no onFinish.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(String projectId, final String dataId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // dataId is final because the success callback hands it back to the listener.
            RPJProjectScheduleService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, dataId, new RServiceCallback() {
                        // Delete forwards neither start nor finish, unlike create, modify, list
                        // and fetch. For a delete the listener sees only onDeleteSuccess or
                        // onError.
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                            // The response body is not parsed. The listener learns which item went
                            // only from the dataId passed into this method.
                            onProjectModuleDataListener.onDeleteSuccess(10,dataId);
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {
                            onProjectModuleDataListener.onError(result);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            // As in createData, a failure thrown by the call is printed and the listener is not
            // notified.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyData(String projectId, String dataId, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, dataId, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {

                            // Code 2 marks a modify. The body goes through the same
                            // getProjectTaskInfo parsing as a create.
                            onProjectModuleDataListener.onSuccess(2,getProjectTaskInfo(result));
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {

                            onProjectModuleDataListener.onError(result);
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
    public void getListData(String projectId, String conditions, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // conditions is forwarded to the service unchanged, and this method applies no
            // filtering of its own.
            RPJProjectScheduleService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {

                            // Code 4 marks a list load. An empty JSON array in result gives an
                            // empty list, and the flattening loop does not run.
                            onProjectModuleDataListener.onSuccess(4,getProjectTaskInfo(result));
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {

                            onProjectModuleDataListener.onError(result);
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
            // id names the single schedule item to fetch within projectId.
            RPJProjectScheduleService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {

                            // Code 6 marks a single-item fetch. The payload is still the list
                            // built by getProjectTaskInfo, not one ProjectScheduleInfo.
                            onProjectModuleDataListener.onSuccess(6,getProjectTaskInfo(result));
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {
                            onProjectModuleDataListener.onError(result);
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
    public void setState(String projectId, String id, int acceptState, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().setState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, acceptState, new RServiceCallback() {
                        // Like delete, a state change forwards no start or finish event to the
                        // listener.
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {

                            // Code 7 comes with a null payload because the body is never parsed. A
                            // listener handling code 7 must not read data from it.
                            onProjectModuleDataListener.onSuccess(7,null);
                        }

                        @Override
                        public void onServiceError(String url, int errorCode, String result) {

                            onProjectModuleDataListener.onError(result);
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

    /**
     * Parses result as a JSON array of ProjectScheduleInfo. The TypeToken keeps the generic
     * element type, which ArrayList.class alone would lose, so Gson builds real
     * ProjectScheduleInfo objects. The method then copies the rows of each nested wrapper object
     * into the matching flat list field on the same item. result must parse to an array.
     */
    private ArrayList<ProjectScheduleInfo> getProjectTaskInfo(String result) {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<ProjectScheduleInfo>>() {}.getType();
        ArrayList<ProjectScheduleInfo> list = gson.fromJson(result, listtype);
        // A null wrapper, for example one whose key is absent from the JSON, leaves its flat field
        // as Gson left it. For an item carrying only file and log wrappers, just fileInfos and
        // logInfos are set.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getRProjectFile()!=null){
                list.get(i).fileInfos=list.get(i).getRProjectFile().getRows();
            }
            if(list.get(i).getRProjectSign()!=null){
                list.get(i).signInfos=list.get(i).getRProjectSign().getRows();
            }
            if(list.get(i).getRProjectAuthority()!=null){
                list.get(i).authorityInfos=list.get(i).getRProjectAuthority().getRows();
            }
            if(list.get(i).getRProjectLog()!=null){
                list.get(i).logInfos=list.get(i).getRProjectLog().getRows();
            }
            if(list.get(i).getRProjectSign()!=null){
                list.get(i).signInfos=list.get(i).getRProjectSign().getRows();
            }

            if (list.get(i).getRProjectPost()!=null){
                list.get(i).postInfos=list.get(i).getRProjectPost().getRows();
            }
            if (list.get(i).getRProjectPostThumb()!=null){
                list.get(i).thumbInfos=list.get(i).getRProjectPostThumb().getRows();
            }
            if (list.get(i).getRProjectLogBrowse()!=null){
                list.get(i).browseInfos=list.get(i).getRProjectLogBrowse().getRows();
            }
            if (list.get(i).getRProjectUnRead()!=null){
                list.get(i).unReadInfos=list.get(i).getRProjectUnRead().getRows();
            }
        }

        return list;
    }
}
