/*
 * BaseListener callback that hands over the read-reminder messages as a list of NewMsgInfo entries
 * on success.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetReadReminderListListener extends BaseListener{
    void getReadReminderListSuccess(ArrayList<NewMsgInfo> messageInfoArrayList);
}
