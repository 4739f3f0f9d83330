/*
 * Rating record for a project phase that carries the phase name, the rater's id, name and image, a
 * Rate and RateContent with their ids, and the item's library id, code, title, content and type.
 * Its one derived value is getFaceImage, which puts Constant.ANTEROOM_CLOUD_URL in front of the
 * stored image path; everything else is returned as stored.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;

/**
 * 项目评价类
 */
public class ProjectRateInfo extends BaseInfo
{
    /**
     * The first eight fields have no initializer and read as null until set, while the fields from
     * Id onward start as "", so callers must treat the two groups differently when checking for
     * null.
     */
    private String UserId;
    private String ProjectPhaseName;
    private String RemarkName;
    private String FaceImage;
    private String ProjectRateId;
    private String ProjectRateResultId;
    /**
     * Rate is a String here, while ProjectRateResultInfo keeps Rate as an int; moving a value
     * between the two needs a conversion this class does not do.
     */
    private String Rate;
    private String RateContent;
    private String Id = "";      //主键
    private String ProjectId = "";	//项目Id
    private String ProjectPhaseId = "";
    private String SysRateLibId = "";	//评价类型
    private String InnerCode = "";
    private String Title = "";
    private String Content = "";
    /**
     * Plain int; the class neither defines nor checks its values.
     */
    private int RateType = 0;       //质量评价？流程评价？
    public String getUserId()
    {
        return UserId;
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }

    public String getProjectPhaseName()
    {
        return ProjectPhaseName;
    }

    public void setProjectPhaseName(String projectPhaseName)
    {
        ProjectPhaseName = projectPhaseName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getFaceImage() {
        // Always prepends Constant.ANTEROOM_CLOUD_URL with no condition, unlike
        // ProjectLogInfo.getFaceImage, which skips values starting with "/storage" or "http".
        // Store only the relative path here: "a.png" reads back as ANTEROOM_CLOUD_URL + "a.png".
        return Constant.ANTEROOM_CLOUD_URL+FaceImage;
    }

    /**
     * Stores the raw path; the prefix is added on every read, not when the value is set.
     */
    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getProjectRateId() {
        return ProjectRateId;
    }

    public void setProjectRateId(String projectRateId) {
        ProjectRateId = projectRateId;
    }

    public String getProjectRateResultId() {
        return ProjectRateResultId;
    }

    public void setProjectRateResultId(String projectRateResultId) {
        ProjectRateResultId = projectRateResultId;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getRateContent() {
        return RateContent;
    }

    public void setRateContent(String rateContent) {
        RateContent = rateContent;
    }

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

    public String getProjectPhaseId() {
        return ProjectPhaseId;
    }

    public void setProjectPhaseId(String projectPhaseId) {
        ProjectPhaseId = projectPhaseId;
    }

    public String getSysRateLibId() {
        return SysRateLibId;
    }

    public void setSysRateLibId(String sysRateLibId) {
        SysRateLibId = sysRateLibId;
    }

    public String getInnerCode() {
        return InnerCode;
    }

    public void setInnerCode(String innerCode) {
        InnerCode = innerCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getRateType() {
        return RateType;
    }

    public void setRateType(int rateType) {
        RateType = rateType;
    }
}
