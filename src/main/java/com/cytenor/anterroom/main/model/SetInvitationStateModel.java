/*
 * Declares the call that sets an invitation's state, with the project id passed back to the
 * listener on success.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnSetInvitationListener;

public interface SetInvitationStateModel {
    void setInvitationState(String token, String userId, String invitationId, int state, String projectId, OnSetInvitationListener listener);
}
