/*
 * Removes a contact for the user given by token and id, reporting through a listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;

public interface FriendModel {
    void removeContact(String token, String id, String params, OnDeleteFriendListener listener);
}
