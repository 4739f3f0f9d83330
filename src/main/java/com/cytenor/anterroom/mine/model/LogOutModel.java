/*
 * Logs out the session identified by a token and reports progress to an OnLogOutListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnLogOutListener;

public interface LogOutModel {
    void logout(String token, OnLogOutListener onLogOutListener);

}
