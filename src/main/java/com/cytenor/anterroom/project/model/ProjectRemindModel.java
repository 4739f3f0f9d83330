/*
 * Declares reminder operations for a project: list by a condition string, fetch or delete one by
 * id, and create or modify with extra appends data. Each operation reports through a
 * ProjectRemindListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectRemindListener;

import org.json.JSONObject;

public interface ProjectRemindModel {
    void getList(String token,String userID, String projectID, String conditions, ProjectRemindListener lis);
    void getInfo(String token,String userID, String projectID, String id, ProjectRemindListener lis);
    void del(String token,String userID, String projectID, String id, ProjectRemindListener lis);
    void create(String token,String userID, String projectID, JSONObject dbObjects, JSONObject appends, ProjectRemindListener lis);
    void modify(String token,String userID, String projectID, String dbIds, JSONObject dbObjects, JSONObject appends, ProjectRemindListener lis);
}
