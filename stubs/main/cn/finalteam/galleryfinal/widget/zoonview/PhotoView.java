// Replacement for GalleryFinal's zoomable PhotoView: an ImageView that scales and rotates as a whole and hands out what it shows as a bitmap.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the view itself; PhotoView zooms the image within it.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setPhotoViewRotation(float rotationDegree) {
        setRotation(rotationDegree);
    }

    public void RotateAndScale(int degree, float scale) {
        setPhotoViewRotation(degree);
        setScale(scale);
    }

    public Bitmap getVisibleRectangleBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
