/*
 * Delivers the SpaceInfo obtained when loading spaces succeeds.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.SpaceInfo;

//获取空间
public interface OnGetSpacesListener extends BaseListener {
    void onGetSpacesSuccess(SpaceInfo spaceInfo);
}
