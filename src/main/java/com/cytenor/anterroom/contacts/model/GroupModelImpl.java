/*
 * Runs group operations against the remote group service and, when a call succeeds, brings the
 * shared group list in GlobalData in line with the server's answer. When local caching is on, it
 * also updates the local database. Most operations give RGroupService a callback that forwards
 * start, error and finish to the caller's listener. Their success handler parses the JSON result
 * with Gson and updates the cached GroupInfo and MemberInfo objects before reporting success. The
 * two fetch methods forward only success and errors. Several overloads read the token and user id
 * from GlobalData's current user and pass them to the full-parameter versions.
 * getGroupsByConditions fetches one group and then chains into getGroupMembers to load its
 * members.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RGroupService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own besides TAG; everything it reads and changes lives in the GlobalData
 * singleton and the local database.
 */
public class GroupModelImpl extends BaseGroupModel implements GroupModel {

    public static final String TAG = GroupModelImpl.class.getSimpleName();

    /**
     * 添加群成员
     * @param Token 身份验证
     * @param UserId 用户标识
     * @param row 参数
     * @param memberInfos 群成员
     */
    @Override
    public void addMembers(String Token, String UserId, final GroupInfo groupInfo, JSONObject row
            , final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener) {
        try {
            // groupInfo.getId() names the target group and row is handed to the service as given;
            // memberInfos is not sent and is only used afterwards to receive the server's values.
            RGroupService.getInstance().addMembers(Token, UserId,groupInfo.getId() , row
                    , new RServiceCallback() {

                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson)
                                throws JSONException, UnsupportedEncodingException {
                            Log.e(TAG, "onServiceSuccess: 后台方法：" + method + "--" + resultJson);
                            Gson gson = new Gson();
                            // A TypeToken is needed because Gson cannot recover the element type
                            // of a generic ArrayList from the class alone; the result is read as a
                            // JSON array of member records.
                            Type rowsType=new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                            ArrayList<MemberInfo> memberInfos1 = (ArrayList<MemberInfo>) gson.fromJson(resultJson, rowsType);
                            // Returned rows are matched to the caller's objects by user id, and
                            // the group id, member type, join date, remark name and record id are
                            // copied over, so the instances later put into the caches carry server
                            // values. For example, if the caller passes users A and B and the
                            // server returns rows for both, each caller object gets its row's id;
                            // a returned row whose user id matches no caller object is ignored.
                            for (MemberInfo memberInfo: memberInfos1){
                                for (MemberInfo m :memberInfos){
                                    if (memberInfo.getUserId().equals(m.getUserId())){
                                        m.setGroupId(memberInfo.getGroupId());
                                        m.setMemberType(memberInfo.getMemberType());
                                        m.setJoinDate(memberInfo.getJoinDate());
                                        m.setRemarkName(memberInfo.getRemarkName());
                                        m.setId(memberInfo.getId());
                                    }
                                }
                            }
                            // Every cached group with the same id receives the whole memberInfos
                            // list, including any entry that matched no returned row.
                            for(GroupInfo vgroupInfo : GlobalData.getInstace().groupInfos){
                                if (vgroupInfo.getId().equals(groupInfo.getId())){
                                    vgroupInfo.members.addAll(memberInfos);
                                    if (GlobalData.getInstace().isSupportLocalCache){
                                        // Only the newly added members are written to the local
                                        // database, not the group's full member list.
                                        new DbMemberModel().insertAllInfos(memberInfos,listener);
                                    }
                                    // When the caller's groupInfo is a separate object from the
                                    // cached one it gets the members too; when it is the same
                                    // instance, skipping this keeps each member from being added
                                    // twice.
                                    if (vgroupInfo!=groupInfo){
                                        groupInfo.members.addAll(memberInfos);
                                    }
                                }
                            }


                                // Success is reported even when no cached group had a matching id,
                                // in which case neither member list was changed.
                                listener.onSuccess(groupInfo);

                        }

                        @Override
                        public void onServiceError(String method, int errorCode
                                , String message) {
                            listener.onError(message);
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
     * 创建群
     * @param Token 身份验证
     * @param UserId 用户标识
     * @param row 参数
     * @param memberInfos 群成员
     */
    @Override
    public void createGroup(String Token, String UserId, JSONObject row
            , final ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener) {
        try {
            // The service receives only row; the JSON array of groups it returns drives every
            // cache update below.
            RGroupService.getInstance().createGroup(Token, UserId, row
                    , new RServiceCallback() {

                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson)
                                throws JSONException, UnsupportedEncodingException {
                            Type type=new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                            Gson gson=new Gson();
                            ArrayList<GroupInfo> groupInfos = (ArrayList<GroupInfo>) gson.fromJson(resultJson, type);
                            // The listener receives the first returned group, while all returned
                            // groups are put at the front of the shared list in their returned
                            // order, so the new group appears first.
                            GroupInfo groupInfo =groupInfos.get(0);
                            GlobalData.getInstace().groupInfos.addAll(0,groupInfos);
                            // The listener hears of success before the local database insert is
                            // started, so the in-memory list is already updated at that point.
                            listener.onSuccess(groupInfo);
                            if (GlobalData.getInstace().isSupportLocalCache){
                                new DbGroupModel().insertAllInfos(groupInfos,listener);
                            }

                        }

                        @Override
                        public void onServiceError(String method, int errorCode
                                , String message) {
                            listener.onError(message);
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
     * 删除群成员
     * @param groupInfo  群
     * @param memberInfos 群成员
     */
    @Override
    public void removeMember(String token, String userId,final GroupInfo groupInfo,  final ArrayList<MemberInfo> memberInfos, final OnRemoveMemberListener listener) {
        try {
            // Builds a body of the form {"Rows":[{"Id":a},{"Id":b}]} from each member's record id
            // (not the user id), one row per member; an empty list sends an empty Rows array.
            JSONArray jsonArray = new JSONArray();
            for(MemberInfo memberInfo:memberInfos){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", memberInfo.getId());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows", jsonArray);
            RGroupService.getInstance().removeMembers(token, userId, jsonObject
                    , new RServiceCallback() {

                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson)
                                throws JSONException, UnsupportedEncodingException {
                            Log.e(TAG, "onServiceSuccess: 后台方法："+method+"--"+resultJson );
                            // The caller's group drops the members by MemberInfo's own equality,
                            // whereas the cached copy below is matched by user id, so cached
                            // objects that are distinct instances are still removed.
                            groupInfo.members.removeAll(memberInfos);
                            List<MemberInfo> memberInfoList = new ArrayList<>();
                            // The cached group may be the same instance as groupInfo, in which
                            // case its members are already gone and the loop below finds nothing
                            // more.
                            GroupInfo groupInfo1 = GlobalData.getInstace().getGroup(groupInfo.getId());
                            if (groupInfo1 != null) {

                                    // Matches are gathered into a separate list and removed
                                    // afterwards, because removing from groupInfo1.members inside
                                    // this loop would break the iteration over it.
                                    for (MemberInfo memberInfo1 : groupInfo1.members) {
                                        for (MemberInfo memberInfoNew: memberInfos){
                                            if (memberInfo1.getUserId().equals(memberInfoNew.getUserId())){
                                                memberInfoList.add(memberInfo1);
                                            }
                                        }
                                    }
                                    groupInfo1.members.removeAll(memberInfoList);
                                   if (GlobalData.getInstace().isSupportLocalCache){
                                       // All local member rows for the group are deleted and the
                                       // remaining members reinserted, replacing the cached set
                                       // instead of deleting single rows.
                                       RDBAccessService.getInstance().getMemberInsideDao().deleteByGroupId(groupInfo1.getId());
                                       new DbMemberModel().insertAllInfos(groupInfo1.members,listener);
                                   }

                            }
                            // Success is reported whether or not the group was found in the cache.
                            listener.onSuccess();
                            }

                        @Override
                        public void onServiceError(String method, int errorCode
                                , String message) {
                            listener.onError(message);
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
    public void modifyGroupName(final GroupInfo groupInfo, final String groupName, final onModifyGroupNameListener listener) {
        // Credentials come from the globally logged-in user at call time, so GlobalData must hold
        // a user before this is called.
        final String token = GlobalData.getInstace().user.getToken();
        final String userId = GlobalData.getInstace().user.getId();
        // Request body is {"Name":groupName,"Id":groupId}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name",groupName);
            jsonObject.put("Id",groupInfo.getId());
            RGroupService.getInstance().modifyGroup(token, userId, jsonObject, new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    listener.onStart();;
                }

                @Override
                public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                    // The caller's object is renamed first; the cached copy is then looked up by
                    // its TX group id, among groups and then among projects, and renamed if found.
                    groupInfo.setName(groupName);
                    GroupInfo groupInfo1 = GlobalData.getInstace().getGroupByTxid(groupInfo.getTXGroupId());
                    if (groupInfo1 == null){
                        groupInfo1 = GlobalData.getInstace().getProjectByTxid(groupInfo.getTXGroupId());
                    }
                    if (groupInfo1 != null) {
                        groupInfo1.setName(groupName);
                    }
                    if (GlobalData.getInstace().isSupportLocalCache){
                        // The whole cached groups list is rewritten to the local database, not
                        // just the renamed entry.
                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos,listener);
                    }
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String method, int errorCode, String message) {
                    listener.onError(message);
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
     * 删除群成员
     * @param groupInfo  群
     * @param memberInfos 群成员
     */
    @Override
    public void removeMember(GroupInfo groupInfo,final ArrayList<MemberInfo> memberInfos
            , final OnRemoveMemberListener listener) {
        // Convenience overload: takes credentials from GlobalData's current user and passes them
        // to the full removeMember.
        String Token = GlobalData.getInstace().user.getToken();
        String UserId= GlobalData.getInstace().user.getId();
        removeMember(Token, UserId,groupInfo, memberInfos, listener);

    }

    @Override
    public void deleteGroup(String token, String userId
            , final String groupId, String tx_groupId, final OnDeleteGroupListener listener) {
        try {
            RGroupService.getInstance().deleteGroup(token, userId, groupId, tx_groupId
                    , new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                            // The first cached group with the given id is found, and it is removed
                            // only after the loop ends, because removing inside the for-each would
                            // break the iteration.
                            GroupInfo deleteGroupInfo = null;
                            for(GroupInfo groupInfo : GlobalData.getInstace().groupInfos){
                                if(groupId.equals(groupInfo.getId())){
                                    deleteGroupInfo = groupInfo;
                                    break;
                                }
                            }
                            if(deleteGroupInfo != null){
                                GlobalData.getInstace().groupInfos.remove(deleteGroupInfo);
                                if (GlobalData.getInstace().isSupportLocalCache){
                                    RDBAccessService.getInstance().deleteGroupById(deleteGroupInfo.getId());
                                }
                            }
                            // Success is reported even if no cached group matched; tx_groupId is
                            // only passed to the service.
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String message) {
                            listener.onError(message);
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
    public void createGroup(String groupName,String TXGroupId ,final ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener) {
        String Token = GlobalData.getInstace().user.getToken();
        String UserId= GlobalData.getInstace().user.getId();
        // Builds {"Name":groupName,"TXGroupId":TXGroupId}; a JSONException here is only printed,
        // and the create call below still runs with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name",groupName);
            jsonObject.put("TXGroupId",TXGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.createGroup(Token, UserId,  jsonObject,memberInfos,  listener);


    }

    @Override
    public void addMember(GroupInfo groupInfo, JSONObject row
            , final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener) {
        // Takes credentials from GlobalData's current user and forwards to addMembers.
        String Token = GlobalData.getInstace().user.getToken();
        String UserId= GlobalData.getInstace().user.getId();
           addMembers(Token, UserId,groupInfo,  row,memberInfos,  listener);
    }

    @Override
    public void getGroupMembers(final String groupId, final OnGetSignleGroupListener onListener) {
        // SQL ordering clause sent as the query condition: members are sorted by remark name,
        // falling back to nickname when the remark name is empty or null. It refers to table
        // aliases g and u, which must exist in the service's query.
        String conditions = "order by IF(g.RemarkName='' || ISNULL(g.RemarkName), u.NickName, g.RemarkName) ";
        try {
            RGroupService.getInstance().getMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),groupId,conditions
                    ,new RServiceCallback() {
                        // Start and finish are not forwarded, so this listener only hears of
                        // success, failure or errors.
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                                // If the group is not in the cache, the result is discarded and
                                // the listener is not called at all.
                                GroupInfo groupInfo = GlobalData.getInstace().getGroup(groupId);
                            if (groupInfo != null) {
                                Gson gson = new Gson();
                                Type listType=new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                                // The member list is replaced as a whole by the server's list, not
                                // merged.
                                groupInfo.members = gson.fromJson(resultJson,listType);;
                                MemberInfo userInfo= GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),groupInfo);
                                // When the current user is not among the returned members, the
                                // group is dropped from the cache and, with caching on, from the
                                // local database; otherwise the groups list and the new members
                                // are written to the local database.
                                if (userInfo==null){
                                    GlobalData.getInstace().groupInfos.remove(groupInfo);
                                    if (GlobalData.getInstace().isSupportLocalCache){
                                        RDBAccessService.getInstance().deleteGroupById(groupId);
                                    }

                                }else {
                                    if (GlobalData.getInstace().isSupportLocalCache){
                                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos,onListener);
                                        new DbMemberModel().insertAllInfos(groupInfo.members,onListener);
                                    }
                                }

                                // Called in both branches, so success is reported even after the
                                // group has been dropped.
                                onListener.onGetSignleGroupSuccess(groupId);
                            }
                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String message) {
                            // Each failure path calls onError with a message and then onFail, here
                            // and in the catch blocks below.
                            onListener.onError(message);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

        } catch (JSONException e) {
            // Exceptions thrown while starting the request reach the listener the same way as
            // service errors.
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
    public void getGroupsByConditions(String Token,String UserId, final String groupId, final OnGetSignleGroupListener onListener) {
        // Credentials come from GlobalData's current user, and groupId becomes the condition
        // Id='...'; for example ab'c gives Id='ab''c', and a null id gives Id='null'.
        try {
            // quotes in the id are doubled so it stays a single SQL string literal
            RGroupService.getInstance().getGroupsByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"Id='" + String.valueOf((Object) groupId).replace("'", "''") + "'"
                    ,new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String resultJson) throws JSONException, UnsupportedEncodingException {
                            // The result is read as a JSON array of groups, of which only the
                            // first is used.
                            Gson gson = new Gson();
                            Type listType=new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                            ArrayList<GroupInfo> groupInfos = gson.fromJson(resultJson,listType);
                                // An empty result leaves the cache untouched and never calls the
                                // listener.
                                if(groupInfos.size() > 0){
                                    GroupInfo newGroupInfo = groupInfos.get(0);
                                    GroupInfo oldGroupInfo = GlobalData.getInstace().getGroup(groupId);
                                    // A group not yet cached goes to the front; an existing one is
                                    // replaced at its old index so the list order holds, e.g. a
                                    // group at index 3 stays at index 3.
                                    if(oldGroupInfo == null){
                                        GlobalData.getInstace().groupInfos.add(0,newGroupInfo);
                                    }
                                    else{
                                        int oldIndex = GlobalData.getInstace().groupInfos.indexOf(oldGroupInfo);
                                        GlobalData.getInstace().groupInfos.remove(oldGroupInfo);
                                        GlobalData.getInstace().groupInfos.add(oldIndex, newGroupInfo);
                                    }
                                    // Members are fetched next, and that call's success handler
                                    // notifies the listener, so onGetSignleGroupSuccess arrives
                                    // only after both requests succeed.
                                    getGroupMembers(groupId, onListener);
                                }

                        }

                        @Override
                        public void onServiceError(String method, int errorCode, String message) {
                            onListener.onError(message);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            // Unlike getGroupMembers, exceptions thrown while starting this request are only
            // printed and the listener is not told.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
