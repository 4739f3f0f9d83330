/*
 * Adds a Content string to the inherited project item fields and fixes source type 6 when
 * constructed.
 */
package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

/**
 * 项目日志信息类
 */
public class ProjectNoteInfo extends BaseProjectModuleInfo implements Serializable {
    private String Content = "";

    public ProjectNoteInfo() {
        setSourceType(6);
    }

    public String getContent() {
        return Content;
    }
}
