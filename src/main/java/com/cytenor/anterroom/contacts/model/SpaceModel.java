/*
 * Contract for loading and changing spaces: followed spaces, a space's members and info, attention
 * add/remove, the user's own spaces, fan lists from browsing logs with paging, and writing a
 * browsing log. Results come back asynchronously through the listener passed to each method.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;

import org.json.JSONObject;

public interface SpaceModel {
    /**
     * The third parameter is named SpaceId here, and the implementation matches it against the
     * space's Id.
     */
    void getUserAttentionSpaces(String token, String userId, String SpaceId, final OnGetSpacesListener onListener);
    void getSpaceMembers(SpaceInfo spaceInfo, final OnGetSpacesListener onListener);
    void getSpaceInfo(String spaceId,final SpaceInfoListener onListener);
    void getSpaceInfoByConditions(String conditions, final SpaceInfoListener listener);
    void addSpaceAttention(String token, String userId, String spaceId, final SpaceInfoListener onListener);
    void removeSpaceAttention(String token, String userId, String spaceId, final SpaceInfoListener onListener);
    void getSpaces(final OnListener onListener);
    /**
     * startPosition and maxCount page the results as an offset followed by a row count.
     */
    void getSpaceFans(String token, String userId, SpaceInfo spaceInfo, String conditions, int startPosition, int maxCount,
                      final OnListener onListener);
    void getAllSpaceFans(String token, String userId, SpaceInfo spaceInfo, String conditions, int startPosition, int maxCount,
                      final OnListener onListener);
    void setSpaceBrowsingLog(String spaceId, JSONObject row, final OnListener onListener);

}
