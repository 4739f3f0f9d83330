/*
 * Single callback an implementing screen receives with the full list of a project's reminders once
 * loaded.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectRemindView extends BaseView{
    /**
     * 获取项目所有到期列表成功
     * @param reminderInfos
     */
    void onGetProjectReminderListSuccess(List<ProjectReminderInfo> reminderInfos);
}
