/*
 * Contract for loading projects, their sub-project groups and their members into the app's shared
 * data, with results reported to listener callbacks.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import org.json.JSONObject;

public interface GetProjectsModel {
    void getProjects(BaseListener onListener);

    void getProjectMembers(GroupInfo projectInfo, String conditions, OnListener onListener);

    void getProjectsByConditions(String token, String userId, String groupId, OnListener onListener);

    /**
     * Takes a JSON object of extra filter conditions and reports to a client-specific listener.
     */
    void getProjectsByConditionsOfMobile(String token, String userId, JSONObject projectForClientOtherConditions, OnGetProjectsForClientListener onGetProjectsForClientListener);

    void getProjectGroups(String token, String userId, String projectId, String conditions, OnListener onListener);

    /**
     * Loads a project's groups together with their members in one request, unlike
     * getProjectGroups, which follows up with one member request per group.
     */
    void getProjectGroupsAndMembers(String token, String userId, String projectId, String conditions, OnListener onListener);

    void getProjectGroupMembers(SubProjectInfo subProjectInfo, String conditions, OnListener onListener);
}
