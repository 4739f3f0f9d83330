/*
 * Callbacks for reading reminders: marking reminders read, also by conditions, and fetching the
 * reminder list. Further callbacks deliver a count together with a data table id, and per-project
 * counts as ProjectReminderCount items.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ReadReminderView extends BaseView {
    void setReadingRemindersSuccess();
    void setReadingRemindersByConditionsSuccess();
    void getReadingReminderListSuccess(ArrayList<NewMsgInfo> list);
    void getReadingReminderCountSuccess(int count, String newDataTableDataId);
    void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> list);
}
