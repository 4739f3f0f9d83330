/*
 * Maps rows of tb_MemberInfo onto a bean describing one member: account and profile text, integer
 * flags, and the key columns SpaceId, GroupId, ProjectGroupId and ProjectId. Through SpaceId and
 * GroupId the same row type serves as the child side of the members relations declared on the
 * space and group classes. JoinDate starts as null and MemberType at 1; Role and
 * IsCustomerSerivice get Java's default of 0, and the other strings start empty. The class
 * declares no relations of its own, only columns and plain accessors.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name="tb_MemberInfo")
public class Member {
    /**
     * Primary key in the Id column, 36 characters, empty until set.
     */
    @Id
    @Column(name="Id", length=36)
    private String Id = "";
    @Column(name="Account")
    private String Account = "";
    /**
     * Uses the TXUserId column name that the space, group and project tables also use for their
     * TXGroupId fields.
     */
    @Column(name="TXUserId", length=36)
    private String TXUserId = "";
    @Column(name="NickName")
    private String NickName = "";
    @Column(name="Sig")
    private String Sig = "";
    @Column(name="SignText")
    private String SignText = "";
    @Column(name="FaceImage")
    private String FaceImage = "";
    /**
     * Sex, WorkingLife and AccountSeted are INTEGER columns starting at 0; this class gives no
     * meaning to particular values.
     */
    @Column(name="Sex", type="INTEGER")
    private int Sex = 0;
    @Column(name="WorkingLife", type="INTEGER")
    private int WorkingLife = 0;
    @Column(name="Address")
    private String Address = "";
    @Column(name="MobilePhone")
    private String MobilePhone = "";
    @Column(name="RemarkName")
    private String RemarkName = "";
    @Column(name="AccountSeted", type="INTEGER")
    private int AccountSeted = 0;
    /**
     * RoleIds is kept as one string column; this class does not split or parse it.
     */
    @Column(name="RoleIds")
    private String RoleIds = "";
    /**
     * Matches the foreignKey of the members relation on AttentionSpace and MySpace, so a member is
     * tied to a space through this column.
     */
    @Column(name="SpaceId", length=36)
    private String SpaceId = "";
    @Column(name="UserId")
    private String UserId = "";
    /**
     * Matches the foreignKey of Group's members relation.
     */
    @Column(name="GroupId", length=36)
    private String GroupId = "";
    /**
     * Defaults to 1, the only int field here with a non-zero starting value.
     */
    @Column(name="MemberType", type="INTEGER")
    private int MemberType = 1;
    /**
     * Has no initializer, so getJoinDate returns null until a value is set or loaded.
     */
    @Column(name="JoinDate")
    private String JoinDate;
    @Column(name="ProjectGroupId", length=36)
    private String ProjectGroupId = "";
    @Column(name="ProjectId", length=36)
    private String ProjectId = "";
    /**
     * Role and IsCustomerSerivice have no initializer and start at 0.
     */
    @Column(name = "Role", type = "INTEGER")
    private int Role;
    @Column(name = "IsCustomerSerivice", type = "INTEGER")
    private int IsCustomerSerivice;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getTXUserId() {
        return TXUserId;
    }

    public void setTXUserId(String TXUserId) {
        this.TXUserId = TXUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getSig() {
        return Sig;
    }

    public void setSig(String sig) {
        Sig = sig;
    }

    public String getSignText() {
        return SignText;
    }

    public void setSignText(String signText) {
        SignText = signText;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getWorkingLife() {
        return WorkingLife;
    }

    public void setWorkingLife(int workingLife) {
        WorkingLife = workingLife;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public int getAccountSeted() {
        return AccountSeted;
    }

    public void setAccountSeted(int accountSeted) {
        AccountSeted = accountSeted;
    }

    public String getRoleIds() {
        return RoleIds;
    }

    public void setRoleIds(String roleIds) {
        RoleIds = roleIds;
    }

    public String getSpaceId() {
        return SpaceId;
    }

    public void setSpaceId(String spaceId) {
        SpaceId = spaceId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    public int getIsCustomerSerivice() {
        return IsCustomerSerivice;
    }

    public void setIsCustomerSerivice(int isCustomerSerivice) {
        IsCustomerSerivice = isCustomerSerivice;
    }
}
