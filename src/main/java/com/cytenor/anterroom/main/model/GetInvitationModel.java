/*
 * Declares the contract for fetching an invitation list and reporting the result to a listener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnGetInvitationListener;

public interface GetInvitationModel {
    void getInvitationList(String mobilePhone, String invitedEmail, String invitedQQ, OnGetInvitationListener listener);
}
