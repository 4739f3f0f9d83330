package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Contract for loading the current user's friends, reporting through OnListener.
 */
public interface GetFriendsModel {
    public void getFriends(OnListener listener);

}
