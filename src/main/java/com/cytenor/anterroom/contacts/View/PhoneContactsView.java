/*
 * Two overloads: one for a finished phone-contact load, and one that delivers a single
 * PhoneContact.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.data.PhoneContact;

public interface PhoneContactsView extends BaseView
{
    void onGetPhoneContactsSuccess();
    void onGetPhoneContactsSuccess(PhoneContact phoneContact);
}
