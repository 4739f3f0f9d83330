/*
 * Two overloads: one carries no data, the other delivers a single PhoneContact per call.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.contacts.data.PhoneContact;

//　获取手机联系人
public interface OnGetPhoneContactsListener extends BaseListener {
    void onGetPhoneContactsListener();
    void onGetPhoneContactsListener(PhoneContact phoneContact);
}
