/*
 * Declares the reading reminder operations a caller can request: counting and listing reminders by
 * condition, counting them per project, and marking reminders read either by an id list or by
 * conditions. Each call reports back through its own listener type instead of a return value.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;

import org.json.JSONObject;

public interface ReadReminderModel {
    void getReadingReminderCount(String token, String userId, JSONObject conditions, GetReadReminderCountListener getReadReminderCountListener);

    void getReadingReminderList(String token, String userId, JSONObject conditions, GetReadReminderListListener getReadReminderListListener);

    /**
     * The ids travel as a single string, unlike the JSON conditions taken by the query methods.
     */
    void setReadingReminders(String token, String userId, String readingReminderIdList, int source, SetReadRemindersListener setReadRemindersListener);
    void  getReadingReminderCountGroupByProject(String token, String userId, JSONObject conditions,GetReadingReminderCountByProjectListener getReadReminderCountListener);
    void setReadingRemindersByConditions(String token, String userId, String conditions, int source, SetReadRemindersByConditionsListener setReadRemindersListener);

}
