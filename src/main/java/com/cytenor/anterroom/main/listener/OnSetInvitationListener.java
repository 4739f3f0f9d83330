/*
 * BaseListener callback whose success method receives an id as a String.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnSetInvitationListener extends BaseListener {
    void SetInvitationSuccess(String id);
}
