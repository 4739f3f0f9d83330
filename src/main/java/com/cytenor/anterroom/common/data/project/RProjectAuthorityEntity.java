/*
 * Holds ProjectAuthorityInfo rows in a public list that starts empty; getRows returns that same
 * list and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectAuthorityEntity extends BaseInfo {

    public ArrayList<ProjectAuthorityInfo> Rows = new ArrayList<>();

    public RProjectAuthorityEntity() {
        super();
    }

    public ArrayList<ProjectAuthorityInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectAuthorityInfo> rows) {
        Rows = rows;
    }
}
