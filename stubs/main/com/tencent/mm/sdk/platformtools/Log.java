// Stand-in for the WeChat SDK's platformtools.Log (logging through android.util.Log).
package com.tencent.mm.sdk.platformtools;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
