/*
 * Maps rows of tb_GroupInfo onto a bean holding a group's key, name, creator and member list. Its
 * key field is stored in the GroupId column, and the members relation names GroupId as its foreign
 * key, the same column Member uses to point at its group.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name="tb_GroupInfo")
public class Group {
    /**
     * The field is called Id but is stored in the GroupId column, 36 characters long.
     */
    @Id
    @Column(name="GroupId", length=36)
    private String Id = "";
    @Column(name="Name")
    private String Name = "";
    /**
     * Named TXGroupId in code but mapped to the TXUserId column.
     */
    @Column(name="TXUserId",length = 36)
    private String TXGroupId = "";
    @Column(name="CreateDate")
    private String CreateDate = "";
    @Column(name="CreatePersonId", length=36)
    private String CreatePersonId = "";
    /**
     * Starts as an empty list; the field is public, so callers can replace it without setMembers.
     */
    @Relations(name="members", foreignKey="GroupId", type="one2many", action="query")
    public List<Member> members = new ArrayList<>();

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

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
