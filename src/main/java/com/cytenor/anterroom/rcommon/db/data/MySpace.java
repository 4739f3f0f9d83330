/*
 * Maps rows of tb_MySpaceInfo onto a bean with the same fields and accessors as AttentionSpace,
 * but keyed differently. The Id field is stored in the SpaceId column, and the SpaceId field
 * carries no @Column annotation. The members relation names SpaceId as its foreign key, which here
 * is this table's own key column. Strings start empty and ints at 0, so the getters return
 * non-null values until a setter stores null.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name="tb_MySpaceInfo")
public class MySpace {
    /**
     * Primary key, held in the Id field but written to the SpaceId column with length 36.
     */
    @Id
    @Column(name="SpaceId", length=36)
    private String Id = "";
    @Column(name="Name")
    private String Name = "";
    /**
     * Mapped to the TXUserId column despite the TXGroupId field name.
     */
    @Column(name="TXUserId", length=36)
    private String TXGroupId = "";
    @Column(name="CreateDate")
    private String CreateDate = "";
    @Column(name="CreatePersonId", length=36)
    private String CreatePersonId = "";
    @Column(name="UserId", length=36)
    private String UserId = "";
    @Column(name="URL")
    private String URL = "";
    @Column(name="Introduction")
    private String Introduction = "";
    @Column(name="FaceImage")
    private String FaceImage = "";
    @Column(name="Memo")
    private String Memo = "";
    /**
     * State and VersionNo are INTEGER columns starting at 0.
     */
    @Column(name="State", type="INTEGER")
    private int State = 0;
    @Column(name="VersionNo", type="INTEGER")
    private int VersionNo = 0;
    private String SpaceId = "";
    /**
     * INTEGER column starting at 0.
     */
    @Column(name="RecordState", type="INTEGER")
    private int RecordState = 0;
    @Column(name="SignText")
    private String SignText = "";
    @Column(name="SpaceFaceImage")
    private String SpaceFaceImage = "";
    /**
     * Declared on SpaceId, the column this table uses for its own key; the list starts empty and
     * is public.
     */
    @Relations(name="members", foreignKey="SpaceId", type="one2many", action="query")
    public List<Member> members = new ArrayList<Member>();

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Stores the given reference as it is, so null or a shared list is kept unchanged.
     */
    public void setMembers(List<Member> members) {
        this.members = members;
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
        return FaceImage;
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

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getSignText() {
        return SignText;
    }

    public void setSignText(String signText) {
        SignText = signText;
    }

    public String getSpaceFaceImage() {
        return SpaceFaceImage;
    }

    public void setSpaceFaceImage(String spaceFaceImage) {
        SpaceFaceImage = spaceFaceImage;
    }
}
