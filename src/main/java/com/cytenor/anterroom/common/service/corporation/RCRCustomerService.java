/*
 * Exposes one company-scoped customer operation, updateCustomer. It puts token, userId, companyId
 * and a row object into an RJsonParams and passes it, with the callback, to the inherited execute
 * under the name updateCustomer. The lazily created shared instance takes its service path from
 * RCompanyRootService's no-argument constructor.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRCustomerService extends RCompanyRootService {

    private static RCRCustomerService sInstance;

    public static RCRCustomerService getInstance() {

        if (sInstance == null) {
            sInstance = new RCRCustomerService();
        }
        return sInstance;
    }



    public void updateCustomer(String token, String userId, String companyId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("row", row);
        execute("updateCustomer", jsonParams, callback);
    }
}
