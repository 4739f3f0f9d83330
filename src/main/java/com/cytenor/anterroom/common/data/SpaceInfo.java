/*
 * Models a space as a GroupInfo whose group type is fixed to the space type at construction. Its
 * text and numeric fields all start as empty strings or 0 rather than null. Two getters build
 * URLs: the space face image on SPACE_CLOUD_URL and the face image on ANTEROOM_CLOUD_URL. Every
 * other accessor stores and returns values unchanged.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

public class SpaceInfo extends  GroupInfo{
    public SpaceInfo()
    {
        // Done in the constructor so each SpaceInfo reports the space group type before any field
        // is set.
        setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_SPACE);
    }
    private String UserId = "";
    private  String URL = "";
    private String Introduction = "";
    private String FaceImage = "";
    private String Memo = "";
    private int State = 0;
    private int VersionNo = 0;
    private String SpaceId = "";
    private int RecordState = 0;
    private String SignText = "";
    private String SpaceFaceImage = "";

    public String getSpaceFaceImage() {
        // The prefix is added every time, so an empty stored value returns just the base URL.
        return Constant.SPACE_CLOUD_URL + SpaceFaceImage;
    }

    public void setSpaceFaceImage(String spaceFaceImage) {
        SpaceFaceImage = spaceFaceImage;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getFaceImage() {
        // Unlike UserInfo.getFaceImage, there is no check here for null, "/storage" or "http"
        // values. A value that already starts with "http" still gets ANTEROOM_CLOUD_URL in front.
        return Constant.ANTEROOM_CLOUD_URL + FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public String getSpaceId() {
        return SpaceId;
    }

    public void setSpaceId(String spaceId) {
        SpaceId = spaceId;
    }

    public String getSignText() {
        return SignText;
    }

    public void setSignText(String signText) {
        SignText = signText;
    }
}
