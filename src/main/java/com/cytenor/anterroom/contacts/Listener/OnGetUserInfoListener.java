/*
 * Item-click hook that passes the clicked user and a group or space id.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.UserInfo;

public interface OnGetUserInfoListener {
    void onItemClickGetUserInfo(UserInfo clickUserInfo,String group_space_id);
}
