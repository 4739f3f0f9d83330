/*
 * Returns a per-app cache folder named video-cache. It prefers external cache storage when that is
 * mounted and otherwise uses the internal cache directory.
 */
package com.cytenor.anterroom.project.loader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = getCacheDirectory(context);
        File individualDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
        if (!individualDir.exists()) {
            // The folder is created on first use, so callers can write into it right away.
            individualDir.mkdirs();
        }
        return individualDir;
    }

    private static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache is the fallback in both cases.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
