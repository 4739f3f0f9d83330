/*
 * Declares the asynchronous group operations of the contacts feature: creating a group, adding and
 * removing members, renaming, and fetching a group with its members. Each reports through its own
 * listener type, and most take the caller's token and user id for the service request.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;

import java.util.ArrayList;

import org.json.JSONObject;

public interface GroupModel {
    public abstract void createGroup(String Token, String UserId, JSONObject row
            , final ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener);
    /**
     * memberInfos are the caller's own member objects; the implementation fills them with
     * server-assigned fields and adds them to the cached group.
     */
    public abstract void addMembers(String Token, String UserId, final GroupInfo groupInfo,  JSONObject entities
            , final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener);
    public abstract void removeMember(String Token, String UserId, final GroupInfo groupInfo, final ArrayList<MemberInfo> memberInfos, final OnRemoveMemberListener listener);
    public abstract void modifyGroupName(GroupInfo groupInfo, String Name, final onModifyGroupNameListener listener);
    /**
     * The implementation uses this third argument as a group id and builds the query condition
     * itself.
     */
    public  void getGroupsByConditions(String Token, String UserId, String conditions,   OnGetSignleGroupListener listener);
    public  void getGroupMembers(String Token, OnGetSignleGroupListener listener);
}
