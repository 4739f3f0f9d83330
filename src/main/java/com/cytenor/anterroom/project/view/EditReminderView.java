/*
 * Callbacks an implementing screen receives when a reminder is created or modified, each carrying
 * the resulting ProjectReminderInfo.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface EditReminderView extends BaseView{

    /**
     * 修改提醒成功
     */
    void onModifyProjectReminderSuccess(ProjectReminderInfo reminderInfo);

    /**
     * 创建提醒成功
     */
    void onCreateProjectReminderSuccess(ProjectReminderInfo reminderInfo);
}
