/*
 * Creates and deletes project posts through the post service, using the token and id of the user
 * held in GlobalData. Each call hands the service a callback that passes start, result and error
 * on to the ProjectPostListener. The listener's onFinish is called directly after each success or
 * error and after an encoding failure, because the service callback's own onFinish is left empty.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectPostService;
import com.cytenor.anterroom.project.listener.ProjectPostListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPostModelImpl implements ProjectPostModel{
    @Override
    public void createPost(String projectid, JSONObject row, final ProjectPostListener postListener) {
        try {
            RPJProjectPostService.getInstance().createProjectPost(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectid, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    postListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The empty list is only a placeholder; Gson replaces it with the list parsed
                    // from the reply.
                    ArrayList<ProjectPostInfo> infoList = new ArrayList<>();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectPostInfo>>() {}.getType();
                    infoList = gson.fromJson(result, listType);
                    // The reply is read as a JSON array and only its first post is handed on. For
                    // example, a two-element array yields just element 0, and an empty array is
                    // reported through onError with a fixed message.
                    if (infoList.size()>0){
                        postListener.onCreatePostListener(infoList.get(0));
                    }else{
                        postListener.onError("数据返回不正确！");
                    }
                    // Runs after either branch, so the listener sees onFinish once per successful
                    // reply.
                    postListener.onFinish();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    postListener.onError(errorInfo);
                    postListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught here; onFinish still reaches the listener even
            // though no onError is sent.
            e.printStackTrace();
            postListener.onFinish();
        }
    }

    @Override
    public void deletePost(String projectId, String key,final ProjectPostListener postListener) {
        try {
            RPJProjectPostService.getInstance().deleteProjectPost(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, key,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    postListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply body is ignored; any successful reply counts as a deletion.
                    postListener.onDeletePostListener();
                    postListener.onFinish();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    postListener.onError(errorInfo);
                    postListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            postListener.onFinish();
        }
    }
}
