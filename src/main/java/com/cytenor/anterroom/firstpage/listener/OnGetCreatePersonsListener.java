/*
 * Receives the creator list for a project blackboard, which may be null. Errors arrive through
 * BaseListener.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface OnGetCreatePersonsListener extends BaseListener {

    void OnGetCreatePersonsListener(ArrayList<UserInfo> createPersons);
}
