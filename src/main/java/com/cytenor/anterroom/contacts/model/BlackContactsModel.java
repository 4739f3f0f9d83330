/*
 * Adds a user to, or removes one from, the blacklist for the user identified by token and id,
 * reporting through listeners.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;

import org.json.JSONObject;

public interface BlackContactsModel {
    void addBlackContact(String token, String id, JSONObject jsonObject, OnAddBlackContactListener listener);

    void removeBlackContact(String token, String id, String blackListUserId, OnDeleteBlackContactListener listener);
}
