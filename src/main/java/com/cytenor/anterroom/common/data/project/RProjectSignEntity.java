/*
 * Holds ProjectSignInfo rows in a public, initially empty list; getRows returns that list itself
 * and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectSignEntity extends BaseInfo {

    public ArrayList<ProjectSignInfo> Rows = new ArrayList<>();

    public RProjectSignEntity() {
        super();
    }

    public ArrayList<ProjectSignInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectSignInfo> rows) {
        Rows = rows;
    }
}
