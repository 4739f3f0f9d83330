/*
 * Serializable record of one project authority entry that pairs a source (type and id) with an
 * item (type and id) inside a project, exposed through plain accessors with no logic.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.io.Serializable;

/**
 * Every field starts at "" or 0 rather than null, so a fresh instance never returns null until a
 * setter stores one; the setters accept null without checks.
 */
public class ProjectAuthorityInfo extends BaseInfo implements Serializable{
    private String Id = "";
    private String ProjectId = "";
    /**
     * The int type fields are stored as given and have no meaning assigned here; nothing checks
     * that SourceId or ItemId agrees with its type.
     */
    private int SourceType = 0;
    private String SourceId = "";
    private int ItemType = 0;
    private String ItemId = "";
    private int State = 0;
    private String RemarkName = "";
    /**
     * Returned unchanged; unlike ProjectLogInfo.getFaceImage, this getter adds no base URL.
     */
    private String FaceImage = "";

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

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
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
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }
}
