/*
 * Results of calendar queries: the dot list arrives as the raw service string, while schedules
 * arrive already parsed by ProjectClalendarModelImpl into ProjectScheduleInfo objects.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectCalendarListener extends BaseListener
{
    void onGetProjectDotListListener(String resule);

    void onGetProjectScheduleListener(List<ProjectScheduleInfo> projectReminderInfos);
}
