/*
 * Builds JSON bodies for likes and replies on a project item and sends them to a
 * ProjectPostModelImpl, then passes the model's callbacks on to the view. Every model call passes
 * the presenter itself as the listener. Create and delete results come back through
 * onCreatePostListener and onDeletePostListener. onStart and onFinish show and hide the progress
 * dialog around each request, and onError shows a toast. onSuccess and onFail do nothing here.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.project.listener.ProjectPostListener;
import com.cytenor.anterroom.project.model.ProjectPostModel;
import com.cytenor.anterroom.project.model.ProjectPostModelImpl;
import com.cytenor.anterroom.project.view.ProjectPostView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPostPresenter implements ProjectPostListener {
    private ProjectPostView postView;
    private ProjectPostModel postModel;

    public ProjectPostPresenter(ProjectPostView postView) {
        this.postView = postView;
        this.postModel = new ProjectPostModelImpl();
    }

    /**
     * Fills the body from the source item's project id, source type and id, with ReplyId fixed to
     * the string "-1" and State 1. PostType comes from the caller here, while createPost always
     * uses 2.
     */
    public void createLike(BaseProjectModuleInfo sourceProjectInfo, int postType) {
        JSONObject PostJson = new JSONObject();
        try {
            PostJson.put("ProjectId", sourceProjectInfo.getProjectId());
            PostJson.put("SourceType", sourceProjectInfo.getSourceType());
            PostJson.put("SourceId", sourceProjectInfo.getId());
            PostJson.put("ReplyId", "-1");
            PostJson.put("PostType", postType);
            PostJson.put("State", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The project id is passed to the model separately, as well as inside the body.
        postModel.createPost(sourceProjectInfo.getProjectId(), PostJson, this);
    }

    /**
     * Builds the same body as createLike plus Content, with ReplyId taken from the caller and
     * PostType fixed at 2.
     */
    public void createPost(BaseProjectModuleInfo sourceProjectInfo, String replyId, String content) {
        JSONObject PostJson = new JSONObject();
        try {
            PostJson.put("ProjectId", sourceProjectInfo.getProjectId());
            PostJson.put("SourceType", sourceProjectInfo.getSourceType());
            PostJson.put("SourceId", sourceProjectInfo.getId());
            PostJson.put("ReplyId", replyId);
            PostJson.put("Content", content);
            PostJson.put("PostType", 2);
            PostJson.put("State", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postModel.createPost(sourceProjectInfo.getProjectId(), PostJson, this);
    }

    /**
     * The model reports back through onDeletePostListener, which carries no data to the view.
     */
    public void deletePost(String projectId, String id) {
        postModel.deletePost(projectId, id, this);
    }

    @Override
    public void onCreatePostListener(ProjectPostInfo projectPostInfo) {
        postView.onCreatePostSuccess(projectPostInfo);
    }

    @Override
    public void onDeletePostListener() {
        postView.onDeletePostSuccess();
    }

    /**
     * Paired with onFinish so that the progress dialog brackets each request.
     */
    @Override
    public void onStart() {
        postView.showProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(String error) {
        postView.showToast(error);
    }

    @Override
    public void onFinish() {
        postView.hideProgressDialog();
    }
}
