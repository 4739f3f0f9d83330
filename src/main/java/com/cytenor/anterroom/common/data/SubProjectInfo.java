/*
 * Models a sub-project as a GroupInfo that, like ProjectInfo, sets the project group type when
 * constructed; ProjectInfo keeps these objects in its subProjectInfos list. It adds naming,
 * ordering and state fields, plus an RProjectGroupMemberEntity that holds member rows. All
 * accessors store and return values unchanged.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

public class SubProjectInfo  extends GroupInfo  {

    public SubProjectInfo()
    {
        // Uses the same group type as ProjectInfo, so the group type alone does not tell a
        // sub-project apart from a project.
        setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
    }

    private String BriefName = "";
    private String InnerCode = "";
    private int ItemIndex = 0;
    /**
     * Starts as "" rather than null, so calling string methods on it does not throw before it is
     * set.
     */
    private String ProjectId = "";
    private int RecordState = 0;
    private int State = 0;
    private int VersionNo = 0;

    /**
     * Null until setRProjectGroupMember is called, unlike the other fields, which all have
     * defaults.
     */
    private RProjectGroupMemberEntity RProjectGroupMember;

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String briefName) {
        BriefName = briefName;
    }

    public String getInnerCode() {
        return InnerCode;
    }

    public void setInnerCode(String innerCode) {
        InnerCode = innerCode;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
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

    public RProjectGroupMemberEntity getRProjectGroupMember() {
        return RProjectGroupMember;
    }

    public void setRProjectGroupMember(RProjectGroupMemberEntity RProjectGroupMember) {
        this.RProjectGroupMember = RProjectGroupMember;
    }
}
