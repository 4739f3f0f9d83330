/*
 * Maps rows of tb_ProjectInfo onto a bean holding a project's key, descriptive text, location,
 * dates, manager and integer flags, plus a list of SubProject rows. The Id field is stored in the
 * ProjectId column, and subProjectInfos is declared as a one-to-many query relation whose foreign
 * key is also ProjectId. ProjectType, Params, StartDate, CompletionDate, BackgroundImage and
 * ManagerUserId have no initializer, so they read as null until set, while the other strings start
 * empty and all int fields start at 0. Dates are kept as strings, and nothing in the class parses
 * or checks them.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name="tb_ProjectInfo")
public class Project {
    /**
     * Primary key: the Id field in the ProjectId column, 36 characters.
     */
    @Id
    @Column(name="ProjectId", length=36)
    private String Id = "";
    @Column(name="Name")
    private String Name = "";
    /**
     * TXGroupId field stored in the TXUserId column.
     */
    @Column(name="TXUserId", length=36)
    private String TXGroupId = "";
    @Column(name="CreateDate")
    private String CreateDate = "";
    @Column(name="CreatePersonId", length=36)
    private String CreatePersonId = "";
    @Column(name="IDNumber")
    private String IDNumber = "";
    @Column(name="Code")
    private String Code = "";
    @Column(name="BriefName")
    private String BriefName = "";
    /**
     * ProjectType is a string column with no default, while ProjectMode beside it is an INTEGER
     * column starting at 0.
     */
    @Column(name="ProjectType")
    private String ProjectType;
    @Column(name="ProjectMode", type="INTEGER")
    private int ProjectMode;
    @Column(name="ProjectArea")
    private String ProjectArea = "";
    @Column(name="CompanyId")
    private String CompanyId = "";
    @Column(name="Owner")
    private String Owner = "";
    @Column(name="Address")
    private String Address = "";
    @Column(name="Introduction")
    private String Introduction = "";
    /**
     * BelongTo, State, Attention and IsTop have no initializer and start at Java's default of 0.
     */
    @Column(name="BelongTo", type="INTEGER")
    private int BelongTo;
    @Column(name="State", type="INTEGER")
    private int State;
    @Column(name="Remark")
    private String Remark = "";
    @Column(name="Attention", type="INTEGER")
    private int Attention;
    @Column(name="ProjectStyle")
    private String ProjectStyle = "";
    @Column(name="RemarkName")
    private String RemarkName = "";
    /**
     * Kept as text like the other date fields; no format is enforced here.
     */
    @Column(name="GuaranteeEndDate")
    private String GuaranteeEndDate = "";
    @Column(name="CityName")
    private String CityName = "";
    @Column(name="CityCode")
    private String CityCode = "";
    @Column(name="IsTop", type="INTEGER")
    private int IsTop;
    /**
     * Free string column with no default; this class does not interpret its contents.
     */
    @Column(name="Params")
    private String Params;
    /**
     * StartDate and CompletionDate start as null, while GuaranteeEndDate starts empty, so callers
     * that compare dates must handle both cases.
     */
    @Column(name="StartDate")
    private String StartDate;
    @Column(name="CompletionDate")
    private String CompletionDate;
    @Column(name="BackgroundImage")
    private String BackgroundImage;
    /**
     * Manager's user id, 36 characters, null until set.
     */
    @Column(name="ManagerUserId", length=36)
    private String ManagerUserId;
    /**
     * INTEGER column starting at 0.
     */
    @Column(name="IsCorporationProject", type="INTEGER")
    private int IsCorporationProject;
    /**
     * Keyed on ProjectId, the same column name as this table's primary key; the list starts empty
     * and is public, so it can be replaced without the setter.
     */
    @Relations(name="subProjectInfos", foreignKey="ProjectId", type="one2many", action="query")
    public List<SubProject> subProjectInfos = new ArrayList<SubProject>();

    public List<SubProject> getSubProjectInfos() {
        return subProjectInfos;
    }

    /**
     * Keeps the passed reference, including null.
     */
    public void setSubProjectInfos(List<SubProject> subProjectInfos) {
        this.subProjectInfos = subProjectInfos;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTXGroupId() {
        return TXGroupId;
    }

    public void setTXGroupId(String TXGroupId) {
        this.TXGroupId = TXGroupId;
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

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public int getProjectMode() {
        return ProjectMode;
    }

    public void setProjectMode(int projectMode) {
        ProjectMode = projectMode;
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

    public int getAttention() {
        return Attention;
    }

    public void setAttention(int attention) {
        Attention = attention;
    }

    public String getProjectStyle() {
        return ProjectStyle;
    }

    public void setProjectStyle(String projectStyle) {
        ProjectStyle = projectStyle;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getGuaranteeEndDate() {
        return GuaranteeEndDate;
    }

    public void setGuaranteeEndDate(String guaranteeEndDate) {
        GuaranteeEndDate = guaranteeEndDate;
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

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    public int getIsCorporationProject() {
        return IsCorporationProject;
    }

    public void setIsCorporationProject(int isCorporationProject) {
        IsCorporationProject = isCorporationProject;
    }
}
