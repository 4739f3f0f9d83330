/*
 * Delivers the GroupInfo when creating a group chat succeeds.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;

//创建群聊
public interface OnCreateGroupListener extends BaseListener {
    void onSuccess(GroupInfo groupInfo);//创建结果
}
