/*
 * Contract for calendar queries over a fromDate to toDate range for a project and user: one
 * fetches the dot list, the other the reminder list, both answered through
 * ProjectCalendarListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectCalendarListener;

public interface ProjectCalendarModel
{
    void getProjectDotList(String projectId, String fromDate, String toDate, String userId, ProjectCalendarListener projectCalendarListener);

    void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, ProjectCalendarListener projectCalendarListener);
}
