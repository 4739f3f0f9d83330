/*
 * Holds ProjectFileInfo rows in a public, initially empty list; getRows returns that list itself
 * and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectFileEntity extends BaseInfo {

    public ArrayList<ProjectFileInfo> Rows = new ArrayList<>();

    public RProjectFileEntity() {
        super();
    }

    public ArrayList<ProjectFileInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectFileInfo> rows) {
        Rows = rows;
    }
}
