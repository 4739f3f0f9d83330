/*
 * Models one project as a GroupInfo whose group type is fixed to the project type when it is
 * constructed. It carries descriptive, location, company, manager and scheduling fields, plus a
 * mutable list of its sub-projects. Most accessors store and return values unchanged, but three
 * getters derive their result: the background image and the manager face image become URLs built
 * on base addresses from Constant, and the remark name passes through RUtils.filerEmpty. compareTo
 * sets the sort order, reading IsTop from this class and the creation date inherited from
 * GroupInfo.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectInfo extends GroupInfo implements Comparable<ProjectInfo>
{
    /**
     * Fields with no initializer (firstLetter, StartDate, CompletionDate, Params, ManagerUserId,
     * ProjectType and the image fields) stay null until set. The fields initialized to "" read
     * back as empty strings on a fresh instance.
     */
    private String firstLetter;
    private int IsCorporationProject;
    private String BackgroundImage;
    private String StartDate;
    private String CompletionDate;
    private String Params;
    /**
     * Read by compareTo before any date is compared; a larger value sorts earlier.
     */
    private int IsTop;
    private String CityName = "";
    private String CityCode = "";
    private String CompanyName = "";
    private double Quote;//报价
    private String ManagerUserFaceImage;
    private String RemarkName = "";
    private String ProjectStyle = "";//项目风格
    private String GuaranteeEndDate = "";//质保期
    private int Attention;
    private int IntFiled2;
    private int IntFiled1;
    private String TextField2 = "";
    private String TextField1 = "";

    private int BelongTo;
    private int State;
    private String Remark = "";

    private String ManagerUserId;

    private String IDNumber = "";
    private String Code = "";
    private String BriefName = "";
    private String Owner = "";
    private String Address = "";
    private int ProjectMode;
    private String ProjectType;
    private String ProjectArea = "";
    private String CompanyId = "";
    private String Introduction = "";

    /**
     * Public and created empty with each instance, so callers can add SubProjectInfo entries
     * directly without a null check; this class never reads or fills it.
     */
    public ArrayList<SubProjectInfo> subProjectInfos = new ArrayList<>();
    public ProjectInfo(){
        // Set here so every ProjectInfo reports the project group type without callers doing it;
        // SubProjectInfo sets the same type.
        setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public double getQuote() {
        return Quote;
    }

    public void setQuote(double quote) {
        Quote = quote;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getIsCorporationProject() {
        return IsCorporationProject;
    }

    public void setIsCorporationProject(int isCorporationProject) {
        IsCorporationProject = isCorporationProject;
    }

    public String getBackgroundImage() {
        // The base URL is always prefixed, with none of the checks done in
        // getManagerUserFaceImage; a stored value of "a.jpg" comes back as PROJECT_CLOUD_URL
        // followed by "a.jpg".
        return Constant.PROJECT_CLOUD_URL + BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getRemarkName() {
        // Returns what RUtils.filerEmpty makes of the stored remark name rather than the field
        // itself.
        return RUtils.filerEmpty(RemarkName);
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getProjectStyle() {
        return ProjectStyle;
    }

    public void setProjectStyle(String projectStyle) {
        ProjectStyle = projectStyle;
    }

    public int getAttention() {
        return Attention;
    }

    public void setAttention(int attention) {
        Attention = attention;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String briefName) {
        BriefName = briefName;
    }

    public int getProjectMode() {
        return ProjectMode;
    }

    public void setProjectMode(int projectMode) {
        ProjectMode = projectMode;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public String getProjectArea() {
        return ProjectArea;
    }

    public void setProjectArea(String projectArea) {
        ProjectArea = projectArea;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public int getBelongTo() {
        return BelongTo;
    }

    public void setBelongTo(int belongTo) {
        BelongTo = belongTo;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getGuaranteeEndDate() {
        return GuaranteeEndDate;
    }

    public void setGuaranteeEndDate(String guaranteeEndDate) {
        GuaranteeEndDate = guaranteeEndDate;
    }

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    public String getManagerUserFaceImage() {
        // Null values, local paths starting with "/storage" and values starting with "http" are
        // returned as they are; any other value gets ANTEROOM_CLOUD_URL in front, so "face/1.png"
        // becomes that base followed by "face/1.png".
        return ManagerUserFaceImage == null || ManagerUserFaceImage.startsWith("/storage") || ManagerUserFaceImage.startsWith("http") ? ManagerUserFaceImage : Constant.ANTEROOM_CLOUD_URL + ManagerUserFaceImage;
    }

    public void setManagerUserFaceImage(String managerUserFaceImage) {
        ManagerUserFaceImage = managerUserFaceImage;
    }

    public int getIntFiled2() {
        return IntFiled2;
    }

    public void setIntFiled2(int intFiled2) {
        IntFiled2 = intFiled2;
    }

    public int getIntFiled1() {
        return IntFiled1;
    }

    public void setIntFiled1(int intFiled1) {
        IntFiled1 = intFiled1;
    }

    public String getTextField2() {
        return TextField2;
    }

    public void setTextField2(String textField2) {
        TextField2 = textField2;
    }

    public String getTextField1() {
        return TextField1;
    }

    public void setTextField1(String textField1) {
        TextField1 = textField1;
    }

    // Top projects first, then newest creation date first
    @Override
    public int compareTo(ProjectInfo another) {
        // Subtracting this value from the other one puts the project with the larger IsTop first
        // in an ascending sort: this at 1 and another at 0 gives -1, so this sorts first.
        int compare =  another.getIsTop() - this.getIsTop();
        if(compare == 0)
        {
            // Both creation date strings must be plain digits once the "@Date@" marker is removed,
            // because Long.parseLong throws NumberFormatException otherwise and the sort stops
            // with it.
            String AnoDate = another.getCreateDate().replace("@Date@","");
            String Date = this.getCreateDate().replace("@Date@","");

            // Exactly one of the three branches matches for two parsed longs, so compare stays 0
            // only for equal dates. With this at 1700 and another at 1600, the last branch sets -1
            // and this sorts first.
            if(Long.parseLong(AnoDate) > Long.parseLong(Date))
            {
                compare = 1;
            }
            else if(Long.parseLong(AnoDate) == Long.parseLong(Date))
            {
                compare = 0;
            }
            else if(Long.parseLong(AnoDate) < Long.parseLong(Date))
            {
                compare = -1;
            }
        }
        return compare;
    }

}
