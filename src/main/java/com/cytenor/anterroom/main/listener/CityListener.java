/*
 * BaseListener callback that hands the receiver a city list made of ProvinceInfo entries.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface CityListener extends BaseListener{
    void onGetCityListListener(ArrayList<ProvinceInfo> cityInfoArrayList);
}
