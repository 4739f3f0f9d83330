// Replaces AndBase's com.ab.util.AbFileUtil for this app: the app's download cache directory.
package com.ab.util;

import android.content.Context;

import java.io.File;

public class AbFileUtil {

    public static String getCacheDownloadDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
