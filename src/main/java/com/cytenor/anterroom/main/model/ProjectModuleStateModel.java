/*
 * Declares model calls to read, change and create a project module's state. Each takes a token,
 * project id and module name and reports through ProjectModuleStateListener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;

import org.json.JSONObject;

public interface ProjectModuleStateModel {
    void getProjectModuleState(String token,String projectId,String ModuleName, ProjectModuleStateListener listener);
    void modifyProjectModuleState(String token, String projectId, int DataCount, String ModuleName, ProjectModuleStateListener listener);
    void createDataState(String token, String projectId, int DataCount, String ModuleName, JSONObject jsonObject, ProjectModuleStateListener listener);
}
