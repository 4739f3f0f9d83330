/*
 * BaseListener callback with the single no-argument success hook
 * setReadRemindersByConditionsSuccess.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface SetReadRemindersByConditionsListener extends BaseListener {
    void setReadRemindersByConditionsSuccess();
}
