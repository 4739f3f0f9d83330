/*
 * Requests a verification code for a mobile phone and then checks a code the user entered. Both
 * calls are keyed by mobilePhone and codeType and carry no token, so they can be used before
 * login.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RVerifyCodeService extends RBaseService {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static RVerifyCodeService sInstance;

    public static RVerifyCodeService getInstance(){
        if(sInstance == null) sInstance = new RVerifyCodeService();
        return sInstance;
    }

    /**
     * codeType is sent as a JSON number under the same key that checkVerifyCode uses.
     */
    public void getVerifyCode(String mobilePhone, int codeType, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("codeType", codeType);
        execute("getVerifyCode", json, callback);
    }

    /**
     * The argument order puts codeType first, unlike getVerifyCode, but the keys sent are the
     * same, plus verifyCode.
     */
    public void checkVerifyCode(int codeType, String verifyCode, String mobilePhone, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("codeType", codeType);
        json.put("verifyCode", verifyCode);
        execute("checkVerifyCode", json, callback);
    }
}
