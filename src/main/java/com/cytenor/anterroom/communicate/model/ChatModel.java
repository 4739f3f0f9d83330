/*
 * Contract for finding the chat room with a peer and for sending a message into a room, both
 * reporting through OnGetChatRoomListener.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;

public interface ChatModel {
    void getChatRoom(String token, String userId, int peerType, String peerId, String message, OnGetChatRoomListener listener);
    void sendMessage(String token, String userId, String userNickName, String roomId, int messageType, String messageContent, String sendTime, OnGetChatRoomListener listener);
}
