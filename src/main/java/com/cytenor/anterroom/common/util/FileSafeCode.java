/*
 * Computes a file's SHA-1 digest by streaming it through MessageDigest in 8 KB chunks, closing the
 * stream even when a read fails.
 */
package com.cytenor.anterroom.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileSafeCode {

    /* 文件的 SHA-1 值（小写十六进制） */
    public static String getSha1(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
            // exactly two hex digits and the 20-byte digest becomes 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
