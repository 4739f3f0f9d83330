/*
 * Expand and collapse hooks for an expandable list group, identified by its position.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface BaseExpandListener {
    boolean onOpenListener(int groupPosition);
    boolean	onCloseListener(int groupPosition);
}
