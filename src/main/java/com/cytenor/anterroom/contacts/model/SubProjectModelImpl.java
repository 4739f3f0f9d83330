/*
 * Keeps a sub-project's member list in step with the server when members are added or removed.
 * Each entry point builds a request body and calls RProjectGroupService with the signed-in user's
 * credentials. On success it edits the SubProjectInfo it was handed, and in most paths also the
 * copy GlobalData holds for the same id, before notifying the listener. Removal comes in two
 * forms: a chain that sends one member per request until the list is empty, and a batch that sends
 * every id in one request.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.open.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProjectModelImpl extends BaseGroupModel implements SubProjectModel {
    @Override
    public void removeMember( GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos, OnRemoveMemberListener listener) {
        // Credentials come from the current GlobalData user. groupInfo must really be a
        // SubProjectInfo, or the cast throws ClassCastException, and the chained removal consumes
        // memberInfos.
        removeProjectGroupMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),(SubProjectInfo)groupInfo,memberInfos,listener);
    }

    @Override
    protected void deleteGroup(String token, String groupId, String TXGroupId, String userId, OnDeleteGroupListener listener) {

    }

    @Override
    public void createGroup(String projectId, String TXGroupId, ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener) {

    }


    /**
     * 添加项目成员
     * @param groupInfo
     * @param msg
     * @param memberInfos
     */
    @Override
    public void addMember(GroupInfo groupInfo, JSONObject msg, ArrayList<MemberInfo> memberInfos, OnAddMemberListener listener)
    {
        // Same cast rule as removeMember; msg is passed through unchanged as the request body.
        addProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), (SubProjectInfo) groupInfo,msg,memberInfos, listener);
    }

    @Override
    public void removeProjectGroupMembers(final String token, final String userId, final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> members, final OnRemoveMemberListener listener)
    {
        // Takes the head of the caller's list, so the list shrinks by one per request and must be
        // non-empty on entry; on an empty list remove(0) throws IndexOutOfBoundsException.
        MemberInfo memberInfo = members.remove(0);
        final String memberUserId = memberInfo.getUserId();
        try {
            // The request body covers a single member: {"Rows":[{"Id": member id}]}. It is keyed
            // by the member's record id, while the local lookups below match on user id.
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id",memberInfo.getId());
            Row.put(jsonObject);
            entities.put("Rows",Row);
            RProjectGroupService.getInstance().removeProjectGroupMembers(token, userId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {}

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    MemberInfo Temp1 = null;
                    MemberInfo Temp2 = null;
                    // Keeps the last entry whose user id matches. Removing after the loop rather
                    // than inside it avoids changing the list while the for-each walks it.
                    for(MemberInfo memberInfo : subProjectInfo.members){
                        if(memberInfo.getUserId().equals(memberUserId)){
                            Temp1 = memberInfo;
                        }
                    }

                    if(Temp1 != null){
                        subProjectInfo.members.remove(Temp1);
                    }

                    // The global copy is searched separately because it may be a different object.
                    // If it is the same object as subProjectInfo, the member is already gone and
                    // Temp2 stays null.
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if(subProjectInfo2 != null) {
                        for (MemberInfo memberInfo : subProjectInfo2.members) {
                            if (memberInfo.getUserId().equals(memberUserId)) {
                                Temp2 = memberInfo;
                            }
                        }
                    }
                    if(Temp2 != null){
                        subProjectInfo2.members.remove(Temp2);
                    }

                    // The next request starts only after this one succeeds, so removals run
                    // strictly one at a time. With three members the list goes 3, 2, 1, 0 across
                    // three requests, and onSuccess fires once, after the last.
                    if(members.size() > 0)
                    {
                        removeProjectGroupMembers(token, userId, subProjectInfo, members, listener);
                    }
                    else
                    {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String response) {
                    // An error ends the chain; members not yet sent remain in the caller's list.
                    listener.onError(response);
                }

                @Override
                public void onFinish() {}
            });
        }
        catch (UnsupportedEncodingException e) {e.printStackTrace();} catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addProjectGroupMembers(final String token, final String userId, final SubProjectInfo subProjectInfo, JSONObject msg, final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener){
        try {
            RProjectGroupService.getInstance().addProjectGroupMembers(token, userId, subProjectInfo.getProjectId(), subProjectInfo.getId(),msg, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    // New members go into the global copy first. The branches below then decide
                    // how the passed object is updated so it does not receive them twice.
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if (subProjectInfo2 != null){
                        subProjectInfo2.members.addAll(memberInfos);
                    }
                    // A last entry with an empty id is kept at the tail: it is removed, the new
                    // members are appended, then it is put back. Example: [A, B, X] with X's id
                    // empty, plus [C], becomes [A, B, C, X]. members must be non-empty here, since
                    // get(size - 1) on an empty list throws.
                    if (Util.isEmpty(subProjectInfo.members.get(subProjectInfo.members.size() - 1).getId())) {
                        MemberInfo temp = subProjectInfo.members.remove(subProjectInfo.members.size() - 1);
                        subProjectInfo.members.addAll(memberInfos);
                        subProjectInfo.members.add(temp);
                    } else if(subProjectInfo2 != subProjectInfo){
                        subProjectInfo.members.addAll(memberInfos);
                    }

                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String response) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
        catch (UnsupportedEncodingException e) {e.printStackTrace();}
    }

    @Override
    public void RemoveProjectGroupMembers(final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> memberInfoArrayList, final OnRemoveMemberListener listener){
        try {
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            // Unlike the chained removal, every selected member's id goes into one Rows array and
            // one request.
            for (int i = 0 ;i < memberInfoArrayList.size() ;i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id",memberInfoArrayList.get(i).getId());
                Row.put(jsonObject);
            }
            entities.put("Rows",Row);
            RProjectGroupService.getInstance().removeProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    // removeAll matches by MemberInfo.equals. Only the passed object's list is
                    // changed here, not the GlobalData copy.
                    subProjectInfo.members.removeAll(memberInfoArrayList);
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String response) {
                    listener.onError(response);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        }
        catch (UnsupportedEncodingException e) {e.printStackTrace();} catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
