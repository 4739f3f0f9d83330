/*
 * Declares one no-argument callback for group change notifications sent to listeners.
 */
package com.cytenor.anterroom.common.listener;

public interface OnGroupChangeListener {
    public void onGroupChangeListener();
}
