/*
 * Implements the project operations behind the contacts screens by wrapping asynchronous calls to
 * the project, project-group, messaging-group, upload and project-library services, and turning
 * each service callback into calls on a listener the caller supplies. Successful replies are
 * parsed with Gson into lists of ProjectInfo, SubProjectInfo, MemberInfo and related types. The
 * results are then written into the shared GlobalData singleton (projectInfos, clientProjectInfos,
 * groupInfos) and, when isSupportLocalCache is set, into the local database models. Several
 * operations chain: createGroup makes a messaging group and passes its id into createProject,
 * while createProject and the fetch-by-id methods then call getProjectGroupsAndMembers to refill a
 * project's groups. Many methods take the token and user id from GlobalData.user instead of from
 * their arguments, so a signed-in user must be set there before they are called.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.common.service.project.RPJUploadService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;
import com.cytenor.anterroom.rcommon.db.model.DbSubProjectModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectModelImpl extends BaseGroupModel implements ProjectModel{

    /**
     * Sends the attention value for projectId to the project service and relays start, success,
     * error and finish to the listener one to one. No cached project is changed here, so any
     * locally held attention value stays as it was. A checked exception thrown while the request
     * is being built is only printed, and in that case the listener receives no call at all.
     */
    @Override
    public void setProjectAttention(String token, String userId, final String projectId, final int attention, final ModifyProjectAttentionListener listener) {

        try {
            RProjectService.getInstance().setProjectAttention(token, userId, projectId, attention, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }


                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addMembers(String Token, String UserId, final GroupInfo groupInfo, JSONObject body, final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener){

        try {
            // Only the group id and the caller's body are sent. memberInfos is not sent; it is
            // used solely to merge in the reply, and its entries are changed in place, so the
            // caller's objects are the ones that end up in the group lists.
            RProjectService.getInstance().addMembers(Token, UserId, groupInfo.getId(), body, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                   listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply is a JSON array of the created member rows. Each row is matched to
                    // a caller entry by user id, and its server-assigned group id, member type,
                    // join date and row id are copied across. A caller entry with no matching row
                    // keeps its old values but is still added to the group below.
                    Gson gson=new Gson();
                    Type rowsType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                    ArrayList<MemberInfo> memberInfos1=gson.fromJson(result,rowsType);
                    for (MemberInfo memberInfo: memberInfos1){
                        for (MemberInfo m: memberInfos){
                            if (memberInfo.getUserId().equals(m.getUserId())) {
                                m.setGroupId(memberInfo.getGroupId());
                                m.setMemberType(memberInfo.getMemberType());
                                m.setJoinDate(memberInfo.getJoinDate());
                                m.setId(memberInfo.getId());
                            }
                        }
                    }
                    // Appends to the cached project that has the same id. groupInfo itself is
                    // appended only when it is a different object, so a caller that passed the
                    // cached instance gets the members added once, not twice. If no cached project
                    // matches, groupInfo is left unchanged and onSuccess still fires.
                    for (GroupInfo vgroupInfo:GlobalData.getInstace().projectInfos) {
                        if (vgroupInfo.getId().equals(groupInfo.getId())){
                            vgroupInfo.members.addAll(memberInfos);
                            if (vgroupInfo!=groupInfo)
                                groupInfo.members.addAll(memberInfos);
                        }
                    }
                    listener.onSuccess(groupInfo);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                   listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads in two steps: it finds the projects that match conditions, then fetches groups and
     * members for the first match through the ProjectInfo overload of getProjectGroupsAndMembers,
     * which delivers onGetProjectInfoSuccess. onFinish comes only from this first request; the
     * chained request's own finish is not relayed to listenter.
     */
    @Override
    public void getProjectsByConditions(String token, String userId, String conditions, final OnGetProjectInfoListenter listenter) {
        try {
            RProjectService.getInstance().getProjectsByConditions(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listenter.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    Type rowsType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos=gson.fromJson(result,rowsType);
                    // When several projects match, only index 0 is used. The chained request takes
                    // GlobalData.user's token and id rather than the token and userId passed in
                    // here. An empty match list is reported through onError with the localized
                    // no-project text.
                    if (groupInfos.size()>0){
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),groupInfos.get(0),"pgm.State<99 order by pg.ItemIndex",listenter);
                    }else {
                        listenter.onError(MyApplication.getInstance().getString(R.string.no_this_project_info));
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listenter.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                  listenter.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除群成员
     * @param token
     * @param userId
     * @param groupInfo
     * @param memberInfos
     * @param listener
     */
    @Override
    public void removeMember(String token, String userId, final GroupInfo groupInfo, final ArrayList<MemberInfo> memberInfos, final OnRemoveMemberListener listener) {

        try {
            // Builds a body of the form {"Rows":[{"UserId":…},…]} with one row per member to
            // remove; for example, two members give a Rows array of two objects. If a
            // JSONException occurs while the body is built, the request is skipped and the
            // listener is never called.
            JSONArray jsonArray = new JSONArray();
            for (MemberInfo memberInfo : memberInfos){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserId",memberInfo.getUserId());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows",jsonArray);


            RProjectService.getInstance().removeMember(token, userId, groupInfo.getId(), jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // removeAll on groupInfo goes by MemberInfo.equals. The cached project below
                    // is matched by user id instead, because its member objects can be different
                    // instances from the ones passed in.
                    groupInfo.members.removeAll(memberInfos);
                    ArrayList<MemberInfo> globalMembers = new ArrayList<>();
                    GroupInfo tempProjectInfo = null;
                    for (GroupInfo groupInfo1:GlobalData.getInstace().projectInfos){
                        if (groupInfo1.getId().equals(groupInfo.getId())){
                            tempProjectInfo = groupInfo1;
                            break;
                        }
                    }
                    // Matching cached members are collected first and removed afterwards, because
                    // removing from the list while the for-each loop is walking it would fail with
                    // ConcurrentModificationException on the standard list types. If the project
                    // is not cached, only groupInfo is updated.
                    if (tempProjectInfo != null){
                        for (MemberInfo memberInfo : tempProjectInfo.members){
                            for (MemberInfo memberInfo1 : memberInfos){
                                if (memberInfo.getUserId().equals(memberInfo1.getUserId())){
                                    globalMembers.add(memberInfo);
                                    break;
                                }
                            }
                        }
                        tempProjectInfo.members.removeAll(globalMembers);
                    }
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces projectInfo.members with the server's member list, filtered by the condition
     * pgm.State <>99, and hands the same object back. Unlike the String overload, it touches
     * nothing in GlobalData. Exceptions raised while the request is built are reported through
     * onError.
     */
    @Override
    public void getProjectMembers(final ProjectInfo projectInfo, final OnGetProjectInfoListenter onListener) {
        try {
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), "pgm.State <>99 ", new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (projectInfo != null){
                        Gson gson=new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // The member list is replaced as a whole, not merged, so any objects held
                        // from the old list are no longer attached to the project.
                        projectInfo.members=gson.fromJson(result,listType);
                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Reloads the members of a cached project by id and uses the fresh list to check whether the
     * current user still belongs to it. Start and finish are not relayed, and a service error
     * calls both onError and onFail. If the project is not in GlobalData, the reply is dropped and
     * no listener method fires.
     */
    @Override
    public void getProjectMembers(final String projectId, final OnGetSignleGroupListener onListener) {
        String conditions = " pgm.State <> 99 ";
        try {
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The fresh member list is attached to the cached project object itself rather
                    // than to a new one, so any view holding that object sees the change.
                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                    if (projectInfo != null){
                        Gson gson=new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        projectInfo.members=gson.fromJson(result,listType);
                        // the current user is no longer a member of this project
                        if (GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), projectInfo) == null){
                            // Only groupInfos is updated in this branch, and the listener gets no
                            // success callback for this case.
                            GlobalData.getInstace().groupInfos.remove(projectInfo);
                        }else {
                            onListener.onGetSignleGroupSuccess(projectId);
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Refreshes a single project by id. It fetches the project, puts it into
     * GlobalData.projectInfos at the old position (or at the front when it is new), optionally
     * caches it, and then reloads its groups and members. The token and userId arguments are not
     * used; GlobalData.user supplies them. Start, finish and service errors are not relayed, so
     * the listener hears nothing when the fetch fails.
     */
    @Override
    public void getProjectsByConditions(String token, String userId, final String groupId, final OnGetSignleGroupListener onListener) {
        try {
            // The condition is built by concatenation; for example, a groupId of abc gives the
            // filter p.Id='abc'.
            RProjectService.getInstance().getProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "p.Id='" + groupId + "'", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos=gson.fromJson(result,listType);
                    // An empty result leaves GlobalData unchanged and calls no listener method.
                    if (groupInfos.size()>0){
                        ProjectInfo groupInfo=groupInfos.get(0);
                        ProjectInfo oldProject =GlobalData.getInstace().getProject(groupId);
                        if (oldProject==null){
                            GlobalData.getInstace().projectInfos.add(0,groupInfo);
                        }else {
                            // Keeps the list order by putting the new object at the old index. For
                            // example, if the old project sits at index 3, it is removed, the list
                            // shrinks by one, and add(3, …) puts the replacement back in slot 3.
                            int index=GlobalData.getInstace().projectInfos.indexOf(oldProject);
                            GlobalData.getInstace().projectInfos.remove(oldProject);
                            GlobalData.getInstace().projectInfos.add(index,groupInfo);
                            groupInfo.subProjectInfos.addAll(oldProject.subProjectInfos);  // kept until its groups are reloaded below
                        }
                        // insertAllInfos receives only the list the server returned for this id,
                        // not the whole cached project list.
                        if (GlobalData.getInstace().isSupportLocalCache) {
                            //缓存到本地
                            DbProjectModel dbProjectModel = new DbProjectModel();
                            dbProjectModel.insertAllInfos(groupInfos, onListener);
                        }
                        // This second request refills subProjectInfos on the object that is now in
                        // GlobalData, found again by id. It is also the only place where
                        // onGetSignleGroupSuccess is called for this refresh.
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),groupId,"pgm.State<99 order by pg.ItemIndex",onListener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void deleteGroup(String token, String id, String groupId, String txGroupId, final OnDeleteGroupListener listener) {

    }

    @Override
    public void createGroup(String groupName, String TXGroupId, ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener) {

    }

    /**
     * 创建项目前先在通讯云创建群组
     * @param members
     * @param groupName
     * @param row
     * @param onCreateProjectListener
     */
    public void createGroup(final ArrayList<String> members, final String groupName, final JSONObject row, final OnCreateProjectListener onCreateProjectListener){
        // The name given to the messaging group is shortened with RUtils.getSubString(groupName,
        // 8) before the group is created; groupName itself is not written into row here.
        String txGroupName = RUtils.getSubString(groupName, 8);
        // On success the listener receives onStart and onFinish from this request and again from
        // the createProject request it starts.
        RTIMService.getInstance().createGroup(members, txGroupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                onCreateProjectListener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // The service result string is stored as the TXGroupId field of row, so the
                // project is created already linked to the new messaging group. From this point
                // createProject drives the remaining listener calls. If group creation fails, no
                // project is created and only onError and onFinish reach the listener.
                row.put("TXGroupId", result);
                createProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),row, onCreateProjectListener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                onCreateProjectListener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                onCreateProjectListener.onFinish();
            }
        });
    }


    /**
     * Reads the token and user id from GlobalData.user and delegates to addMembers, which updates
     * the same memberInfos list in place.
     */
    @Override
    public void addMember(final GroupInfo groupInfo, JSONObject row, final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener) {
        String Token=GlobalData.getInstace().user.getToken();
        final String UserId=GlobalData.getInstace().user.getId();
        addMembers(Token,UserId,groupInfo,row,memberInfos, listener);
    }

    /**
     * 获取项目中各分组的分组成员
     * @param projectInfo
     * @param subProjectInfo
     * @param conditions
     * @param onListener
     */
    public void getProjectGroupMembers(final ProjectInfo projectInfo, final SubProjectInfo subProjectInfo, String conditions, final OnGetProjectInfoListenter onListener){

        try {
            // The id sent is the group's project id. A caller that wants one group narrows the
            // result through conditions, as modifyProjectSuperAdmin does with its ProjectGroupId
            // filter. Only UnsupportedEncodingException is caught here, and start and finish are
            // not relayed.
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (subProjectInfo != null){
                        Gson gson=new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // The group's member list is replaced, and then the whole parent project
                        // is reported. When modifyProjectSuperAdmin starts one of these per group,
                        // the listener therefore receives one onGetProjectInfoSuccess call per
                        // group.
                        subProjectInfo.members=gson.fromJson(result,listType);

                        // With caching on, only this group's members are written to the local
                        // member table.
                        if (GlobalData.getInstace().isSupportLocalCache) {
                            //缓存到本地
                            DbMemberModel dbMemberModel=new DbMemberModel();
                            dbMemberModel.insertAllInfos(subProjectInfo.members,onListener);
                        }

                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }

    }


    /**
     * 获取分组成员
     * @param subProjectInfo
     * @param conditions
     * @param onListener
     */
    @Override
    public void getProjectGroupMembers(final SubProjectInfo subProjectInfo, String conditions, final OnGetSignleGroupListener onListener){
        try {
            // Sends the same request as the overload above, but reports by id through
            // OnGetSignleGroupListener and writes nothing to the local cache.
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result){
                    if (subProjectInfo != null){
                        Gson gson=new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        subProjectInfo.members=gson.fromJson(result,listType);
                        // Success is reported twice, first with the parent project id and then
                        // with the group's own id. getProjectGroups calls this once per group, so
                        // listeners receive repeated calls.
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getProjectId());
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getId());
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }

    }


    /**
     * Sends body as the change set to the project service. No cached project is updated here, and
     * onModifyProjectListener is the only signal of success.
     */
    @Override
    public void modifyProject(String token, String userId, ProjectInfo project, final JSONObject body, final OnModifyProjectListener onMdifyProjectListener) {
        try {
            RProjectService.getInstance().modifyProject(token, userId, body, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                 onMdifyProjectListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (body.has("Name")){
                        body.getString("Name");
                        onMdifyProjectListener.onModifyProjectListener();
                    }else {
                        onMdifyProjectListener.onModifyProjectListener();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onMdifyProjectListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onMdifyProjectListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建项目
     * @param token
     * @param userId
     * @param row
     * @param onCreateProjectListener
     */
    @Override
    public void createProject(String token, String userId, JSONObject row, final OnCreateProjectListener onCreateProjectListener){
        // Creates a project from row, merges the returned project into GlobalData.projectInfos,
        // re-sorts that list, and then requests the project's groups and members. The reply is
        // read as a list, and its first element is taken as the new project.
        try {
            RProjectService.getInstance().createProject(token, userId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onCreateProjectListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos=gson.fromJson(result,listType);
                    ProjectInfo oldProject =GlobalData.getInstace().getProject(groupInfos.get(0).getId());
                    // A new project is inserted at the front, and an existing one is removed and
                    // re-added at the end. In both cases the sort that follows, using
                    // ProjectInfo's natural ordering, decides its final position.
                    if (oldProject==null){
                        GlobalData.getInstace().projectInfos.add(0,groupInfos.get(0));
                    }else {
                        GlobalData.getInstace().projectInfos.remove(oldProject);
                        GlobalData.getInstace().projectInfos.add(groupInfos.get(0));
                    }
                    Collections.sort(GlobalData.getInstace().projectInfos);

                    // onCreateProjectListener also serves as the OnGetSignleGroupListener for the
                    // group load. onCreateProjectListener() is called as soon as that request has
                    // been issued, without waiting for its result.
                    getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),groupInfos.get(0).getId(),"pgm.State<99 order by pg.ItemIndex",onCreateProjectListener);
                    onCreateProjectListener.onCreateProjectListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onCreateProjectListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onCreateProjectListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Renames the messaging group identified by groupInfo's TXGroupId. The project service record
     * is not changed here.
     */
    public void modifyTxGroupName(final GroupInfo groupInfo, final String groupName, final OnModifyProjectListener onMdifyProjectListener ){
        RTIMService.getInstance().modifyGroupName(groupInfo.getTXGroupId(), groupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                onMdifyProjectListener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // Only after the service succeeds is the new name set, both on the object passed
                // in and on the cached project found by the same TXGroupId, because the two can be
                // separate instances.
                groupInfo.setName(groupName);
                ProjectInfo groupInfo1 = GlobalData.getInstace().getProjectByTxid(groupInfo.getTXGroupId());
                groupInfo1.setName(groupName);
                onMdifyProjectListener.onSuccess();
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                onMdifyProjectListener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                onMdifyProjectListener.onFinish();
            }
        });
    }

    /**
     * 根据项目查询子项目分组和成员
     * @param token
     * @param userId
     * @param projectId
     * @param conditions
     * @param onListener
     */
    public void getProjectGroupsAndMembers(String token, String userId, final String projectId, String conditions, final OnGetSignleGroupListener onListener){

        // Fetches all groups of projectId, with their members embedded in one reply, and installs
        // them on the project held in GlobalData. The token and userId arguments are not used;
        // GlobalData.user supplies them. Each group's members come from its nested
        // RProjectGroupMember rows, so no request per group is needed, unlike in getProjectGroups.
        try {
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) {

                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // An empty reply keeps the project's old groups and reports no success. The
                    // project must already be in GlobalData under projectId, because the lookup
                    // result is used directly; the fetch-by-id and create paths put it there
                    // before calling this method.
                    if (groupInfos.size() > 0){
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        // clear followed by addAll keeps the same list object, so anyone holding
                        // subProjectInfos sees the new groups. It also drops the groups that the
                        // refresh paths copied over from the previous project object.
                        groupInfo.subProjectInfos.clear();
                        groupInfo.subProjectInfos.addAll(groupInfos);

                        for (SubProjectInfo subProjectInfo : groupInfos){
                            if (subProjectInfo != null){
                                subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                                // With caching on, the groups list and then this group's members
                                // are written to the local tables, and the listener is passed
                                // along to the database models.
                                if (GlobalData.getInstace().isSupportLocalCache) {
                                    //缓存到本地
                                    DbSubProjectModel dbSubProjectModel = new DbSubProjectModel();
                                    dbSubProjectModel.insertAllInfos(groupInfos, onListener);

                                    DbMemberModel dbMemberModel=new DbMemberModel();
                                    dbMemberModel.insertAllInfos(subProjectInfo.members,onListener);
                                }
                            }
                        }

                        // One success is reported per reply, carrying the project id.
                        onListener.onGetSignleGroupSuccess(projectId);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    @Override
    public void getProjectGroupsAndMembers(String token, String userId, final ProjectInfo projectInfo, String conditions, final OnGetProjectInfoListenter listenter) {

        try {
            // Sends the same request as the overload above, but installs the groups on the
            // ProjectInfo the caller passes, which need not be the instance in GlobalData. It
            // writes no local cache and reports the object through onGetProjectInfoSuccess. The
            // condition search at the top of the class uses this overload for its first match.
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) {

                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // An empty reply leaves the passed project unchanged and produces no callback
                    // from this request.
                    if (groupInfos.size() > 0){
                        ProjectInfo groupInfo = projectInfo;
                        groupInfo.subProjectInfos.clear();
                        groupInfo.subProjectInfos.addAll(groupInfos);

                        for (SubProjectInfo subProjectInfo : groupInfos){
                            if (subProjectInfo != null){
                                new TypeToken<List<MemberInfo>>(){}.getType();
                                // Members are taken from each group's nested rows, so the caller's
                                // object is filled without a separate member request.
                                subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                            }
                        }
                        if (groupInfo!=null)
                            listenter.onGetProjectInfoSuccess(groupInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listenter.onError(errorInfo);
                    listenter.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listenter.onError(e.getMessage());
        }
    }

    @Override
    public void modifyProjectMemberSetting(String token, String userId, final String projectId, JSONObject row, final OnModifyProjectMemberListener listener) {
        try {
            RProjectService.getInstance().modifyProjectMemberSetting(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectInfo> projectInfos = gson.fromJson(result, new TypeToken<ArrayList<ProjectInfo>>(){}.getType());
                    // Requires the project to be present in GlobalData under projectId. The sort
                    // that follows lets the changed top flag move the project within projectInfos
                    // before the listener is told.
                    ProjectInfo info = GlobalData.getInstace().getProject(projectId);
                    info.setIsTop(projectInfos.get(0).getIsTop());

                    Collections.sort(GlobalData.getInstace().projectInfos);

                    listener.modifyProjectMemberSuccess(info);

                    // Caching runs after the success callback and writes the whole re-sorted
                    // projectInfos list.
                    if (GlobalData.getInstace().isSupportLocalCache) {
                        //缓存到本地
                        DbProjectModel dbProjectModel = new DbProjectModel();
                        dbProjectModel.insertAllInfos(GlobalData.getInstace().projectInfos, listener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传项目背景图
     * @param projectInfo
     * @param filePath
     * @param listener
     */
    @Override
    public void uploadProjectBackgroundImage(final ProjectInfo projectInfo, String filePath, final BaseListener listener){

        try {
            // Uploads the file at filePath for projectInfo. If the reply holds at least one file
            // record, the FilePath of the first record becomes the project's background image. The
            // object passed in is updated directly, with no GlobalData lookup and no cache write.
            RPJUploadService.getInstance().uploadProjectBackgroundImage(projectInfo.getId(), filePath, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                    ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(result, listType);
                    if (projectFileInfos != null && projectFileInfos.size() > 0){
                        ProjectFileInfo projectFileInfo = projectFileInfos.get(0);
                        projectInfo.setBackgroundImage(projectFileInfo.getFilePath());
                    }
                    // onSuccess fires even when the reply is null or empty; in that case the
                    // background image keeps its old value.
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFail();
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getManagerUserOfProject(String token, String userId, final String projectId, String conditions, final OnGetMangerUserOfProjectListener listener) {
        try {
            // Loads the manager users of projectId and, before handing the list on, swaps the nick
            // name of the entry for the signed-in user for the localized "me" string. Start and
            // errors are relayed, finish is not, and a null reply is passed to the listener as
            // null.
            RProjectService.getInstance().getManagerUserOfProject(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectManagerUserInfo>>(){}.getType();
                    ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = gson.fromJson(result, listType);
                    if (projectManagerUserInfos != null){
                        for (ProjectManagerUserInfo projectManagerUserInfo : projectManagerUserInfos){
                            // Only the entry whose ManagerUserId equals the current user id is
                            // renamed; every other entry keeps the nick name the server sent.
                            if (projectManagerUserInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                                projectManagerUserInfo.setNickName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    listener.getMangerUserOfProjectSuccess(projectManagerUserInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取项目的分组
     * @param token
     * @param userId
     * @param projectId
     * @param conditions
     * @param onListener
     */
    @Override
    public void getProjectGroups(String token, String userId, final String projectId, String conditions, final OnGetSignleGroupListener onListener){

        try {

            // Loads in two levels: it fetches the groups of projectId, installs them on the cached
            // project, then issues one getProjectGroupMembers request per group to fill that
            // group's members. Service errors, start and finish are not relayed.
            RProjectGroupService.getInstance().getProjectGroups(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // Nothing happens when the reply is empty or the project is not cached.
                    if (groupInfos.size()>0){
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo!=null){
                            groupInfo.subProjectInfos.clear();
                            groupInfo.subProjectInfos.addAll(groupInfos);
                            for (SubProjectInfo subProjectInfo : groupInfos){
                                // Per-group condition: ProjectGroupId is matched with LIKE
                                // '%<id>%', State must differ from 99, and rows are ordered by
                                // MemberType descending, then by RemarkName when it is set and
                                // otherwise by NickName. For a group id g1 the filter begins
                                // pgm.ProjectGroupId like '%g1%'.
                                String  conditions = "pgm.ProjectGroupId like " + "'%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                getProjectGroupMembers(subProjectInfo, conditions, onListener);
                            }

                            // Called once the member requests have been issued, without waiting
                            // for them. Each member reply later calls the listener again with the
                            // project id and the group id.
                            onListener.onGetSignleGroupSuccess(projectId);
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量移除群成员
     * @param groupInfo
     * @param members
     * @param listener
     */
    @Override
    public void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> members, OnRemoveMemberListener listener){
        // Reads the token and user id from GlobalData.user and delegates to the removeMember
        // overload above.
        String token=GlobalData.getInstace().user.getToken();
        String userId=GlobalData.getInstace().user.getId();
        removeMember(token, userId, groupInfo, members, listener);
    }

    /**
     * 修改项目管理员
     * @param token
     * @param userId
     * @param projectId
     * @param superAdminId
     * @param onListener
     */
    @Override
    public void modifyProjectSuperAdmin(String token, String userId, final String projectId, final String superAdminId, final OnModifyProjectSuperAdminListener onListener){

        try {
            // Sets a new super admin for projectId. On success it records superAdminId as the
            // cached project's ManagerUserId, then re-fetches every group's members so the local
            // rows match the server after the change. If the project is not cached, nothing is
            // updated and no success callback fires.
            RProjectService.getInstance().modifyProjectSuperAdmin(token, userId, projectId, superAdminId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                    if (groupInfo!=null){
                        groupInfo.setManagerUserId(superAdminId);
                        for (SubProjectInfo subProjectInfo : groupInfo.subProjectInfos){
                            String  conditions = "pgm.ProjectGroupId like " + "'%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                            // Each group's request reports the whole project through
                            // onGetProjectInfoSuccess when it returns, so a project with four
                            // groups produces four such calls. All of these requests are issued
                            // before onModifyProjectSuperAdminListener below is called.
                            getProjectGroupMembers(groupInfo, subProjectInfo, conditions, onListener);
                        }
                        // With caching on, the full projectInfos list, including the new
                        // ManagerUserId, is written to the local table.
                        if (GlobalData.getInstace().isSupportLocalCache) {
                            //缓存到本地
                            DbProjectModel dbProjectModel = new DbProjectModel();
                            dbProjectModel.insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                        }
                        onListener.onModifyProjectSuperAdminListener();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提交过客户端的项目信息
     * @param token
     * @param userId
     * @param projectId
     * @param onGetSignleGroupListener
     */
    public void getProjectsByConditionsOfMobile(String token, String userId, final String projectId, final OnGetSignleGroupListener onGetSignleGroupListener){
        try {
            // The body is {"Id": projectId}. The project-library service returns client projects,
            // and the reply is handled like the refresh in getProjectsByConditions, but against
            // clientProjectInfos and without any local cache write.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id",projectId);
            RCRProjectLibService.getInstance().getProjectsByConditionsOfMobile(token, userId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson=new Gson();
                    Type listType = new TypeToken<ArrayList<ClientProjectInfo>>(){}.getType();
                    ArrayList<ClientProjectInfo> groupInfos=gson.fromJson(result,listType);
                    // An empty reply changes nothing and calls no listener method.
                    if (groupInfos.size()>0){
                        ClientProjectInfo groupInfo=groupInfos.get(0);
                        // The project is looked up in GlobalData's client project list. A new one
                        // is inserted at the front; an existing one is replaced at the same index,
                        // with its old groups carried over.
                        ProjectInfo oldProject =GlobalData.getInstace().getClientProject(projectId);
                        if (oldProject==null){
                            GlobalData.getInstace().clientProjectInfos.add(0,groupInfo);
                        }else {
                            int index=GlobalData.getInstace().clientProjectInfos.indexOf(oldProject);
                            GlobalData.getInstace().clientProjectInfos.remove(oldProject);
                            GlobalData.getInstace().clientProjectInfos.add(index,groupInfo);
                            groupInfo.subProjectInfos.addAll(oldProject.subProjectInfos);  // kept until its groups are reloaded below
                        }
                        // The group and member load reports success and errors to the same
                        // listener, and looks the project up through
                        // GlobalData.getProject(projectId).
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,"pgm.State<99 order by pg.ItemIndex",onGetSignleGroupListener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onGetSignleGroupListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
