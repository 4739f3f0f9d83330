/*
 * Holds one note in table tb_Note: a Data string for one project, keyed by Id, with a creation
 * date. Unlike Memo, it has no sub-project or creator column.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name ="tb_Note")
public class Note {
    @Column(name="Id",length = 36)
    @Id
    private String Id;
    @Column(name="ProjectId",length = 36)
    private String ProjectId;
    /**
     * No field is initialized, so a new Note returns null from every getter until its setter runs.
     */
    @Column(name="Data")
    private String Data;
    @Column(name = "CreateDate")
    private String CreateDate;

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
}
