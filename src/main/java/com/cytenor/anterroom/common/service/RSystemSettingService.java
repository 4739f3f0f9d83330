/*
 * Fetches system settings through a lazily created shared instance, always prefixing the caller's
 * conditions with a fixed IndustryCode filter before handing them to execute.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RSystemSettingService extends RBaseService {
    private static RSystemSettingService sInstance;

    public static RSystemSettingService getInstance(){
        if(sInstance == null){
            sInstance = new RSystemSettingService();
        }

        return sInstance;
    }

    public void getSystemSetting(String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        String systemCondition = "IndustryCode='XSHY' and ";
        RJsonParams params = new RJsonParams();
        // The caller's text is wrapped in parentheses so an OR inside it stays under the filter.
        // For example, a=1 or b=2 becomes IndustryCode='XSHY' and  ( a=1 or b=2 ).
        params.put("conditions", systemCondition + " ( " + conditions + " ) ");

        execute("getSystemSetting", params, callback);
    }
}
