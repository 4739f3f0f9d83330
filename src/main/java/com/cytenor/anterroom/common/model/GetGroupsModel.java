/*
 * Contract for loading all groups, groups filtered by a condition, and a project's group members,
 * each reporting through OnListener.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

public interface GetGroupsModel {
    public void getGroups(OnListener onListener);
    public void getGroupsByConditions(String token, String userId, String conditions, OnListener onListener);
    public void getGroupMembers(String projectId,OnListener onListener);

}
