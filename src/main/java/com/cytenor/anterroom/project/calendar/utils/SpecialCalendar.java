/*
 * Builds a six-week grid of 42 DateBeans for the month jumpMonth months from the given year and
 * month, starting on the Sunday on or before the 1st. currentPosition ends at today's cell when
 * today lies in the shown month, and otherwise at the cell of the 1st.
 */
package com.cytenor.anterroom.project.calendar.utils;

import java.util.Calendar;

public class SpecialCalendar {

    public int currentPosition;

    public DateBean[] getDateByYearMonth(int year, int month, int jumpMonth) {
        DateBean[] dateBeans = new DateBean[7 * 6];

        Calendar today = Calendar.getInstance();

        Calendar first = Calendar.getInstance();
        // clear() zeroes the time fields, so every cell date falls at midnight.
        first.clear();
        first.set(year, month, 1);
        // add rolls the year over; e.g. month 11 plus 1 becomes month 0 of the next year.
        first.add(Calendar.MONTH, jumpMonth);
        int showYear = first.get(Calendar.YEAR);
        int showMonth = first.get(Calendar.MONTH);

        // The number of days to step back; e.g. a month starting on a Wednesday gives 4 - 1 = 3.
        int dayOfWeek = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        Calendar cell = (Calendar) first.clone();
        cell.add(Calendar.DAY_OF_MONTH, -dayOfWeek);

        currentPosition = dayOfWeek;
        for (int i = 0; i < dateBeans.length; i++) {
            int cellYear = cell.get(Calendar.YEAR);
            int cellMonth = cell.get(Calendar.MONTH);
            int monthType;
            if (cellYear == showYear && cellMonth == showMonth) {
                monthType = 0;
            } else if (cellYear < showYear || (cellYear == showYear && cellMonth < showMonth)) {
                monthType = -1;
            } else {
                monthType = 1;
            }
            // Today is matched by year and day of year, so days from the months on either side can
            // be flagged too, but they never move currentPosition.
            boolean isToday = cellYear == today.get(Calendar.YEAR)
                    && cell.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            if (isToday && monthType == 0) {
                currentPosition = i;
            }
            dateBeans[i] = new DateBean(cell.getTime(), monthType, isToday);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateBeans;
    }
}
