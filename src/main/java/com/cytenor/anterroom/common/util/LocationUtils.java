/*
 * Runs a one-shot AMap location request: each call creates a fresh client, stops it as soon as its
 * first result arrives, and hands that result to the caller's listener.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils {

    /* 单次定位：拿到第一次结果后停止定位并回调 listener */
    public static void startLocation(Context context, final AMapLocationListener listener) {
        // The application context keeps the client from holding on to a passed-in activity.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                client.stopLocation();
                listener.onLocationChanged(aMapLocation);
            }
        });
        client.startLocation();
    }
}
