/*
 * Sets a schedule item's finish or accept state by passing the caller's token, user id, project
 * id, schedule id and state straight to RPJProjectScheduleService. Each of the callback's start,
 * success, error and finish events is relayed to the given listener. Finish goes through
 * setProjectScheduleState and accept through setProjectScheduleAccept. On success,
 * getProjectScheduleInfo turns the body into a ProjectScheduleInfo list with nested rows flattened
 * before it reaches the listener.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 设置项目进度任务状态Model实现类
 */
public class ProjectScheduleSetStateModelImpl implements ProjectScheduleSetStateModel {

    @Override
    public void setProjectScheduleFinishState(String token, String userId, String projectId, String projectScheduleId, int state, final ScheduleSetFinishStateListener listener) {
        try {
            // Unlike ProjectScheduleModelImpl, the token and user id come from the caller, not
            // from GlobalData. state is passed through without any range check here.
            RPJProjectScheduleService.getInstance().setProjectScheduleState(token, userId, projectId, projectScheduleId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    // The listener receives the parsed list as is, and this class picks no item
                    // out of it.
                    listener.scheduleSetFinishStateSuccess(getProjectScheduleInfo(result));
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    listener.onError(result);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch ( UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is caught around this call. It is printed, and the
            // listener gets no onError or onFinish.
            e.printStackTrace();
        }
    }

    @Override
    public void setProjectScheduleAcceptState(String token, String userId, String projectId, String projectScheduleId, int state, final ScheduleSetAcceptStateListener listener) {
        try {
            // Same flow as the finish setter, only a different service method and listener
            // callback.
            RPJProjectScheduleService.getInstance().setProjectScheduleAccept(token, userId, projectId, projectScheduleId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String url, String result) throws JSONException, UnsupportedEncodingException {
                    listener.scheduleSetAcceptStateSuccess(getProjectScheduleInfo(result));
                }

                @Override
                public void onServiceError(String url, int errorCode, String result) {
                    listener.onError(result);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as getProjectTaskInfo in ProjectScheduleModelImpl. The TypeToken gives Gson the
     * element type, and each non-null nested wrapper's rows are copied into the matching flat
     * field.
     */
    private ArrayList<ProjectScheduleInfo> getProjectScheduleInfo(String result){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectScheduleInfo>>() {}.getType();
        ArrayList<ProjectScheduleInfo> scheduleInfos  = gson.fromJson(result, type);

        // Example: in a two-item response where only the second item has a post wrapper, postInfos
        // is set on the second item only. The first item's postInfos keeps whatever Gson gave it.
        for(int i = 0; i < scheduleInfos.size(); i ++){
            if(scheduleInfos.get(i).getRProjectFile() != null){
                scheduleInfos.get(i).fileInfos = scheduleInfos.get(i).getRProjectFile().getRows();
            }
            if(scheduleInfos.get(i).getRProjectSign() != null){
                scheduleInfos.get(i).signInfos = scheduleInfos.get(i).getRProjectSign().getRows();
            }
            if(scheduleInfos.get(i).getRProjectAuthority() != null){
                scheduleInfos.get(i).authorityInfos = scheduleInfos.get(i).getRProjectAuthority().getRows();
            }
            if(scheduleInfos.get(i).getRProjectLog() != null){
                scheduleInfos.get(i).logInfos = scheduleInfos.get(i).getRProjectLog().getRows();
            }
            if(scheduleInfos.get(i).getRProjectSign() != null){
                scheduleInfos.get(i).signInfos = scheduleInfos.get(i).getRProjectSign().getRows();
            }

            if (scheduleInfos.get(i).getRProjectPost() != null){
                scheduleInfos.get(i).postInfos = scheduleInfos.get(i).getRProjectPost().getRows();
            }
            if (scheduleInfos.get(i).getRProjectPostThumb() != null){
                scheduleInfos.get(i).thumbInfos = scheduleInfos.get(i).getRProjectPostThumb().getRows();
            }
            if (scheduleInfos.get(i).getRProjectLogBrowse() != null){
                scheduleInfos.get(i).browseInfos = scheduleInfos.get(i).getRProjectLogBrowse().getRows();
            }
            if (scheduleInfos.get(i).getRProjectUnRead() != null){
                scheduleInfos.get(i).unReadInfos = scheduleInfos.get(i).getRProjectUnRead().getRows();
            }
        }

        return scheduleInfos;
    }
}
