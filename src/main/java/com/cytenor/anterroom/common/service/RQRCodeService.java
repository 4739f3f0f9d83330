/*
 * Wraps two server actions that produce a QR code and read back what a code stands for. The
 * private constructor makes getInstance the only way code outside this class can get an instance.
 * Both methods send token and userId plus their own keys through the inherited execute, and the
 * result arrives via the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RQRCodeService extends RBaseService {

    private static RQRCodeService sInstance = null;

    /**
     * Private, so other classes cannot create a second instance directly.
     */
    private RQRCodeService() {
    }

    public static RQRCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new RQRCodeService();
        }

        return sInstance;
    }

    /**
     * type is sent as an int and value as a string. The code gives no meaning to particular type
     * numbers.
     */
    public void getQRCode (String token, String userId,int type, String value, RServiceCallback rServiceCallback)
            throws JSONException,UnsupportedEncodingException{
        RJsonParams rJsonParams=new RJsonParams();
        rJsonParams.put("token",token);
        rJsonParams.put("userId",userId);
        rJsonParams.put("type",type);
        rJsonParams.put("value",value);
        execute("getQRCode",rJsonParams,rServiceCallback);
    }

    /**
     * Sends only key besides the credentials, asking the server for the value behind it.
     */
    public void getQRCodeValue(String token, String userId, String key, RServiceCallback rServiceCallback)
        throws JSONException, UnsupportedEncodingException{
        RJsonParams rJsonParams=new RJsonParams();
        rJsonParams.put("token",token);
        rJsonParams.put("userId",userId);
        rJsonParams.put("key",key);
        execute("getQRCodeValue",rJsonParams,rServiceCallback);
    }
}
