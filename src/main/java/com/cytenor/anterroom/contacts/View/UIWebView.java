/*
 * Declares one callback that receives the user's attention space as a SpaceInfo.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface UIWebView extends BaseView
{
    void getUserAttentionSpacesSuccess(SpaceInfo spaceInfo);
}
