/*
 * Pairs a ProjectId with a ReadingReminderCount. Both are exposed only through getters and default
 * to "" and 0.
 */
package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

public class ProjectReminderCount implements Serializable {
    private String ProjectId = "";
    private int ReadingReminderCount = 0;

    public String getProjectId() {
        return ProjectId;
    }

    public int getReadingReminderCount() {
        return ReadingReminderCount;
    }
}
