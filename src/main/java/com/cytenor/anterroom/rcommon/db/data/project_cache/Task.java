/*
 * Holds one task in table tb_Task, keyed by Id and tied to a project through ProjectId. Its
 * content is in Data, the responsible user and the creator are 36-length identifier columns, and
 * State and Priority are INTEGER columns. No field is initialized, so the Strings start null and
 * the two ints start at 0 until the setters run.
 */
package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name ="tb_Task")
public class Task {
    @Column(name="Id",length = 36)
    @Id
    private String Id;
    @Column(name="ProjectId",length = 36)
    private String ProjectId;
    @Column(name="Data")
    private String Data;
    @Column(name="ResponsibleUserId",length = 36)
    private String ResponsibleUserId;
    @Column(name="CreatePersonId",length = 36)
    private String CreatePersonId;
    /**
     * State and Priority accept any int through their setters, and no range or ordering is applied
     * here. Comparing priorities therefore depends on whatever values callers store.
     */
    @Column(name="State",type = "INTEGER")
    private int State;
    @Column(name="Priority",type = "INTEGER")
    private int Priority;
    /**
     * CreateDate is text with no length given, and its format is chosen by whoever calls
     * setCreateDate.
     */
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

    public String getResponsibleUserId() {
        return ResponsibleUserId;
    }

    public void setResponsibleUserId(String responsibleUserId) {
        ResponsibleUserId = responsibleUserId;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
