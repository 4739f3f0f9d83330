/*
 * Holds one verification application in table tb_VerifyApply. It links a sender and a receiver by
 * account and instant-messaging IDs and carries the handling result plus display details of the
 * applicant. The annotations map fields to columns, with Id as the key, and every value is read
 * and written only through the paired getters and setters. Most String fields start as "", but
 * CreateDate and CreatePersonId have no initializer and start null. ApplyType, State and IsRead
 * start at 0, like IsDelete.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * 验证申请信息
 */
@Table(name = "tb_VerifyApply")
public class VerifyApply {

    @Column(name = "Id",length = 36)
    @Id
    private String Id = "";//申请编号
    /**
     * ApplyType is a plain int with no range applied here; the setter stores any int it is given.
     */
    @Column(name = "ApplyType",type = "INTEGER")
    private int ApplyType;//申请类型
    @Column(name = "SenderId",length = 36)
    private String SenderId = "";//发送方编号
    /**
     * The sender has three identifiers (SenderId, SenderPeerId and SenderPeerTXId), while the
     * receiver keeps only the peer account and its TX id. Both TX id columns declare length 50
     * rather than the 36 used for the other identifiers.
     */
    @Column(name = "SenderPeerId",length = 36)
    private String SenderPeerId = "";//发送方的账号
    @Column(name = "SenderPeerTXId",length = 50)
    private String SenderPeerTXId = "";//发送方的即时通讯账号ID
    @Column(name = "ReceivePeerId",length = 36)
    private String ReceivePeerId = "";//接收方的账号
    @Column(name = "ReceivePeerTXId",length = 50)
    private String ReceivePeerTXId = "";//接收方的即时通讯账号ID
    /**
     * State, like ApplyType, is an unchecked int, and a new instance reads 0 until setState is
     * called.
     */
    @Column(name = "State",type = "INTEGER")
    private int State;//处理状态
    @Column(name = "HandlerId",length = 36)
    private String HandlerId = "";//审核人的编号
    /**
     * HandlerDate is stored as text, like CreateDate, so its format is whatever the caller passes
     * to setHandlerDate.
     */
    @Column(name = "HandlerDate")
    private String HandlerDate = "";//审核时间
    /**
     * Message declares length 255. The class itself neither trims nor checks the value, so a
     * longer string is passed on to the ORM unchanged.
     */
    @Column(name = "Message",length = 255)
    private String Message = "";//申请的描述信息
    @Column(name = "NickName")
    private String NickName = "";//申请人的昵称
    @Column(name = "FaceImage")
    private String FaceImage = "";//申请人的头像
    @Column(name = "CompanyName")
    private String CompanyName = "";//申请人的公司名称
    @Column(name = "ProjectName")
    private String ProjectName = "";//申请相关的项目名称
    /**
     * IsDelete is an int flag rather than a boolean. Its setter accepts any int, and nothing here
     * limits it to two values.
     */
    @Column(name = "IsDelete",type = "INTEGER")
    private int IsDelete = 0;//标记该申请是否被删除
    /**
     * IsRead has no initializer, so it starts at 0, the same value IsDelete is set to explicitly.
     */
    @Column(name = "IsRead",type = "INTEGER")
    private int IsRead;
    /**
     * Unlike the other String fields, CreateDate and CreatePersonId have no initializer.
     * getCreateDate and getCreatePersonId therefore return null on a new instance until their
     * setters run.
     */
    @Column(name = "CreateDate")
    private String CreateDate;
    @Column(name = "CreatePersonId",length = 36)
    private String CreatePersonId;

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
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
