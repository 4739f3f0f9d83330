/*
 * Adds a public list of BaseCityModuleInfo rows to BaseInfo; the list starts empty, but setRows
 * replaces the reference, even with null.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

public class RCityEntity   extends  BaseInfo{
    public  ArrayList<BaseCityModuleInfo> Rows = new ArrayList<>();

    public ArrayList<BaseCityModuleInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<BaseCityModuleInfo> rows) {
        Rows = rows;
    }
}
