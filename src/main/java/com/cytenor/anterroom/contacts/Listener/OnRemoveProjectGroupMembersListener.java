/*
 * On success, delivers the affected sub-project together with a member list for removal of members
 * from a project group.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

//　删除项目群组成员
public interface OnRemoveProjectGroupMembersListener extends BaseListener {
    void RemoveSuccess( SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos);
}
