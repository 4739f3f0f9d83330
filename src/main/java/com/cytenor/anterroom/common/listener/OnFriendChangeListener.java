/*
 * Declares one no-argument callback for friend list change notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnFriendChangeListener {
    public void onFriendChangeListener();
}
