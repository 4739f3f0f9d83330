// Replacement for GalleryFinal's PhotoBaseActivity: the base of the gallery's screens, taking each picked photo and ending with a failure message.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public abstract class PhotoBaseActivity extends Activity {
    private static final long FINISH_DELAY_MS = 500;

    protected abstract void takeResult(PhotoInfo photoInfo);

    protected void resultFailureDelayed(String errorMsg, boolean delayFinish) {
        GalleryFinal.deliverFailure(errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        if (delayFinish) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, FINISH_DELAY_MS);
        } else {
            finish();
        }
    }
}
