package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;

import org.json.JSONObject;

/**
 * Operations on records of one project module. Results arrive through OnProjectModuleDataListener.
 * Unlike ProjectMemoModelImpl's methods, these take no token or user id, and ProjectNoteModelImpl
 * reads both from GlobalData.
 */
public interface ProjectModuleDataModel {
    /**
     * 创建项目模块信息
     * @param projectId
     * @param body
     * @param condition
     * @param onProjectModuleDataListener
     */
    public void createData(String projectId, JSONObject body, JSONObject condition, OnProjectModuleDataListener onProjectModuleDataListener);
    /**
     * 删除项目模块信息
     * @param projectId
     * @param id
     * @param onProjectModuleDataListener
     */
    public void deleteData(String projectId, String id, OnProjectModuleDataListener onProjectModuleDataListener);
    /**
     * 修改项目模块信息
     * @param projectId
     * @param id
     * @param body
     * @param condition
     * @param onProjectModuleDataListener
     */
    public void modifyData(String projectId, String id, JSONObject body, JSONObject condition, OnProjectModuleDataListener onProjectModuleDataListener);
    /**
     * 获取项目模块信息列表
     * @param projectId
     * @param condition
     * @param onProjectModuleDataListener
     */
    public void getListData(String projectId, String condition,OnProjectModuleDataListener onProjectModuleDataListener);
    /**
     * 获取项目模块信息
     * @param projectId
     * @param id
     * @param onProjectModuleDataListener
     */
    public void getInfo(String projectId, String id, OnProjectModuleDataListener onProjectModuleDataListener);

    /**
     * 设置任务状态
     * @param projectId
     * @param id
     * @param state
     * @param onProjectModuleDataListener
     */
    void setState(String projectId, String id, int state, OnProjectModuleDataListener onProjectModuleDataListener);

}
