/*
 * View callbacks for single and condition-based space lookups, plus attention add and remove, each
 * returning the affected SpaceInfo or list.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface SpaceInfoView extends BaseView
{
    void getSpacesInfoSuccess(SpaceInfo spaceInfo);
    void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> data);
    /**
     * Named addUserAttentionSpacesSuccess, unlike SpaceInfoListener's addSpaceAttentionSuccess, so
     * a class implementing both needs two methods.
     */
    void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo);
    void removeSpaceAttentionSuccess(SpaceInfo spaceInfo);
}
