/*
 * Holds one verification application as a plain record extending BaseInfo, with sender, receiver,
 * handler, message and display fields, each with a getter and setter. Every String field starts as
 * an empty string and the ints start at 0, so getters return those values until a setter runs.
 * getFaceImage is the only accessor that changes a value on the way out; every other getter
 * returns its field as stored.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

public class VerifyApplyInfo extends BaseInfo {
    private String Id = "";
    private int ApplyType;
    private String SenderId ="";
    private String SenderPeerId ="";
    private String SenderPeerTXId ="";
    private String ReceivePeerId ="";
    private String ReceivePeerTXId ="";
    /**
     * State, ApplyType and IsRead have no initializer and so start at 0, the same as the explicit
     * IsDelete = 0; the class gives these codes no meaning of its own.
     */
    private int State ;
    private int IsDelete = 0;
    private String HandlerId = "";
    private String HandlerDate = "";
    private String Message = "";
    private int IsRead;
    private String NickName = "";
    private String CompanyName = "";
    private String ProjectName = "";
    private String FaceImage = "";

    public String getFaceImage() {
        // Prepends Constant.ANTEROOM_CLOUD_URL only when the value is non-null and starts with
        // neither "/storage" nor "http"; values with those prefixes come back unchanged, and null
        // comes back as null. For example, "a.png" becomes the base value followed by "a.png". The
        // empty-string default starts with neither prefix, so it is prefixed too and returns the
        // base value alone.
        return FaceImage!=null && !(FaceImage.startsWith("/storage")) && !(FaceImage.startsWith("http"))?Constant.ANTEROOM_CLOUD_URL+FaceImage:FaceImage;
    }

    public void setFaceImage(String faceImage) {
        // Stores the value as given; any prefixing happens in getFaceImage on each read.
        FaceImage = faceImage;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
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

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getHandlerId() {
        return HandlerId;
    }

    public void setHandlerId(String handlerId) {
        HandlerId = handlerId;
    }

    public String getHandlerDate() {
        return HandlerDate;
    }

    public void setHandlerDate(String handlerDate) {
        HandlerDate = handlerDate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
