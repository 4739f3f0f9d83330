/*
 * Callbacks for chat room lookup and message sending, on top of the shared BaseListener callbacks.
 */
package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetChatRoomListener extends BaseListener {
    void onGetMessageIdSuccess(String id);
    void onSuccess(String roomId, String message);
}
