/*
 * Callbacks for entering and leaving a live room: completion results carry a code and a timeout
 * flag, and member arrays report who is already present, joining or leaving.
 */
package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.data.LiveInfoJson;
import com.cytenor.anterroom.common.view.BaseView;

public interface EnterQuiteRoomView extends BaseView {
    void quiteRoomComplete(int code, boolean timeout, LiveInfoJson liveInfoJson);
    void enterRoomComplete(int code,boolean timeout);
    void alreadyInLive(String[] members);
    void memberJoinLive(String[] members);
    void memberQuiteLive(String[] members);
}
