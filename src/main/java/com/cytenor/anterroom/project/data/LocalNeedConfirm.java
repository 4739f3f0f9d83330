/*
 * Pairs a project id with an int need-confirm value; the id starts empty and the value 0 until
 * set.
 */
package com.cytenor.anterroom.project.data;

public class LocalNeedConfirm {
    private String projectId = "";
    private int IsNeedConfirm;

    public int getIsNeedConfirm() {
        return IsNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        IsNeedConfirm = isNeedConfirm;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
