/*
 * Declares one no-argument callback for new contact change notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnAddNewContactChangeListener {
    public void onAddNewContactChangeListener();
}
