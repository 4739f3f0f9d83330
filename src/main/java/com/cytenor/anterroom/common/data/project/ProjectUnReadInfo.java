/*
 * Serializable BaseInfo subtype carrying a UserId and a RemarkName, both read-only and empty by
 * default.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.io.Serializable;

public class ProjectUnReadInfo extends BaseInfo implements Serializable {
    private String UserId = "";
    private String RemarkName = "";

    public String getUserId() {
        return UserId;
    }

    public String getRemarkName() {
        return RemarkName;
    }
}
