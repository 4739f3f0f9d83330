/*
 * Declares the project operations used by the contacts code: loading a project's members and
 * groups, querying projects by condition, adding and removing group members, and changing the
 * super admin and member settings. It also covers creating and modifying projects, setting
 * attention status and uploading a background image. Every method returns void, so results come
 * back only through the listener passed in.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ProjectModel
{
    /**
     * There are two getProjectMembers overloads. This one takes a ProjectInfo and reports through
     * OnGetProjectInfoListenter. The other takes only a ProjectId and reports through
     * OnGetSignleGroupListener. Neither takes a token.
     */
    void getProjectMembers(ProjectInfo projectInfo, OnGetProjectInfoListenter listener);

    void getProjectGroupMembers(SubProjectInfo subProjectInfo, String UserId, OnGetSignleGroupListener listener);

    void getProjectGroups(String token, String UserId, String CompanyId, String ProjectId, OnGetSignleGroupListener listener);

    void getProjectGroupsAndMembers(String token, String UserId, ProjectInfo projectInfo, String projectId, OnGetProjectInfoListenter listener);

    /**
     * getProjectsByConditions is overloaded only on the listener type, so the type of the listener
     * argument picks which variant runs.
     */
    void getProjectsByConditions(String token, String UserId, String conditions, OnGetSignleGroupListener listener);

    void getProjectsByConditions(String token, String UserId, String conditions, OnGetProjectInfoListenter listener);

    /**
     * addMembers takes both a JSON row and the member list for the group, while removeMember takes
     * only the list.
     */
    void addMembers(String token, String UserId, GroupInfo groupInfo, JSONObject row, ArrayList<MemberInfo> dSubProjectMembers, final OnAddMemberListener listener);

    void removeMember(String token, String UserId, GroupInfo groupInfo, ArrayList<MemberInfo> dSubProjectMembers, final OnRemoveMemberListener listener);

    void modifyProjectSuperAdmin(String token, String UserId, String CompanyId, String ProjectId, final OnModifyProjectSuperAdminListener listener);

    void modifyProjectMemberSetting(String token, String UserId, String ProjectId, JSONObject row, final OnModifyProjectMemberListener listener);

    void getProjectMembers(String ProjectId, final OnGetSignleGroupListener listener);

    void getManagerUserOfProject(String token, String UserId, String CompanyId, String ProjectId, final OnGetMangerUserOfProjectListener listener);

    void createProject(String token, String UserId, JSONObject jr_or, final OnCreateProjectListener listener);

    void modifyProject(String token, String UserId, ProjectInfo projectInfo, JSONObject jo, final OnModifyProjectListener listener);

    /**
     * status is a plain int. This interface sets no range for it, so the accepted values are up to
     * the implementation.
     */
    void setProjectAttention(String token, String UserId, String RelationId, int status, final ModifyProjectAttentionListener listener);

    void uploadProjectBackgroundImage(ProjectInfo projectInfo, String localPath, final BaseListener listener);
}
