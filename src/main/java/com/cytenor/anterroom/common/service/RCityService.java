/*
 * Client for the city lookup endpoints. Each method puts a conditions value into RJsonParams and
 * calls the inherited execute with the endpoint name; results come back through the callback. The
 * private constructor keeps getInstance as the only entry point.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RCityService extends RBaseService {
    private static RCityService sInstance;

    private RCityService() {
    }

    public static RCityService getInstance() {
        if (null == sInstance) sInstance = new RCityService();
        return sInstance;
    }

    public void getCitiesAndHotCities(String conditions, RServiceCallback serviceCallback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("conditions", "");
        execute("getCitiesAndHotCities", jsonParams, serviceCallback);
    }

    /**
     * Unlike the other service calls, this request carries no token or user id, only the
     * conditions string.
     */
    public void getCitiesByConditions(String conditions, RServiceCallback serviceCallback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("conditions", conditions);
        execute("getCitiesByConditions", jsonParams, serviceCallback);
    }
}
