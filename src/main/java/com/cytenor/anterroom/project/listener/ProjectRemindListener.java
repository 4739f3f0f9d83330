/*
 * Callbacks for project reminders covering a single fetch, a list fetch, creation, modification
 * and deletion; unlike memo deletion, deletion here hands back the affected ProjectReminderInfo.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectRemindListener extends BaseListener
{
    void onGetProjectRemindInfoListener(ProjectReminderInfo reminderInfo);

    void onGetProjectReminderListListener(List<ProjectReminderInfo> reminderInfoList);

    void onCreateProjectReminderListener(ProjectReminderInfo reminderInfo);

    void onModifyProjectReminderListener(ProjectReminderInfo reminderInfo);

    void onDeleteProjectRemindInfoListener(ProjectReminderInfo reminderInfo);
}
