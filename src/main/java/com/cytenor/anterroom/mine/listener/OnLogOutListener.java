/*
 * Logout callbacks that add start and finish notifications to those of OnListener.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.listener.OnListener;

public interface OnLogOutListener extends OnListener{
    void onStart();
    void onFinish();
}
