/*
 * Holds one blackboard entry in table tb_Blackboard, keyed by Id and tied to a project through
 * ProjectId. The entry's content is kept in the Data text column, next to a title, Mem, the
 * creation date and the creator. Two integer flags, IsNeedConfirm and IsRead, are stored for each
 * entry. No field has an initializer, so the Strings start null and the ints start at 0 until the
 * setters are called.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name ="tb_Blackboard")
public class Blackboard {
    @Column(name="Id",length = 36)
    @Id
    private String Id;
    @Column(name="ProjectId",length = 36)
    private String ProjectId;
    @Column(name="Data")
    private String Data;
    /**
     * IsNeedConfirm and IsRead are ints, not booleans. Each setter stores any value it receives,
     * and a new instance reads 0.
     */
    @Column(name="IsNeedConfirm",type = "INTEGER")
    private int IsNeedConfirm;
    @Column(name="IsRead",type = "INTEGER")
    private int IsRead;

    @Column(name = "Title")
    private String Title;
    @Column(name = "Mem")
    private String Mem;
    @Column(name = "CreateDate")
    private String CreateDate;
    /**
     * CreatePersonId declares no length, unlike Id and ProjectId, which give 36.
     */
    @Column(name = "CreatePersonId")
    private String CreatePersonId;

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

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public int getIsNeedConfirm() {
        return IsNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        IsNeedConfirm = isNeedConfirm;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMem() {
        return Mem;
    }

    public void setMem(String mem) {
        Mem = mem;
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
}
