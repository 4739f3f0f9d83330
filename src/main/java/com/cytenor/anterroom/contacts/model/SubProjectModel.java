/*
 * Contract for adding and removing members of a project sub-group and reporting the outcome
 * through add or remove listeners. The add method and the lower-case remove method take both the
 * group id and member id string and the SubProjectInfo with the MemberInfo list. The capitalised
 * remove method takes only the SubProjectInfo and the member list.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;

import java.util.ArrayList;

import org.json.JSONObject;

public interface SubProjectModel {
    void addProjectGroupMembers(String GroupId,
                                String MemberIds,
                                SubProjectInfo projectGroupInfo,
                                JSONObject row,
                                ArrayList<MemberInfo> benAddMembers,
                                final OnAddMemberListener onAddMemberListener);

    void RemoveProjectGroupMembers(SubProjectInfo projectGroupInfo,
                                   ArrayList<MemberInfo> benRemoveMembers,
                                   final OnRemoveMemberListener onRemoveMemberListener);

    /**
     * Both remove methods can be called with the same list. The capitalised one takes no ids and
     * leaves their lookup to the implementation.
     */
    public void removeProjectGroupMembers(String GroupId,
                                          String MemberIds,
                                          SubProjectInfo groupInfo,
                                          ArrayList<MemberInfo> removeMembers,
                                          final OnRemoveMemberListener onRemoveMemberListener);
}
