/*
 * BaseListener callback whose success method receives the invitations as an ArrayList of
 * InvitationListInfo entries.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface OnGetInvitationListener extends BaseListener{
    void OnGetInvitationSuccess(ArrayList<InvitationListInfo> invitationListInfoArrayList);

}
