// Replaces AndBase's com.ab.cache.image.AbBitmapResponse for this app: a cached image lookup's result, its bitmap possibly null.
package com.ab.cache.image;

import android.graphics.Bitmap;

public class AbBitmapResponse {
    private final Bitmap bitmap;

    public AbBitmapResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
