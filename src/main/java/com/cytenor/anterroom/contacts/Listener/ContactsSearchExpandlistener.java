/*
 * Expand and collapse hooks for contact search results, adding nothing to BaseExpandListener.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface ContactsSearchExpandlistener extends BaseExpandListener{
}
