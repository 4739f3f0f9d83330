/*
 * Hooks from a friends list row: delete a friend at a list position, show its basic info, or open
 * a user's profile from a UserInfo.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;

public interface FriendAdapterListener {
    void onDeleteFriendListener(FriendInfo friendInfo, int position);//删除好友
    void onDisplayFriendInfoListener(FriendInfo friendInfo);//好友基本信息
    void onFriendInfoListener(UserInfo userInfo);//查看好友信息
}
