/*
 * Loads the signed-in user's groups and their members from RGroupService into the shared
 * GlobalData cache, and can mirror them into the local database. getGroups replaces the whole
 * group list and notifies group-change listeners through GlobalHelper. It then issues one
 * getGroupMembers request per cached group. getGroupsByConditions fetches a single group by id,
 * appends it only if it is not already cached, and then loads its members. Every request
 * authenticates with GlobalData's user token and id, so the user must be set before any call, and
 * every failure reaches the caller's OnListener as onError followed by onFail.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RGroupService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetGroupsModelImpl implements GetGroupsModel {
    @Override
    public void getGroups(final OnListener onListener) {
        try {
            // The request is built from the global user's token and id, so GlobalData's user must
            // be non-null at this point.
            RGroupService.getInstance().getGroups(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures ArrayList<GroupInfo>, so Gson
                    // builds GroupInfo objects rather than generic maps.
                    Type listType = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                    List<GroupInfo> groupInfos = gson.fromJson(result, listType);

                    // The existing list is cleared and refilled in place rather than replaced, so
                    // anything holding GlobalData.groupInfos sees the new data; an empty JSON
                    // array leaves the cache empty.
                    GlobalData.getInstace().groupInfos.clear();
                    GlobalData.getInstace().groupInfos.addAll(groupInfos);

                    // Listeners run before any member request is issued, so member lists may not
                    // be filled yet when they read the groups.
                    GlobalHelper.getInstance().executeGroupChangeListener();

                    // 获取群成员
                    for (int i=0; i<GlobalData.getInstace().groupInfos.size(); i++){
                        // Issues one members request per cached group, all reporting to the same
                        // onListener; when local cache and isNetCache are both on, each can call
                        // onSuccess again.
                        GetGroupsModelImpl.this.getGroupMembers(GlobalData.getInstace().groupInfos.get(i).getId(),onListener);
                    }

                    // onSuccess follows the issuing of the member requests, not their callbacks;
                    // with local caching on, the group rows are written only after this call.
                    onListener.onSuccess();
                    if(GlobalData.getInstace().isSupportLocalCache){
                        DbGroupModel groupModel=new DbGroupModel();
                        // Hands the list itself, the same objects held in GlobalData, to the
                        // database insert along with onListener.
                        groupModel.insertAllInfos(GlobalData.getInstace().groupInfos,onListener);
                    }


                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only the error text is forwarded, then onFail; errorCode is not passed on.
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown by the service call are reported like service errors, using the
            // exception message.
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
    public void getGroupMembers(final String groupId, final OnListener onListener) {
        // This SQL fragment orders members by g.RemarkName and falls back to u.NickName when the
        // remark is empty or NULL; for example, remark '' with nickname Ann sorts as Ann.
        String conditions = "order by IF(g.RemarkName='' || ISNULL(g.RemarkName), u.NickName, g.RemarkName) ";
        try {
            RGroupService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupId, conditions, new RServiceCallback() {


                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The group is looked up by id when the response arrives; if it is not cached,
                    // the response is dropped and no listener is called.
                    GroupInfo groupInfo = GlobalData.getInstace().getGroup(groupId);
                    if(groupInfo != null ){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        List<MemberInfo> memberInfos =  gson.fromJson(result,listType);
                        // The member list is replaced in place, so the GroupInfo held in
                        // GlobalData is updated directly.
                        groupInfo.members.clear();
                        groupInfo.members.addAll(memberInfos);

                        if(GlobalData.getInstace().isSupportLocalCache){
                            // An empty member list skips the database insert.
                            if(groupInfo.members.size()>0){
                                DbMemberModel memberModel=new DbMemberModel();
                                memberModel.insertAllInfos(groupInfo.members,onListener);
                            }
                            // onSuccess is reached only when local caching and isNetCache are both
                            // on; otherwise a successful load ends with no callback.
                            if(GlobalData.getInstace().isNetCache){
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
     * Fetches the group whose Id equals groupId through a quoted condition; for example, groupId
     * ab'c is sent as Id='ab''c'.
     */
    @Override
    public void getGroupsByConditions(String token, String userId, final String groupId, final OnListener onListener) {
        try {
            RGroupService.getInstance().getGroupsByConditions(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                   "Id='"+escapeLiteral(groupId)+"'",
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                            ArrayList<GroupInfo> groupInfos = gson.fromJson(result, listType);
                            // An empty result ends the request with no listener call.
                            if (groupInfos.size() > 0){
                                GroupInfo groupInfo = groupInfos.get(0);

                                // The presence check uses the requested groupId, so a group that
                                // is already cached is neither appended nor written to the
                                // database; only its members are refreshed.
                                if(GlobalData.getInstace().getGroup(groupId) == null ){
                                    GlobalData.getInstace().groupInfos.add(groupInfo);

                                    if(GlobalData.getInstace().isSupportLocalCache){

                                        DbGroupModel groupModel=new DbGroupModel();
                                        // Writes the whole parsed list, not just the first element
                                        // that was added to the cache.
                                        groupModel.insertAllInfos(groupInfos,onListener);
                                    }

                                }
                                // Runs for new and already cached groups alike; getGroupMembers
                                // then finds the group in GlobalData by groupId.
                                GetGroupsModelImpl.this.getGroupMembers(groupId, onListener);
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

    /**
     * Escapes a value for a single-quoted SQL literal by doubling backslashes and single quotes,
     * so a'b\c becomes a''b\\c; a null value becomes the text null through String.valueOf.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
