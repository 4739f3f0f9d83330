/*
 * Carries one count-query result: the entity name, its rows kept as a single string, and the
 * integer total.
 */
package com.cytenor.anterroom.common.data;

/**
 * 查询总数返回对应的实体类
 */

public class EntityInfo {
    private String EntityName = "";
    private String Rows = "";
    /**
     * Defaults to 0 and the strings to empty text, so an unfilled result reads as empty rather
     * than null.
     */
    private int Total = 0;

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public String getRows() {
        return Rows;
    }

    public void setRows(String rows) {
        Rows = rows;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
