/*
 * Reminder record that adds content, location, URL, start and end dates, an all-day flag, a
 * reminder and a repeat code to the inherited project item fields. Every new instance starts with
 * source type 5, which sets it apart from notes (6), schedules (10) and supervision records (2)
 * built on the same base.
 */
package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

/**
 * 项目提醒信息类
 */
public class ProjectReminderInfo extends BaseProjectModuleInfo implements Serializable {
    private String Content = "";
    private String Location = "";
    private String URL = "";
    /**
     * Dates are plain strings; no format is parsed or checked here, and only the start and end
     * dates have setters.
     */
    private String StartDate = "";
    private String EndDate = "";
    /**
     * The all-day flag and the repeat setting are ints with no range checks and only getters.
     */
    private int AllDayEvent = 0;
    private String Reminder = "";
    private int ReminderRepeat = 0;

    public ProjectReminderInfo() {
        setSourceType(5);
    }

    public String getContent() {
        return Content;
    }

    public String getLocation() {
        return Location;
    }

    public String getURL() {
        return URL;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getAllDayEvent() {
        return AllDayEvent;
    }

    public String getReminder() {
        return Reminder;
    }

    public int getReminderRepeat() {
        return ReminderRepeat;
    }
}
