package com.cytenor.anterroom.contacts.Listener;

//删除群成员信息
public interface OnRemoveMemberListener extends BaseListener {
}
