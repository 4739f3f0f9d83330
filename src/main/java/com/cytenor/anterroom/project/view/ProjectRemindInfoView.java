/*
 * Callbacks an implementing screen receives with a single ProjectReminderInfo, either after its
 * details are fetched or after it is deleted.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectRemindInfoView extends BaseView {
    /**
     * 获取项目交办详细信息成功
     * @param reminderInfo
     */
    void onGetProjectRemindInfoSuccess(ProjectReminderInfo reminderInfo);

    /**
     * 删除到期
     * @param reminderInfo
     */
    void onDeleteProjectRemindInfoSuccess(ProjectReminderInfo reminderInfo);
}
