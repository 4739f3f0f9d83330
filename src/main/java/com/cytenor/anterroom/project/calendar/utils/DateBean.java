/*
 * Holds one calendar cell. It stores the cell's date, whether the date is in the shown month (0),
 * an earlier month (-1) or a later one (1), whether it is today, and a tag flag that callers can
 * set.
 */
package com.cytenor.anterroom.project.calendar.utils;

import java.util.Date;

public class DateBean {

    private Date date;

    private int monthType;

    private boolean currentDay;

    private boolean tag;

    public DateBean(Date date, int monthType, boolean currentDay) {
        this.date = date;
        this.monthType = monthType;
        this.currentDay = currentDay;
    }

    public Date getDate() {
        return date;
    }

    public int getMonthType() {
        return monthType;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean getTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
