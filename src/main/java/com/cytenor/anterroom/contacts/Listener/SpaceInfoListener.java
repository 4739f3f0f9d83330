/*
 * Callbacks for single and condition-based space lookups and for attention changes, built on
 * OnGetSpacesListener and BaseListener.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.SpaceInfo;

import java.util.ArrayList;

public interface SpaceInfoListener extends OnGetSpacesListener, BaseListener
{
    void getSpacesInfoSuccess(SpaceInfo spaceInfo);
    void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> data);
    /**
     * The attention add and remove callbacks pass back the affected SpaceInfo.
     */
    void addSpaceAttentionSuccess(SpaceInfo spaceInfo);
    void removeSpaceAttentionSuccess(SpaceInfo spaceInfo);
}
