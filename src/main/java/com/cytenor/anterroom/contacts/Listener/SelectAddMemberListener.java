/*
 * Single callback reporting which member id was picked for adding.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface SelectAddMemberListener {
    void SelectAddMemberListener(int memberId);
}
