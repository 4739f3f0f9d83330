/*
 * Contract for project memo operations, each reporting through a ProjectMemoListener: listing by
 * time window and memo type, fetching one memo, creating from row and entity JSON, publishing,
 * deleting and modifying. The create, publish, delete and modify operations take both projectId
 * and projectLocalId alongside the userId, while listing takes neither user nor local id.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectMemoListener;

import org.json.JSONObject;

public interface ProjectMemoModel
{
    void getProjectMemoList(String filterStarttime, String filterEndtime, String projectId, String memoTypeId, ProjectMemoListener projectMemoListener);

    void getProjectMemoInfo(String memoId, String projectId, String memoTypeId, String userId, ProjectMemoListener projectMemoListener);

    void createMemo(String projectId, String userId, String projectLocalId, JSONObject params, JSONObject paramEntities, ProjectMemoListener projectMemoListener);


    void publishProjectMemo(String memoId, String projectId, String userId, String projectLocalId, ProjectMemoListener projectMemoListener);


    void deleteProjectMemo(String memoId, String projectId, String userId, String projectLocalId, ProjectMemoListener listener);

    void modifyProjectMemo(String memoId, String projectId, String userId, String projectLocalId, JSONObject paramRow, JSONObject paramEntities, ProjectMemoListener listener);
}
