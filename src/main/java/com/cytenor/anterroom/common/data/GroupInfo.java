/*
 * Holds a group's id, name, TXGroupId, type and member list, plus inherited creation fields;
 * GroupType starts as GROUP_TYPE_GROUP.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

import java.util.ArrayList;

public class GroupInfo extends BaseInfo {
    /**
     * Public, so it is filled and read directly rather than through accessors; it starts as an
     * empty list.
     */
    public ArrayList<MemberInfo> members = new ArrayList<>();
    private String Id = "";
    private String Name = "";
    private String TXGroupId = "";
    private Constant.GROUP_TYPE GroupType  = Constant.GROUP_TYPE.GROUP_TYPE_GROUP;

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

    public Constant.GROUP_TYPE getGroupType() {
        return GroupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType) {
        GroupType = groupType;
    }
}
