/*
 * Declares two asynchronous lookups of phone contacts, one for a list and one for a single
 * contact. Each takes a token and user id and reports through an OnGetPhoneContactsListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;

import java.util.List;

public interface PhoneContactsModel {
    public abstract void getPhoneContactsByPhones(String token, String userId , List<PhoneContact> phoneContacts
            , final OnGetPhoneContactsListener onGetPhoneContactsListener);
    public abstract void getPhoneContactsByPhone(String token, String userId , PhoneContact myPhoneContact
            , final OnGetPhoneContactsListener onGetPhoneContactsListener);
}
