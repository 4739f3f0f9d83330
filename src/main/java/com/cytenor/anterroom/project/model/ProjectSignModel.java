package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectSignListener;

import org.json.JSONObject;

/**
 * 签到相关Model接口
 */
public interface ProjectSignModel {

    /**
     * 保存项目签到实体
     */
    void saveProjectSignEntities(String token, String userId, String projectId, JSONObject jsonObject, ProjectSignListener projectSignListener);

    /**
     * 创建项目签到实体（签到、签退）
     */
    void createSingleProjectSign(String token, String userId, String projectId, JSONObject jsonObject, ProjectSignListener projectSignListener);

    /**
     * 取消项目签到（签退）
     */
    void cancelProjectSign(String token, String userId, String projectId, String id, ProjectSignListener projectSignListener);

    /**
     * 设置签到提醒
     */
    void setProjectSignRemind(String token,String userId,String projectId,String condition,int remindMode,ProjectSignListener projectSignListener);
}
