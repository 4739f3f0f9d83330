/*
 * Holds one synchronisation record in table tb_SynchronousData, keyed by Id. It ties a Data
 * payload to a project and to a source identified by SourceType and SourceId, along with a
 * RecordState and creation date. The annotations map fields to columns, and values are reached
 * only through the getters and setters.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "tb_SynchronousData")
public class SynchronousData {
    @Column(name="Id",length = 36)
    @Id
    private String Id;
    @Column(name="ProjectId",length = 36)
    private String ProjectId;
    /**
     * SourceType is an int code stored in an INTEGER column. The class keeps any value it is given
     * and does not check it against SourceId.
     */
    @Column(name="SourceType",type = "INTEGER")
    private int SourceType;
    @Column(name="SourceId",length = 36)
    private String SourceId;
    @Column(name="RecordState",length = 36)
    private int RecordState;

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

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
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
