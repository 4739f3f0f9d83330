/*
 * Empties the app's internal and external cache folders plus any extra folder paths it is given,
 * and measures and formats folder sizes. cleanApplicationData hands each folder to the recursive
 * deleteFilesByDirectory. getFolderSize sums bytes recursively, and getFormatSize turns such a
 * byte count into a readable string.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /* 清除应用缓存（内部、外部缓存目录）以及指定的文件夹 */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFilesByDirectory(context.getCacheDir());
        // The external cache directory can be null when external storage is unavailable;
        // deleteFilesByDirectory returns at once on null, so no check is needed here.
        deleteFilesByDirectory(context.getExternalCacheDir());
        if (filepath == null)
            return;
        for (String path : filepath) {
            if (path != null)
                deleteFilesByDirectory(new File(path));
        }
    }

    /**
     * Empties the directory but keeps the directory itself; a null, missing or non-directory
     * argument does nothing.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory())
            return;
        File[] files = directory.listFiles();
        if (files == null)
            return;
        for (File item : files) {
            // Children are emptied first because File.delete cannot remove a directory that still
            // has entries.
            if (item.isDirectory())
                deleteFilesByDirectory(item);
            item.delete();
        }
    }

    /* 文件夹（或文件）的总字节数 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /* 字节数格式化为 B/KB/MB/GB/TB */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and the first unit below 1 wins: 1536 gives 1.5, printed as
        // "1.50KB" after rounding half up to two places, while 500 returns "500B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
