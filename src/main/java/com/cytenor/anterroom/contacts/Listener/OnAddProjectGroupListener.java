package com.cytenor.anterroom.contacts.Listener;

//添加项目群组
public interface OnAddProjectGroupListener extends BaseListener {
}
