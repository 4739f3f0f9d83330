/*
 * Holds one memo in table tb_Memo, keyed by Id. It is tied to a project through ProjectId and to a
 * sub-project through ProjectGroupId, and keeps its content in Data along with the creation date
 * and creator. Values move only through the paired getters and setters.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "tb_Memo")
public class Memo {
    @Column(name="Id",length = 36)
    @Id
    private String Id;
    @Column(name="ProjectId",length = 36)
    private String ProjectId;
    /**
     * ProjectGroupId is the only field here with an initializer. It reads "" on a new instance,
     * while the other Strings read null.
     */
    @Column(name="ProjectGroupId",length = 36)
    private String ProjectGroupId = "";
    @Column(name="Data")
    private String Data;
    @Column(name = "CreateDate")
    private String CreateDate;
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

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }
}
