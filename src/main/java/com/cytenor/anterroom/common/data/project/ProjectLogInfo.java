/*
 * Serializable log entry for a project whose only behaviour beyond plain accessors is
 * getFaceImage, which turns a relative image path into a full address using
 * Constant.ANTEROOM_CLOUD_URL.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectLogInfo extends BaseInfo implements Serializable{
    private String Id = "";
    private String ProjectId = "";
    private int SourceType = 0;
    private String SourceId = "";
    private String RemarkName = "";
    private int ActionType = 0;
    private String FaceImage = "";
    /**
     * Starts as an empty list rather than null, so callers can add to getContent() at once;
     * setContent replaces the reference, and a null passed there is returned as null.
     */
    private ArrayList<String> Content = new ArrayList<>();
    private int State = 0;
    private String UserId = "";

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

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public ArrayList<String> getContent() {
        return Content;
    }

    public void setContent(ArrayList<String> content) {
        Content = content;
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

    public String getFaceImage() {
        // Prefixes the cloud URL only when the stored value is non-null and starts with neither
        // "/storage" nor "http". For example, "a.png" becomes ANTEROOM_CLOUD_URL + "a.png", while
        // "/storage/a.png", any value starting with "http", and null all come back unchanged.
        return FaceImage != null && !FaceImage.startsWith("/storage") && !FaceImage.startsWith("http") ? Constant.ANTEROOM_CLOUD_URL+FaceImage : FaceImage;
    }

    /**
     * Stores the raw value and the prefix is added on each read, so storing a value that already
     * starts with "http" does not get it prefixed twice.
     */
    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getUserId()
    {
        return UserId;
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }
}
