/*
 * Callback that receives the peer user found by a lookup, plus the shared BaseListener callbacks.
 */
package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetPeerListener extends BaseListener {
    void onSuccess(UserInfo peerInfo);
}
