/*
 * A post or reply within a project, carrying the author's and the replied-to user's name and image
 * plus source and reply ids. Every getter returns its field as stored except getContent, which
 * passes the text through RUtils.filerEmpty.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectPostInfo extends BaseInfo {
    /**
     * All fields start at "" or 0.
     */
    private String Id = "";
    private String ProjectId = "";
    private int SourceType = 0;
    private String SourceId = "";
    /**
     * ReplyId and the ReplyUser fields are set separately; nothing here fills the ReplyUser name
     * or image from ReplyId.
     */
    private String ReplyId = "";
    /**
     * Stored raw: the setter keeps exactly what it is given, and only the getter applies
     * RUtils.filerEmpty.
     */
    private String Content = "";
    private String RemarkName = "";
    private String ReplyUserRemarkName = "";
    private String ReplyUserId = "";
    private String FaceImage = "";
    private String ReplyUserFaceImage = "";
    private int PostType = 0;
    private int State = 0;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getContent() {
        // Returns the result of RUtils.filerEmpty on the stored text, so the value read can differ
        // from the one set; this class has no accessor for the raw text.
        return RUtils.filerEmpty(Content);
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getPostType() {
        return PostType;
    }

    public void setPostType(int postType) {
        PostType = postType;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getReplyUserRemarkName() {
        return ReplyUserRemarkName;
    }

    public void setReplyUserRemarkName(String replyUserRemarkName) {
        ReplyUserRemarkName = replyUserRemarkName;
    }

    public String getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        ReplyUserId = replyUserId;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    /**
     * Both image getters return their field unchanged; unlike ProjectLogInfo and ProjectRateInfo,
     * they add no base URL.
     */
    public String getReplyUserFaceImage() {
        return ReplyUserFaceImage;
    }

    public void setReplyUserFaceImage(String replyUserFaceImage) {
        ReplyUserFaceImage = replyUserFaceImage;
    }
}
