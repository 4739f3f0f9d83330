/*
 * Reads the active network from the connectivity service of the MyApplication instance and
 * classifies it, either as a yes/no Wi-Fi check or as a label for Wi-Fi, 2G, 3G, 4G, none or
 * unknown. Both public methods share getActiveNetworkInfo, which yields null when the service or
 * an active network is missing.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cytenor.anterroom.MyApplication;

public class NetWorkUtil {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isWifiAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // True only for a connected active network of Wi-Fi type; mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* 当前网络类型："Wi-Fi"、"2G"、"3G"、"4G"、"无"（无网络）、"未知" */
    public static String getCurrentNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A missing network and one that is not yet connected both give "无".
        if (info == null || !info.isConnected())
            return "无";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "Wi-Fi";
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, give "未知".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return "未知";
        // Mobile networks are graded by their TelephonyManager subtype; any subtype not listed
        // below gives "未知".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "未知";
        }
    }
}
