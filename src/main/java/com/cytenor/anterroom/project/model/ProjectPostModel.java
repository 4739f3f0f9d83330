/*
 * Declares post creation and deletion for a project, each reporting its outcome through a
 * ProjectPostListener instead of a return value.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectPostListener;

import org.json.JSONObject;

public interface ProjectPostModel {
    void createPost(String projectid, JSONObject row, ProjectPostListener postListener);

    void deletePost(String projectid, String key,ProjectPostListener postListener);
}
