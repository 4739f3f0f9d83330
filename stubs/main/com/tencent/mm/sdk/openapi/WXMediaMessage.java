// Stand-in for the WeChat SDK's WXMediaMessage (a message to share: title, description, thumbnail and a media object).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    private static final int THUMB_QUALITY = 85;

    public String title;
    public String description;
    public IMediaObject mediaObject;
    private byte[] thumbData;

    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out);
        thumbData = out.toByteArray();
    }
}
