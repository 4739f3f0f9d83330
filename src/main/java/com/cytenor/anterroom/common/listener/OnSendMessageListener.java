/*
 * Declares one no-argument callback run for message send notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnSendMessageListener {
    public void onSendMessageListener();
}
