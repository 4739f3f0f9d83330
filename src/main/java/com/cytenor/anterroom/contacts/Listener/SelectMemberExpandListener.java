/*
 * Adds to BaseExpandListener a callback that reports the selected user as a UserInfo.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.UserInfo;

public interface SelectMemberExpandListener extends BaseExpandListener{
    void onSelectMemberListener(UserInfo memberInfo);
}
