/*
 * BaseListener callback that delivers a read-reminder count together with a title string.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetReadReminderCountListener extends BaseListener{
    void getReadReminderCountSuccess(int count, String title);
}
