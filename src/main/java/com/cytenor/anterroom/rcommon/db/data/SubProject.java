/*
 * Holds one sub-project row of table tb_SubProjectInfo, together with the list of Member objects
 * tied to it. The annotations map each private field to a column, and ProjectGroupId is the key
 * column. Code reads and writes the column values only through the paired getters and setters.
 * String fields start as "" and int fields as 0, so a newly constructed instance returns no nulls
 * until a setter stores one.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 子项目
 */

@Table(name = "tb_SubProjectInfo")
public class SubProject {


    /**
     * The one2many relation is keyed on ProjectGroupId, the same column this class uses for its
     * Id. The list starts empty rather than null, so callers can loop over it before any members
     * are loaded.
     */
    @Relations(foreignKey="ProjectGroupId",type="one2many",name = "members",action = "query")
    public List<Member> members=new ArrayList<>();


    /**
     * Returns the list object held in the field itself, not a copy, so adding or removing entries
     * through it changes this record's members.
     */
    public List<Member> getMembers() {
        return members;
    }

    /**
     * Replaces the whole list reference; after a call with null, getMembers returns null instead
     * of an empty list.
     */
    public void setMembers(List<Member> members) {
        this.members = members;
    }

    /**
     ProjectGroupId      子项目编号
     TXUserId            群组编号
     Name                子项目名称
     CreateDate          创建时间
     CreatePersonId      创建人编号
     BriefName           简标
     InnerCode           子项目排序码
     ItemIndex           子项目排序值
     ProjectId           所属项目编号
     RecordState         记录状态
     State               状态
     VersionNo           版本号
     */
    @Column(name = "ProjectGroupId",length = 36)
    @Id
    private String Id = "";

    @Column(name = "Name")
    private String Name = "";

    /**
     * The Java field TXGroupId is stored in the column named TXUserId. Queries written against the
     * table must use TXUserId, while Java code uses getTXGroupId and setTXGroupId.
     */
    @Column(name = "TXUserId",length = 36)
    private String TXGroupId = "";

    /**
     * CreateDate is held as a String, so its date format is set by whoever calls setCreateDate,
     * not by this class.
     */
    @Column(name = "CreateDate")
    private String CreateDate = "";

    @Column(name = "CreatePersonId",length = 36)
    private String CreatePersonId = "";

    @Column(name = "BriefName")
    private String BriefName = "";

    @Column(name = "InnerCode")
    private String InnerCode = "";

    @Column(name = "ItemIndex",type = "INTEGER")
    private int ItemIndex = 0;

    @Column(name = "ProjectId",length = 36)
    private String ProjectId = "";

    @Column(name = "RecordState",type = "INTEGER")
    private int RecordState = 0;

    @Column(name = "State",type = "INTEGER")
    private int State = 0;

    @Column(name = "VersionNo",type = "INTEGER")
    private int VersionNo = 0;

    /**
     * Id maps to the ProjectGroupId column, so changing it also changes the key the members
     * relation is matched on.
     */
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
}
