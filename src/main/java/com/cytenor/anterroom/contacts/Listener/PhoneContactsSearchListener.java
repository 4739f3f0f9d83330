/*
 * Receives a PhoneContact from a phone-contact search.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.contacts.data.PhoneContact;

public interface PhoneContactsSearchListener {
    void onPhoneContactsSearchListener(PhoneContact phoneContact);
}
