/*
 * Delivers a GroupInfo when adding group members succeeds.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

//添加群成员
public interface OnAddMemberListener extends BaseListener {
    void onSuccess(GroupInfo groupInfo);//添加结果
}
