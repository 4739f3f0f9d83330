/*
 * Blacklist view callbacks: adding returns the affected UserInfo, and deleting returns nothing.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface BlackContactsView extends BaseView
{
    void onAddBlackContactSuccess(UserInfo userInfo);
    void onDeleteBlackContactSuccess();
}
