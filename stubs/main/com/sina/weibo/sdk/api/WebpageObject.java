// Stand-in for the Weibo SDK's WebpageObject (a web page attached to a Weibo post, with its thumbnail).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    private static final int THUMB_QUALITY = 85;

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out);
        thumbData = out.toByteArray();
    }
}
