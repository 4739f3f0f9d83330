/*
 * Declares one asynchronous call that creates an invitation for a user and reports through a
 * BaseListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

import org.json.JSONObject;

public interface InviteUserModel {
    public abstract void createInvitation(String Token, String UserId, JSONObject row, final BaseListener listener);
}
