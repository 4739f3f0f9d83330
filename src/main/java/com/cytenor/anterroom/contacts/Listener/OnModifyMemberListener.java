package com.cytenor.anterroom.contacts.Listener;

//修改群成员信息
public interface OnModifyMemberListener extends BaseListener {
}
