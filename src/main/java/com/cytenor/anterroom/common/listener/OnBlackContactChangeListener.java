/*
 * Declares one no-argument callback for black contact list change notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnBlackContactChangeListener {
    public void onBlackContactChangeListener();

}
