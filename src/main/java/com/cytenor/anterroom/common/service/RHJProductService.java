/*
 * Same request as the product-file service, but this class's name gives a different host.
 * setmServerHost strips the package and the first letter from the class name and appends it to
 * VERSION_ROOT_URL. The constructor sets the host before any call.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RHJProductService extends RBaseService {

    private static RHJProductService sInstance;

    public RHJProductService() {
        this.setmServerHost();
    }

    @Override
    public void setmServerHost() {
        // Worked example: RHJProductService after the last dot, then substring(1), gives
        // HJProductService. So mServerHost is VERSION_ROOT_URL + "HJProductService/".
        String className = getClass().getName();
        int lastIndex = className.lastIndexOf('.');
        if (-1 != lastIndex) {
            className = className.substring(lastIndex + 1);
        }
        mServerHost = Constant.VERSION_ROOT_URL + className.substring(1) + "/";
    }

    public static RHJProductService getInstance() {
        if (null == sInstance) sInstance = new RHJProductService();
        return sInstance;
    }

    /**
     * The endpoint name matches the one in RHJProductFileService; only the host derived above
     * tells the two apart.
     */
    public void getLastProductFile(String productCode, int osType, int versionKind, RServiceCallback serviceCallback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("productCode", productCode);
        json.put("osType", osType);
        json.put("versionKind", versionKind);
        execute("getLastProductFile", json, serviceCallback);
    }
}
