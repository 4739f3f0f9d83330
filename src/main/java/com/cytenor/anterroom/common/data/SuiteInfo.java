/*
 * Pairs an Entities string with an integer Total, which start as "" and 0, through plain
 * accessors.
 */
package com.cytenor.anterroom.common.data;

public class SuiteInfo {
    private String Entities = "";
    private int Total = 0;

    public String getEntities() {
        return Entities;
    }

    public void setEntities(String entities) {
        Entities = entities;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
