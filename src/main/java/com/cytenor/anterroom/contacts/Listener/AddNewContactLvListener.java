/*
 * Click hook for the add action on a contact list entry, receiving its BaseInfo.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.BaseInfo;

public interface AddNewContactLvListener {
    void onAddClickedListener(BaseInfo baseInfo);
}
