/*
 * Callbacks for actions on project groups and their members. Group callbacks receive the
 * SubProjectInfo. Member callbacks receive the MemberInfo, some with its group and some without.
 * onMemberItemAddMember receives only an int group id.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

public interface ProjectGroupMemberListener {
    void onMemberItemSubMember(SubProjectInfo projectGroupInfo, MemberInfo memberInfo);
    void onMemberItemSubMemberAndSetManger(SubProjectInfo projectGroupInfo,MemberInfo memberInfo);
    void onGroupItemInfoClick(SubProjectInfo projectGroupInfo);
    void onGroupSetMeRole(SubProjectInfo projectGroupInfo,MemberInfo memberInfo);
    void onGroupItemInfoLongClick(SubProjectInfo projectGroupInfo);
    void onGroupItemChatClick(SubProjectInfo projectGroupInfo);
    /**
     * Only the group's int id is passed here, so an implementer needing more must resolve the
     * group from that id.
     */
    void onMemberItemAddMember(int projectGroupId);
    void onMemberItemInfoClick(SubProjectInfo projectGroupInfo,MemberInfo memberInfo);
    /**
     * Chat and call callbacks carry no group, so the handler works from the member alone.
     */
    void onMemberItemChatClick(MemberInfo memberInfo);
    void onMemberItemCallClick(MemberInfo memberInfo);
}
