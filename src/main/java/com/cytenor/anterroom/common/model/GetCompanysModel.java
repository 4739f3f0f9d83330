package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Results land in GlobalData.companyInfos and are signalled through OnListener callbacks.
 */
public interface GetCompanysModel {
    void getCompanys(OnListener listener);
    void getCompaniesByConditions(String token,String userId, String companId, OnListener listener);

}
