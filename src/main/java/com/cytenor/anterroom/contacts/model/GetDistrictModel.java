/*
 * Fetches a list of cities or districts for the given query parameters, delivered through a
 * DistrictListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.DistrictListener;

public interface GetDistrictModel {
    void getCitiesByConditions(String params, DistrictListener districtListener);
}
