/*
 * Wraps company operations as calls to the inherited execute. Each public method puts the caller's
 * token and userId, plus its own arguments, into a fresh RJsonParams under fixed key names. It
 * then passes that object to execute with an operation name equal to the method name and hands the
 * callback on unchanged. getInstance creates one shared instance lazily. The no-argument
 * constructor sets the service path through RCompanyRootService.setmServerHost, which gives
 * COMPANY_ROOT_PATH plus "CRCompanyService/" here.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RCRCompanyService extends RCompanyRootService {

    /**
     * Null until the first getInstance call, then holds the instance that every later call
     * returns.
     */
    private static RCRCompanyService sInstance;

    /**
     * Only the first call constructs, and later calls return the same object. The class keeps its
     * implicit public constructor, so new can still create separate instances, each with the same
     * derived path.
     */
    public static RCRCompanyService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRCompanyService();
        }
        return sInstance;
    }

    /**
     * conditions goes into the parameters as an unparsed string. Nothing here checks or
     * restructures it.
     */
    public void getCompaniesByConditions(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getCompaniesByConditions", jsonParams, callback);
    }

    public void getMyCompanies(String token, String userId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getMyCompanies", jsonParams, callback);
    }

    /**
     * companyId picks the company, and row carries the new field values as one JSONObject placed
     * under "row" as given.
     */
    public void modifyCompany(String token, String userId, String companyId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        jsonParams.put("row", row);
        execute("modifyCompany", jsonParams, callback);
    }

    public void removeCompany(String token, String userId, String companyId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        execute("removeCompany", jsonParams, callback);
    }

    /**
     * No companyId is sent, because the new company is described only by row.
     */
    public void addCompany(String token, String userId, JSONObject row, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("row", row);
        execute("addCompany", jsonParams, callback);
    }

    /**
     * Sends the same three identifiers as removeCompany under a different operation name.
     */
    public void signOutCompany(String token, String userId, String companyId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("companyId", companyId);
        execute("signOutCompany", jsonParams, callback);
    }
}
