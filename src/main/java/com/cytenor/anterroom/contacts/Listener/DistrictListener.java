/*
 * Loading listener whose result is a list of district entries, with BaseListener's start and
 * finish hooks.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

public interface DistrictListener extends BaseListener
{
    void onGetDistrictList(ArrayList<BaseCityModuleInfo> districtList);
}
