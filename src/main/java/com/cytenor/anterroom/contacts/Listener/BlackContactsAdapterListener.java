/*
 * Hooks from a blacklist adapter row: deleting an entry by object and list position, and showing
 * its details.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.BlackContactInfo;

public interface BlackContactsAdapterListener {
    void onDeleteBlackContactsListener(BlackContactInfo blackContactInfo, int position);//删除黑名单联系人
    void onDisplayBlackContactsInfoListener(BlackContactInfo blackContactInfo);//好友基本信息
}
