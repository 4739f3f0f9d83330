/*
 * Holds one message record that points at a source (type, id and child id), with a project, type
 * and state codes, post title and content, reply content, remark name, file path and face image,
 * plus inherited creation fields. Only getFaceImage has logic, resolving a relative image path to
 * a cloud address on read by the same rules as FolderInfo.getFilePreview. Every field declared
 * here starts null or 0.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

public class NewMsgInfo extends BaseInfo {

    private String FaceImage;
    private String Id;
    private int SourceType;
    private String SourceChildId;
    private String ProjectId;
    private String Remark;
    private String ReplyContent;
    private int Type;
    private String UserId;
    private String SourceId;
    /**
     * An int here, unlike the String record state in FolderInfo.
     */
    private int RecordState;

    public String getSourceChildId() {
        return SourceChildId;
    }

    public void setSourceChildId(String SourceChildId) {
        this.SourceChildId = SourceChildId;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    /**
     * State, PostContent, Title, FilePath and RemarkName are declared between accessors; placement
     * has no effect, since instance fields are visible to every method of the class.
     */
    private int State;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPostContent() {
        return PostContent;
    }

    public void setPostContent(String PostContent) {
        this.PostContent = PostContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    private String PostContent;
    private String Title;
    private String FilePath;
    private String RemarkName;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    /**
     * Returns the stored field only; unlike MemberInfo, no friend lookup is made.
     */
    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String RemarkName) {
        this.RemarkName = RemarkName;
    }

    /**
     * Null and /storage paths come back unchanged, "http" and "https" addresses as stored, and
     * anything else gets Constant.ANTEROOM_CLOUD_URL prepended with no separator, so "f/1.jpg"
     * becomes the constant followed by "f/1.jpg".
     */
    public String getFaceImage() {
        if (FaceImage==null||FaceImage.startsWith("/storage")){
            return FaceImage
                    ;
        }else if (FaceImage!=null&&FaceImage.startsWith("http")){
            return FaceImage;
        }else {
            return Constant.ANTEROOM_CLOUD_URL+FaceImage;
        }
    }

    /**
     * Stores the raw value; resolution happens only in getFaceImage.
     */
    public void setFaceImage(String FaceImage) {
        this.FaceImage = FaceImage;
    }
}
