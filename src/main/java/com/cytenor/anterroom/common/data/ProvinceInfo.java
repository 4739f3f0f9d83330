/*
 * Extends BaseCityModuleInfo with an RCityEntity reference that is null until set, and a public
 * list of BaseCityModuleInfo entries that starts empty.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

public class ProvinceInfo  extends BaseCityModuleInfo{
    private RCityEntity RCity;
    public ArrayList<BaseCityModuleInfo> cityInfos = new ArrayList<>();

    public RCityEntity getRCity() {
        return RCity;
    }

    public void setRCity(RCityEntity RCity) {
        this.RCity = RCity;
    }
}
