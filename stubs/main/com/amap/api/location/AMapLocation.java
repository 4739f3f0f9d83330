// Stand-in for AMap's AMapLocation (a location fix, or the error code saying why there is none).
package com.amap.api.location;

public class AMapLocation {
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;
    private String city;
    private String adCode;

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
