/*
 * Holds one invitation list entry as plain mutable state: each field has a getter and a setter,
 * and there are no checks, conversions or derived values, so callers read back exactly what they
 * stored.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * 成员类
 */
public class InvitationListInfo extends BaseInfo
{
    /**
     * No field has an initializer, so every String reads as null and every int as 0 until its
     * setter runs; unlike most classes in this package, which default Strings to "", callers must
     * handle null here.
     */
    private String Name;
    private String NickName;
    /**
     * Holds several identifiers in one String; the class does no splitting or joining, so the
     * format is whatever the caller stores.
     */
    private String ProjectGroupIds;
    /**
     * Set independently of ProjectGroupIds; nothing here keeps the two values in step.
     */
    private String ProjectGroupTXGroupIds;

    private String Id;
    /**
     * Plain int with no range check; the class gives particular values no meaning.
     */
    private int Role;
    private String MobilePhone;
    private String Memo;
    private String Message;
    private String ProjectId;
    private String Params;
    private int State;
    /**
     * Stored and returned as given; nothing here increments or compares it.
     */
    private int VersionNo;

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getNickName()
    {
        return NickName;
    }

    public void setNickName(String nickName)
    {
        NickName = nickName;
    }

    public String getProjectGroupIds()
    {
        return ProjectGroupIds;
    }

    public String getProjectGroupTXGroupIds()
    {
        return ProjectGroupTXGroupIds;
    }

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public int getRole()
    {
        return Role;
    }

    public void setRole(int role)
    {
        Role = role;
    }

    public String getMobilePhone()
    {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone)
    {
        MobilePhone = mobilePhone;
    }

    public String getMemo()
    {
        return Memo;
    }

    public void setMemo(String memo)
    {
        Memo = memo;
    }

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
        Message = message;
    }

    public String getProjectId()
    {
        return ProjectId;
    }

    public void setProjectId(String projectId)
    {
        ProjectId = projectId;
    }

    public String getParams()
    {
        return Params;
    }

    public void setParams(String params)
    {
        Params = params;
    }

    /**
     * These two setters sit apart from their getters and write the ProjectGroupIds and
     * ProjectGroupTXGroupIds fields declared above.
     */
    public void setProjectGroupIds(String projectGroupIds)
    {
        ProjectGroupIds = projectGroupIds;
    }

    public void setProjectGroupTXGroupIds(String projectGroupTXGroupIds)
    {
        ProjectGroupTXGroupIds = projectGroupTXGroupIds;
    }

    public int getState()
    {
        return State;
    }

    public void setState(int state)
    {
        State = state;
    }

    public int getVersionNo()
    {
        return VersionNo;
    }

    public void setVersionNo(int versionNo)
    {
        VersionNo = versionNo;
    }
}
