/*
 * Declares the login-side operations: signing in by phone or by account with a country and
 * platform id, and logging the user into the IM server. It also covers fetching service URLs, city
 * lists, invitation text and dictionaries. Each result comes back through the passed listener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.main.listener.CityListener;

public interface LoginModel {
    void loginByPhone(String phone, String password, int countryId, int platform, BaseListener listener);
    void loginByAccount(String account, String password, int countryId, int platform, BaseListener listener);
    void loginToIMServer(String userName, String userId, BaseListener listener);
    void getServiceURL(int serviceType, String productCode, String osType, OnListener listener);
    void getCitiesAndHotCities(CityListener listener);
    void getAppInvitationMessage(String app, OnListener listener);
    void getDictionariesByConditions(OnListener listener);
}
