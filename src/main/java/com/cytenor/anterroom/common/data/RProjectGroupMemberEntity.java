/*
 * Adds a public list of MemberInfo rows to BaseInfo; the list starts empty, and SubProjectInfo
 * holds one of these entities as its group member data.
 */
package com.cytenor.anterroom.common.data;

import java.util.ArrayList;

public class RProjectGroupMemberEntity extends BaseInfo{

    public ArrayList<MemberInfo> Rows = new ArrayList<>();

    public RProjectGroupMemberEntity() {
        super();
    }

    public ArrayList<MemberInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<MemberInfo> rows) {
        Rows = rows;
    }
}
