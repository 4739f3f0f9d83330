package com.cytenor.anterroom.contacts.Listener;

//删除群
public interface OnDeleteGroupListener extends BaseListener {
}
