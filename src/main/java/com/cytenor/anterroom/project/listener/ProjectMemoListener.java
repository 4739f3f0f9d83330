/*
 * Callbacks for the memo workflow: list and detail fetches, creation, publishing, deletion and
 * modification, plus a notice after memo data is inserted into the cache database.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectMemoListener extends BaseListener
{
    void onGetProjectMemoListLisntener(List<ProjectMemoInfo> projectMemoInfoList);

    void onGetProjectMemoInfoLisntener(ProjectMemoInfo projectMemoInfo);

    void onCreateMemoLisntener(ProjectMemoInfo projectMemoInfo);

    void onPublishProjectMemoListener(ProjectMemoInfo projectMemoInfo);

    /**
     * Deletion hands back no memo object, so the caller must keep track of which memo it asked to
     * remove.
     */
    void onDeleteProjectMemoListener();

    void onModifyProjectMemoListener(ProjectMemoInfo projectMemoInfo);

    void onInsertCacheDbListener();
}
