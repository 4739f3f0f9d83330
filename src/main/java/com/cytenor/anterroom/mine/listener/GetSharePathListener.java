/*
 * Receives the share path string returned for a request, along with the FileShareInfo that request
 * was made for.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetSharePathListener extends BaseListener {
    void onGetSharePathSuccess(String result,FileShareInfo fileShareInfo);
}
