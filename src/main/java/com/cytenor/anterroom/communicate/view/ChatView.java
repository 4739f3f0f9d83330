/*
 * Callbacks that deliver a chat room's name and member string, and a message id.
 */
package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ChatView extends BaseView {
    void onGetChatRoomSuccess(String roomName, String members);
    void onGetMessageIdSuccess(String messageId);
}
