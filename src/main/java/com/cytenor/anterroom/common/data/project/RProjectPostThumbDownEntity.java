/*
 * Holds ProjectPostInfo rows in a public list that starts empty; getRows returns that same list
 * and setRows replaces it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RProjectPostThumbDownEntity extends BaseInfo {

    public ArrayList<ProjectPostInfo> Rows = new ArrayList<>();

    public RProjectPostThumbDownEntity() {
        super();
    }

    public ArrayList<ProjectPostInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectPostInfo> rows) {
        Rows = rows;
    }
}
