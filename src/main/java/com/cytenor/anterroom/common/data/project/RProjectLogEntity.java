/*
 * Holds ProjectLogInfo rows in a public, initially empty list; getRows returns that list itself
 * and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectLogEntity extends BaseInfo {

    public ArrayList<ProjectLogInfo> Rows = new ArrayList<>();

    public RProjectLogEntity() {
        super();
    }

    public ArrayList<ProjectLogInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectLogInfo> rows) {
        Rows = rows;
    }
}
