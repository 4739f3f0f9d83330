/*
 * Declares three loads reported through an OnListener: the user's spaces, the user's attention
 * spaces, and one space's members.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.listener.OnListener;

public interface GetSpacesModel {
    void getSpaceMembers(final SpaceInfo spaceInfo, final OnListener onListener);

    void getSpaces(final OnListener onListener);

    void getUserAttentionSpaces(final OnListener onListener);
}
