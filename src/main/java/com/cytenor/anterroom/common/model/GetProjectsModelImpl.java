/*
 * Loads projects, their sub-project groups and the group members from the project services into
 * GlobalData, and can mirror them into the local database. getProjects and
 * getProjectsByConditionsOfMobile each replace a whole cached project list, fire GlobalHelper's
 * group and project change listeners, and then call getProjectGroupsAndMembers once per project.
 * That call fills the cached ProjectInfo's subProjectInfos and members from a single response.
 * getProjectGroups instead lists the groups first and then issues one getProjectGroupMembers
 * request per group, using a condition built from that group's id. Group results are matched back
 * to cached projects through GlobalData.getProject, so a project must be cached before its groups
 * can be stored.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;
import com.cytenor.anterroom.rcommon.db.model.DbSubProjectModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProjectsModelImpl implements GetProjectsModel {
    @Override
    public void getProjects(final BaseListener onListener) {
        // Orders rows by pms.Istop descending, with NULL counted as 0, then by CreateDate newest
        // first; for example, a row with Istop 1 comes before any row with NULL.
        String conditions = " order by IFNULL(pms.Istop,0) desc, pms.CreateDate desc";
        try {
            RProjectService.getInstance().getProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    List<ProjectInfo> projectInfos = gson.fromJson(result, listType);

                    // The shared list is refilled in place, so existing references to projectInfos
                    // see the new data.
                    GlobalData.getInstace().projectInfos.clear();
                    GlobalData.getInstace().projectInfos.addAll(projectInfos);

                    // Both change listeners fire before any group request is issued, so
                    // sub-project lists may still be empty or stale when they run.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    GlobalHelper.getInstance().executeProjectChangeListener();

                    for (int i=0; i<GlobalData.getInstace().projectInfos.size(); i++){
                        // The fixed condition keeps group-member rows with State below 99 and
                        // orders groups by pg.ItemIndex. The BaseListener is passed where an
                        // OnListener is expected, and each call can report onSuccess separately
                        // when isNetCache is on.
                        GetProjectsModelImpl.this.getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().projectInfos.get(i).getId(), "pgm.State<99 order by pg.ItemIndex",onListener);
                    }

                    if(GlobalData.getInstace().isSupportLocalCache){

                        DbProjectModel projectModel=new DbProjectModel();
                        // The project list is persisted before onSuccess is called.
                        projectModel.insertAllInfos(GlobalData.getInstace().projectInfos,onListener);
                    }

                    // Called once the group requests have been issued, not after they answer.
                    onListener.onSuccess();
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
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

    /**
     * Replaces a project's member list with rows whose pgm.State is not 99, a filter fixed in the
     * service call.
     */
    @Override
    public void getProjectMembers(final GroupInfo projectInfo, String conditions, final OnListener onListener) {
        try {
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), "pgm.State <>99 ", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if(projectInfo != null ){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // Assigns a new list object, so code holding the previous members list
                        // keeps the old contents; a successful load notifies no listener.
                        projectInfo.members =  gson.fromJson(result,listType);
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
            // A failure to issue this request reports onError only, without onFail.
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Fetches one project by id using an escaped Id='...' condition, caches it if absent, then
     * loads its groups and members.
     */
    @Override
    public void getProjectsByConditions(String token, String userId, final String groupId, final OnListener onListener) {
        try {
            RProjectService.getInstance().getProjectsByConditions(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    "Id='"+escapeLiteral(groupId)+"'",
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                            ArrayList<ProjectInfo> groupInfos = gson.fromJson(result, listType);
                            // An empty response ends with no listener call.
                            if (groupInfos.size() > 0){
                                ProjectInfo groupInfo = groupInfos.get(0);
                                // Presence is checked by the requested groupId, and nothing is
                                // written to the local database on this path.
                                if(GlobalData.getInstace().getProject(groupId) == null ){
                                    GlobalData.getInstace().projectInfos.add(groupInfo);
                                }
                                // Uses the returned project's own id; getProjectGroupsAndMembers
                                // later finds the project through getProject, so the add above has
                                // to happen first.
                                GetProjectsModelImpl.this.getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupInfo.getId(), "pgm.State<99 order by pg.ItemIndex", onListener);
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
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

    @Override
    public void getProjectGroupMembers(final SubProjectInfo subProjectInfo, String conditions, final OnListener onListener) {
        try {
            // The service receives the project id and the caller's conditions; from
            // getProjectGroups, those conditions select the members of one group.
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) {
                    if(subProjectInfo != null ){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // Assigns a new list to this SubProjectInfo, which getProjectGroups has
                        // already placed in the project's subProjectInfos; a successful load
                        // notifies no listener.
                        subProjectInfo.members =  gson.fromJson(result,listType);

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
            // Only the checked UnsupportedEncodingException is caught here, and it is reported as
            // onError without onFail.
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Loads every group of one project, with each group's members embedded in the same response,
     * and stores them under the cached ProjectInfo.
     */
    @Override
    public void getProjectGroupsAndMembers(String token, String userId, final String projectId, final String conditions, final OnListener onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId,conditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();

                            // Each SubProjectInfo carries its members inside
                            // getRProjectGroupMember(), so no separate member request per group is
                            // needed.
                            ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result, listType);
                            if (groupInfos.size() > 0){
                                // If the project is not cached, the parsed groups are discarded,
                                // although onSuccess below can still fire.
                                ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                                if(groupInfo != null ){
                                    // Cleared and refilled in place; an empty response skips this
                                    // block and leaves the previous groups in place.
                                    groupInfo.subProjectInfos.clear();
                                    groupInfo.subProjectInfos.addAll(groupInfos);
                                    for(SubProjectInfo subProjectInfo : groupInfos){
                                        if(subProjectInfo!=null){
                                            // Copies the embedded rows into members so that later
                                            // code and the member insert can read them directly.
                                            subProjectInfo.members=subProjectInfo.getRProjectGroupMember().getRows();
                                        }
                                    }
                                    if(GlobalData.getInstace().isSupportLocalCache){
                                        DbSubProjectModel subProjectModel=new DbSubProjectModel();
                                        // The groups are written first, then one member insert
                                        // runs per group.
                                        subProjectModel.insertAllInfos(groupInfos,onListener);
                                        for(SubProjectInfo subProjectInfo : groupInfos){
                                            DbMemberModel memberModel=new DbMemberModel();
                                            memberModel.insertAllInfos(subProjectInfo.members,onListener);

                                        }
                                    }

                                }

                            }
                            // Runs on every successful response, including an empty one or one for
                            // an uncached project, but only when isNetCache is on; with several
                            // projects it fires once per project.
                            if(GlobalData.getInstace().isNetCache){

                                onListener.onSuccess();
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
     * Loads client projects into GlobalData.clientProjectInfos using the caller's token, userId
     * and JSON conditions, then requests the groups of each project.
     */
    @Override
    public void getProjectsByConditionsOfMobile(String token, String userId, JSONObject projectForClientOtherConditions, final OnGetProjectsForClientListener onListener) {
        try {
            RCRProjectLibService.getInstance().getProjectsByConditionsOfMobile(token,
                    userId,
                    projectForClientOtherConditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ClientProjectInfo>>(){}.getType();
                            List<ClientProjectInfo> clientProjectInfos = gson.fromJson(result, listType);

                            GlobalData.getInstace().clientProjectInfos.clear();
                            GlobalData.getInstace().clientProjectInfos.addAll(clientProjectInfos);

                            GlobalHelper.getInstance().executeGroupChangeListener();
                            GlobalHelper.getInstance().executeProjectChangeListener();

                            for (int i=0; i<GlobalData.getInstace().clientProjectInfos.size(); i++){
                                // The group requests use the global user's token and id rather
                                // than the arguments, and the client listener is passed where an
                                // OnListener is expected.
                                GetProjectsModelImpl.this.getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().clientProjectInfos.get(i).getId(), "pgm.State<99 order by pg.ItemIndex",onListener);
                            }
                            // Reported once the group requests have been issued.
                            onListener.OnGetProjectsForClientOnSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            // Service errors on this path call onError only.
                            onListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // A failure to issue the request is printed and not reported to the listener.
            e.printStackTrace();
        }
    }

    /**
     * Lists a project's groups using the caller's token and userId, then requests the members of
     * each group separately.
     */
    @Override
    public void getProjectGroups(String token, String userId, final String projectId, String conditions, final OnListener onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroups(token,
                    userId,
                    projectId, conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                            ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result, listType);
                            if (groupInfos.size() > 0){
                                ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                                if(groupInfo != null ){
                                    // The list is cleared and then rebuilt one group at a time as
                                    // each member request is issued.
                                    groupInfo.subProjectInfos.clear();
                                    for(SubProjectInfo subProjectInfo : groupInfos){
                                        // This local variable shadows the conditions parameter. It
                                        // matches members whose pgm.ProjectGroupId contains the
                                        // group's id, excludes State 99, and orders by MemberType
                                        // descending, then by remark name or nickname; for
                                        // example, id g1 gives like '%g1%'.
                                        String conditions = "pgm.ProjectGroupId like '%" + escapeLiteral(subProjectInfo.getId()) + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                        groupInfo.subProjectInfos.add(subProjectInfo);
                                        getProjectGroupMembers(subProjectInfo, conditions, onListener);
                                    }

                                    DbSubProjectModel subProjectModel=new DbSubProjectModel();
                                    // Unlike the other paths, this database write does not check
                                    // isSupportLocalCache.
                                    subProjectModel.insertAllInfos(groupInfos,onListener);
                                    if(GlobalData.getInstace().isNetCache){
                                        // Fires only when isNetCache is on, after the member
                                        // requests are issued; an empty list or an uncached
                                        // project produces no listener call.
                                        onListener.onSuccess();
                                    }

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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

    /**
     * Doubles backslashes and single quotes for a quoted SQL literal, so it's becomes it''s; a
     * null value becomes the text null.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
