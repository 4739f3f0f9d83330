/*
 * Declares one callback that receives the ID of a changed user.
 */
package com.cytenor.anterroom.common.listener;

public interface OnSingleFriendChangeListener {
    public void onSingleFriendChangeListener(String userId);

}
