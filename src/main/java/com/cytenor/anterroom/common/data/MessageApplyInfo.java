/*
 * Records one apply request tied to a chat room: sender and receiver each with a peer id and a TX
 * id, an apply type and state code, and a handled date, plus inherited creation fields. Strings
 * start as empty text and the two codes at 0; nothing here interprets them.
 */
package com.cytenor.anterroom.common.data;

public class MessageApplyInfo extends BaseInfo {

    private String Id = "";
    private String ChatRoomId = "";
    private int ApplyType;
    /**
     * Sender and receiver each carry two ids, PeerId and PeerTXId, set independently; nothing
     * keeps the pair consistent.
     */
    private String SenderPeerId = "";
    private String SenderPeerTXId = "";
    private int State;
    private String ReceivePeerId = "";
    private String ReceivePeerTXId = "";
    /**
     * Held as text and empty until set; separate from the inherited CreateDate.
     */
    private String HandlerDate = "";

    public String getChatRoomId() {
        return ChatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        ChatRoomId = chatRoomId;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getSenderPeerId() {
        return SenderPeerId;
    }

    public void setSenderPeerId(String senderPeerId) {
        SenderPeerId = senderPeerId;
    }

    public String getSenderPeerTXId() {
        return SenderPeerTXId;
    }

    public void setSenderPeerTXId(String senderPeerTXId) {
        SenderPeerTXId = senderPeerTXId;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getReceivePeerId() {
        return ReceivePeerId;
    }

    public void setReceivePeerId(String receivePeerId) {
        ReceivePeerId = receivePeerId;
    }

    public String getReceivePeerTXId() {
        return ReceivePeerTXId;
    }

    public void setReceivePeerTXId(String receivePeerTXId) {
        ReceivePeerTXId = receivePeerTXId;
    }

    public String getHandlerDate() {
        return HandlerDate;
    }

    public void setHandlerDate(String handlerDate) {
        HandlerDate = handlerDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
