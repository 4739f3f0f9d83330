/*
 * Declares the removal of members from a project group and the change of one member's settings,
 * each reported through a listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ProjectGroupMembersModel
{
    /**
     * dMemberInfos lists the members to take out of subProjectInfo.
     */
    void RemoveProjectGroupMembers(final String token, String UserId, final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> dMemberInfos, final OnRemoveProjectGroupMembersListener listener);

    void modifyProjectGroupMember(String token, String UserId, JSONObject row, OnModifyMemberListener listener);
}
