/*
 * Client for chat endpoints: look up a chat room for a peer, read its messages, and send a message
 * into it. Each method packs the token, the user id and call-specific fields into RJsonParams and
 * passes them with the endpoint name to the inherited execute; results come back through the
 * callback. The private constructor means getInstance is the only way to obtain the shared
 * instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RChatMessageService extends RBaseService {

    private static RChatMessageService sInstance;

    private RChatMessageService() {
    }

    public static RChatMessageService getInstance() {
        if (null == sInstance) sInstance = new RChatMessageService();
        return sInstance;
    }

    /**
     * The room is looked up by peer, with peerType sent as an int and peerId as a string, rather
     * than by a chatRoomId.
     */
    public void getChatRoom(String token, String userId, int peerType, String peerId, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("peerType", peerType);
        json.put("peerId", peerId);
        execute("getChatRoom", json, serviceCallback);
    }

    /**
     * The parameter is named condition, but it is sent under the key "conditions".
     */
    public void getMessages(String token, String userId, String chatRoomId, String condition, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("chatRoomId", chatRoomId);
        json.put("conditions", condition);
        execute("getMessages", json, serviceCallback);
    }

    /**
     * userNickName is sent under the key "nickName". sendTime is a string whose format is left to
     * the caller.
     */
    public void sendMessage(String token, String userId, String userNickName, String chatRoomId, int messageType, String message, String sendTime, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("nickName", userNickName);
        json.put("chatRoomId", chatRoomId);
        json.put("messageType", messageType);
        json.put("message", message);
        json.put("sendTime", sendTime);
        execute("sendMessage", json, serviceCallback);
    }
}
