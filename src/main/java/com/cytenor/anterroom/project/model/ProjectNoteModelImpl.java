/*
 * Carries out the generic module-data operations for project notes. Each call reads the current
 * user's token and id from the GlobalData singleton, calls the matching RPJProjectNoteService
 * method, and passes the service callbacks on to an OnProjectModuleDataListener. Successful
 * create, modify, list and fetch replies are all parsed by getProjectNoteInfo into a full
 * ProjectNoteInfo list. That list is passed to onSuccess together with a fixed integer code for
 * each call. Delete returns the requested id rather than parsed data. GlobalData must hold a user
 * before any call, since every service call reads that user's token and id.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectNoteService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. The user identity is read from GlobalData at the moment of each call, so a change
 * of user there affects the next call.
 */
public class ProjectNoteModelImpl implements ProjectModuleDataModel {


    /**
     * Creates a note. On success the listener gets code 1 and the whole parsed list, not just its
     * first element as the memo model does.
     */
    @Override
    public void createData(String projectId, JSONObject body, JSONObject condition, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().create(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,body,condition,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {

                    onProjectModuleDataListener.onSuccess(1,getProjectNoteInfo(responseString));
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    onProjectModuleDataListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // As in every method here, an exception thrown while setting up the service call is
            // only printed and is never passed to the listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a note by id. The id is final because the success callback, which may run after this
     * method returns, reads it.
     */
    @Override
    public void deleteData(String projectId, final String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,id,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    // Reports code 6 and passes back the requested id, so the listener can remove
                    // that note without any parsing of the reply.
                    onProjectModuleDataListener.onDeleteSuccess(6,id);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    onProjectModuleDataListener.onError(responseError);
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
     * Modifies a note by id with the given body and condition. Success reports code 2 with the
     * parsed list.
     */
    @Override
    public void modifyData(String projectId, String id, JSONObject body, JSONObject condition, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,id,body,condition,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {

                    onProjectModuleDataListener.onSuccess(2,getProjectNoteInfo(responseString));
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    onProjectModuleDataListener.onError(responseError);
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

    /**
     * Lists notes matching the condition string. Success reports code 4 with the full parsed list,
     * which may be empty.
     */
    @Override
    public void getListData(String projectId, String condition, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,condition,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    onProjectModuleDataListener.onSuccess(4,getProjectNoteInfo(responseString));
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    onProjectModuleDataListener.onError(responseError);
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

    /**
     * Fetches one note by id. Success reports code 6 with the parsed list, the same number the
     * delete passes to onDeleteSuccess, so the two are told apart by which listener method is
     * called.
     */
    @Override
    public void getInfo(String projectId, String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectNoteService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,id,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {

                    onProjectModuleDataListener.onSuccess(6,getProjectNoteInfo(responseString));
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    onProjectModuleDataListener.onError(responseError);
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
    public void setState(String projectId, String id, int state, OnProjectModuleDataListener onProjectModuleDataListener) {

    }

    /**
     * Reads the JSON array reply into ProjectNoteInfo objects with Gson, then copies each note's
     * nested wrapper rows into its flat list fields. Wrappers that are null leave their fields
     * unchanged.
     */
    private ArrayList<ProjectNoteInfo> getProjectNoteInfo(String responseString){
        Gson gson = new Gson();
        // The TypeToken keeps the ProjectNoteInfo element type, so Gson builds note objects rather
        // than generic maps.
        Type refinfoType = new TypeToken<ArrayList<ProjectNoteInfo>>(){}.getType();
        ArrayList<ProjectNoteInfo> projectRefInfoInfoArrayList =gson.fromJson(responseString, refinfoType);

        // Notes are handled in array order. For each one the file, authority, log, sign, post,
        // thumb, browse and thumb-down wrappers are checked on their own.
        for(int i=0;i<projectRefInfoInfoArrayList.size();i++){
            if(projectRefInfoInfoArrayList.get(i).getRProjectFile()!=null){
                Type filerefinfoType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).fileInfos = projectRefInfoInfoArrayList.get(i).getRProjectFile().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectAuthority()!=null){
                Type authrefinfoType = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).authorityInfos = projectRefInfoInfoArrayList.get(i).getRProjectAuthority().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectLog()!=null){
                Type logrefinfoType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).logInfos = projectRefInfoInfoArrayList.get(i).getRProjectLog().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectSign()!=null){
                Type signrefinfoType = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).signInfos = projectRefInfoInfoArrayList.get(i).getRProjectSign().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectPost()!=null){
                Type postrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).postInfos = projectRefInfoInfoArrayList.get(i).getRProjectPost().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectPostThumb()!=null){
                Type thumbrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).thumbInfos = projectRefInfoInfoArrayList.get(i).getRProjectPostThumb().getRows();
            }
            // Browse rows come from the log-browse wrapper but go into browseInfos, kept apart
            // from logInfos.
            if(projectRefInfoInfoArrayList.get(i).getRProjectLogBrowse()!=null){
                Type logBrowserefinfoType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).browseInfos = projectRefInfoInfoArrayList.get(i).getRProjectLogBrowse().getRows();
            }
            if(projectRefInfoInfoArrayList.get(i).getRProjectPostThumbDown()!=null){
                Type thumbDownrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectRefInfoInfoArrayList.get(i).thumbDownInfos = projectRefInfoInfoArrayList.get(i).getRProjectPostThumbDown().getRows();
            }
        }

        // Returns the list Gson built, with each note's flat fields now filled in; its size
        // matches the reply array.
        return projectRefInfoInfoArrayList;
    }
}
