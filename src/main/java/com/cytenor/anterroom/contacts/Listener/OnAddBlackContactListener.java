/*
 * Receives the UserInfo added to the blacklist, along with BaseListener's start and finish hooks.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.UserInfo;

//添加黑名单联系人Listener
public interface OnAddBlackContactListener extends BaseListener {
    void onAddBlackContactListener(UserInfo userInfo);
}
