/*
 * BaseListener callback that receives one UserInfo object through onGetUserInfoSuccess.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetUserInfoListener extends BaseListener{
    void onGetUserInfoSuccess(UserInfo userInfo);
}
