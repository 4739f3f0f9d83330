/*
 * Declares add, remove and modify operations for groups in a project. Add and modify take the
 * group fields as a JSON row, removal takes only the group id, and each reports through a
 * listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;

import org.json.JSONObject;

public interface ProjectGroupModel
{
    void addProjectGroup(String token, String UserId, String ProjectId, JSONObject row, final OnAddProjectGroupListener listener);

    void removeProjectGroup(String token, String UserId, String ProjectId, String ProjectGroupId, final BaseListener listener);

    void modifyProjectGroup(String token, String UserId, String ProjectId, JSONObject row, final BaseListener listener);
}
