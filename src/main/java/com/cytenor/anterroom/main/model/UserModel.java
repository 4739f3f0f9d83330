/*
 * Declares the user info lookup by token and user id, answered through an OnGetUserInfoListener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;

public interface UserModel {
    public void getUserInfo(String token, String userId, OnGetUserInfoListener onGetUserInfoListener);

}
