/*
 * Measures a file, or a folder by recursively summing the lengths of its files, and converts the
 * byte count to the unit picked by one of the SIZETYPE constants.
 */
package com.cytenor.anterroom.common.util;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /* 文件或文件夹的大小，按 sizeType 换算单位 */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory, and File.length gives 0 for it.
        long size = file.isDirectory() ? getFilesSize(file) : file.length();
        // SIZETYPE_B and any unknown value fall to default and return plain bytes; 1536 bytes with
        // SIZETYPE_KB returns 1.5.
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / (1024.0 * 1024);
            case SIZETYPE_GB:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFilesSize(f) : f.length();
            }
        }
        return size;
    }
}
