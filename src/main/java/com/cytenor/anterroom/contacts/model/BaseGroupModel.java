/*
 * Runs group operations in two phases. Each public method first makes the change on the
 * instant-messaging side through RTIMService, keyed by TX ids. Only when that call succeeds does
 * it hand off to an abstract step that a subclass implements: addMember, createGroup, deleteGroup
 * or removeMember. modifyTxGroupName instead finishes locally by renaming both the passed
 * GroupInfo and the matching cached group or project in GlobalData. Start, error and finish of the
 * first call are relayed to the listener, and a failed first call means the abstract step never
 * runs; success for the delegated operations must be reported by the subclass.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGroupModel {
    /**
     * entities and infos are not used for the IM call; they are only carried through to addMember
     * once the TX ids in newArray have been invited.
     */
    public void inviteGroupMember(final GroupInfo groupInfo, final JSONObject entities, final ArrayList<String> newArray, final ArrayList<MemberInfo> infos, final OnAddMemberListener listener){
        RTIMService.getInstance().inviteGroupMember(groupInfo.getTXGroupId(), newArray, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // Runs inside the IM callback, so addMember executes only after the invite
                // succeeded; it receives the same listener and must report success itself.
                addMember(groupInfo, entities, infos, listener);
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
    }

    /**
     * Subclass hook reached only from inviteGroupMember's success path.
     */
    public abstract void addMember(GroupInfo groupInfo, JSONObject entities, ArrayList<MemberInfo> infos, OnAddMemberListener listener);

    /**
     * txIds are the IM user ids of the initial members; memberInfos travels unchanged to the
     * abstract createGroup overload.
     */
    public void createGroup(final ArrayList<String> txIds, final String groupName, final ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener){
        RTIMService.getInstance().createGroup(txIds, groupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // Calls the four-argument abstract overload, not this method again: result is the
                // raw IM reply, passed through for the subclass to use.
                createGroup(groupName, result, memberInfos, listener);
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
    }

    /**
     * Overload told apart from the public createGroup by its parameter types; implementations
     * receive the IM service's raw result string.
     */
    public abstract void createGroup(String groupName, String result, ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener);

    /**
     * Two ids are taken: txGroupId goes to the IM call, and groupId is only forwarded to the
     * backend step.
     */
    public void deleteGroup(final String groupId, final String txGroupId, final OnDeleteGroupListener listener){
        RTIMService.getInstance().deleteGroup(txGroupId, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // The token and user id are read from GlobalData when the IM deletion succeeds,
                // not when deleteGroup is called.
                deleteGroup(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupId, txGroupId, listener);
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
    }

    protected abstract void deleteGroup(String token, String id, String groupId, String txGroupId, OnDeleteGroupListener listener);

    public void deleteGroupMember(final GroupInfo groupInfo, final ArrayList<MemberInfo> members, final OnRemoveMemberListener listener){
        // Maps each member to its TX user id in list order; an empty members list sends an empty
        // id list.
        ArrayList<String> txIds = new ArrayList<>();
        for (MemberInfo info : members){
            txIds.add(info.getTXUserId());
        }
        RTIMService.getInstance().deleteGroupMember(groupInfo.getTXGroupId(), txIds, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // The original MemberInfo list, not the derived id list, goes to removeMember.
                removeMember(groupInfo, members, listener);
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
    }

    /**
     * Leaving a group reuses removeMember, so the subclass handles quitting through the same hook
     * as removing members; member is the list to drop.
     */
    public void quitGroup(final GroupInfo group, final ArrayList<MemberInfo> member, final OnRemoveMemberListener listener){
        RTIMService.getInstance().quitGroup(group.getTXGroupId(), new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                removeMember(group, member, listener);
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
    }

    /**
     * Shared backend hook for both deleteGroupMember and quitGroup.
     */
    public abstract void removeMember(GroupInfo group, ArrayList<MemberInfo>member, OnRemoveMemberListener listener);

    public void modifyTxGroupName(final GroupInfo groupInfo, final String groupName, final onModifyGroupNameListener listener){
        RTIMService.getInstance().modifyGroupName(groupInfo.getTXGroupId(), groupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // Renames the caller's object first, then the cached copy found in GlobalData, so
                // both show the new name even when they are different instances.
                groupInfo.setName(groupName);
                GroupInfo groupInfo1 = GlobalData.getInstace().getGroupByTxid(groupInfo.getTXGroupId());
                // A TX id not found among the cached groups is looked up among the cached
                // projects, so project chats are renamed through the same path.
                if(groupInfo1 == null)
                    groupInfo1 = GlobalData.getInstace().getProjectByTxid(groupInfo.getTXGroupId());
                groupInfo1.setName(groupName);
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
    }
}
