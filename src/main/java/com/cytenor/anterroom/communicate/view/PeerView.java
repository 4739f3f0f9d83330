/*
 * Callback that hands a view the user info loaded for a peer.
 */
package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface PeerView extends BaseView {
    void onGetPeerSuccess(UserInfo liveMemberInfo);
}
