/*
 * Declares one no-argument callback for conversation change notifications sent to listeners.
 */
package com.cytenor.anterroom.common.listener;

public interface OnConversationChangeListener {

    public void onConversationChangeListener();
}
