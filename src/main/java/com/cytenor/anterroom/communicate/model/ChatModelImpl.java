/*
 * Forwards chat room lookup and message sending to the RChatMessageService singleton and turns its
 * JSON array replies into listener calls. Both replies are read from the first array element's
 * "Id"; start and finish callbacks are ignored. Exceptions thrown by the service calls are only
 * printed, so the listener then hears nothing.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.common.service.RChatMessageService;
import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModelImpl implements ChatModel {
    @Override
    public void getChatRoom(String token, String userId, int peerType, String peerId, final String message, final OnGetChatRoomListener listener) {
        try {
            RChatMessageService.getInstance().getChatRoom(token, userId, peerType, peerId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    JSONArray array = new JSONArray(data);
                    // An empty array produces no listener call at all, neither success nor error.
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        String roomId = object.getString("Id");
                        listener.onSuccess(roomId, message);
                    }
                }

                @Override
                public void onServiceError(String method, int retCode, String error) {
                    // Only the error text is passed on; method and retCode are dropped.
                    listener.onError(error);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Only printed; the listener gets no onError here.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String token, String userId, String userNickName, String roomId, int messageType, String messageContent, String sendTime, final OnGetChatRoomListener listener) {
        try {
            RChatMessageService.getInstance().sendMessage(token, userId, userNickName, roomId, messageType, messageContent, sendTime, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    JSONArray array = new JSONArray(data);
                    String messageId = "";
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        messageId = object.getString("Id");
                    }
                    listener.onGetMessageIdSuccess(messageId);
                }

                @Override
                public void onServiceError(String method, int retCode, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
