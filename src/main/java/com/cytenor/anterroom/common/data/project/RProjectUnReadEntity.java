/*
 * Holds ProjectUnReadInfo rows in a public list that starts empty; getRows returns that same list
 * and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectUnReadEntity extends BaseInfo {

    public ArrayList<ProjectUnReadInfo> Rows = new ArrayList<>();

    public RProjectUnReadEntity() {
        super();
    }

    public ArrayList<ProjectUnReadInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectUnReadInfo> rows) {
        Rows = rows;
    }
}
