/*
 * Hook that asks to add members to the given group.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

public interface GroupInfoListener {
    void OnAddMemberListener(GroupInfo groupInfo);
}
