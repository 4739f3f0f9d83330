/*
 * Declares one callback receiving a deleted contact's ID and its Constant.GROUP_TYPE.
 */
package com.cytenor.anterroom.common.listener;

import com.cytenor.anterroom.common.global.Constant;

public interface OnGlobalDeleteContactListener {

    public void onDeleteContactListener(String contactId,Constant.GROUP_TYPE group_type);
}
