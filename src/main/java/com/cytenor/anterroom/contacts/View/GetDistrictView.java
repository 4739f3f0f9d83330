/*
 * View callback that receives the loaded district entries as a list of BaseCityModuleInfo.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetDistrictView extends BaseView
{
    void onGetDistrictSuccess(ArrayList<BaseCityModuleInfo> baseCityModuleInfos);
}
