/*
 * BaseListener callback that delivers reminder counts per project, one ProjectReminderCount per
 * entry, through getReadReminderCountByProjectSuccess.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetReadingReminderCountByProjectListener extends BaseListener {
    void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCountArrayList);
}
