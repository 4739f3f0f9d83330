// Stand-in for AndroidVideoCache's Md5FileNameGenerator: a cached file is named by the MD5 of its URL plus the URL's extension.
package com.danikula.videocache.file;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    public String generate(String url) {
        String extension = extension(url);
        String name = md5(url);
        return extension.isEmpty() ? name : name + "." + extension;
    }

    private static String extension(String url) {
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot == -1 || dot < slash || dot + 2 + MAX_EXTENSION_LENGTH <= url.length()) {
            return "";
        }
        return url.substring(dot + 1);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
