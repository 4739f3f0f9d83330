/*
 * Delivers the list of a project's manager users on success, plus BaseListener's start and finish
 * hooks.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;

import java.util.ArrayList;

//获取项目管理员
public interface OnGetMangerUserOfProjectListener extends BaseListener{
    void getMangerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> managerUserInfos);
}
