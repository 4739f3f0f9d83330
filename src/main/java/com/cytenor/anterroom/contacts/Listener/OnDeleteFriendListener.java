package com.cytenor.anterroom.contacts.Listener;

//删除好友
public interface OnDeleteFriendListener extends BaseListener {
}
