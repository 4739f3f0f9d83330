/*
 * Declares a single asynchronous call that sends a contact change, given as a JSON object, on
 * behalf of a user.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;

import org.json.JSONObject;

public interface ModifyContactModel {
    public abstract void modifyContact(String token, String userId, JSONObject jsonObject,
                                                                 final ModifyContactListener listener);
}
