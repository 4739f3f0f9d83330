/*
 * Success callback after schedules are set to the finished state, delivering the updated
 * ProjectScheduleInfo list.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ScheduleSetFinishStateListener extends BaseListener {
    void scheduleSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> list);
}
