/*
 * Callbacks raised to mark a schedule entry as accepted or as finished, each passing the affected
 * ProjectScheduleInfo.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;

public interface ProjectScheduleSetStateListener
{
    void onProjectScheduleSetAcceptState(ProjectScheduleInfo projectScheduleInfo);

    void onProjectScheduleSetFinishState(ProjectScheduleInfo projectScheduleInfo);
}
