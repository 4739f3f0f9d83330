package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectStageListener;

/**
 * 项目的阶段相关Model接口
 */
public interface ProjectStageModel {

    /**
     * 获取项目阶段列表
     */
    void getProjectPhaseList(String token, String userId, String projectId, String conditions, ProjectStageListener projectStageListener);

    /**
     * 获取移动端的项目阶段列表
     */
    void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, ProjectStageListener projectStageListener);
}
