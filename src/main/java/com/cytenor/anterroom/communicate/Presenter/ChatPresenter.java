/*
 * Relays chat requests from a ChatView to a ChatModelImpl and routes the model's results back to
 * the view. Each request passes this presenter as the listener. Only the chat-room and message-id
 * results reach the view; start, finish, plain success, error and fail callbacks are empty.
 */
package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;
import com.cytenor.anterroom.communicate.model.ChatModel;
import com.cytenor.anterroom.communicate.model.ChatModelImpl;
import com.cytenor.anterroom.communicate.view.ChatView;

public class ChatPresenter implements OnGetChatRoomListener {

    private ChatModel chatModel;
    private ChatView chatView;

    public ChatPresenter(ChatView chatView){
        chatModel= new ChatModelImpl();
        this.chatView=chatView;
    }

    public void getChatRoom(String loginSign,String peerId,int peerType,String senderId,String senderNickName){
        // The result arrives later through onSuccess(chatRoomId, TransmitID) below.
        chatModel.getChatRoom(loginSign,peerId,peerType,senderId,senderNickName,this);
    }

    public void sendMessage(String loginSign,String basicObjectId,String basicNickName,String chatMessageId,
                            int type,String memberIds,String simpleMessage){
        // memberIds is a single string handed to the model unchanged.
        chatModel.sendMessage(loginSign,basicObjectId,basicNickName,chatMessageId,type,memberIds,simpleMessage,this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccess(String chatRoomId,String TransmitID) {
        // Both ids are passed to the view in the order the model reported them.
        chatView.onGetChatRoomSuccess(chatRoomId,TransmitID);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onGetMessageIdSuccess(String roomId){
        chatView.onGetMessageIdSuccess(roomId);
    }

    @Override
    public void onFail() {

    }
}
