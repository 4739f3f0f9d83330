/*
 * Notified with the id of a group whose information changed.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface OnGroupInfoChangeListener {
    void onGroupInfoChangeListener(String groupId);
}
