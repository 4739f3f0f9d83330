// Replacement for GalleryFinal's entry point: hands picking to Android's own picker and camera through GalleryPickActivity and returns PhotoInfo paths to the callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static ThemeConfig getGalleryTheme() {
        return coreConfig == null ? null : coreConfig.getThemeConfig();
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            }
            return;
        }
        FunctionConfig functionConfig = config != null ? config : coreConfig.getFunctionConfig();
        if (functionConfig == null) {
            functionConfig = new FunctionConfig.Builder().build();
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        // Starts GalleryPickActivity, which hands off to the system picker instead of
        // GalleryFinal's own photo grid; only the max size, camera and media type reach it, and
        // nothing else in the FunctionConfig has any effect.
        Intent intent = new Intent(coreConfig.getContext(), GalleryPickActivity.class)
                .putExtra(GalleryPickActivity.EXTRA_MAX_SIZE, functionConfig.getMaxSize())
                .putExtra(GalleryPickActivity.EXTRA_CAMERA, functionConfig.isEnableCamera())
                .putExtra(GalleryPickActivity.EXTRA_VIDEO, functionConfig.isVideo())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }

    static void attach(Activity activity) {
        if (coreConfig != null && coreConfig.getPauseOnScrollListener() != null) {
            coreConfig.getPauseOnScrollListener().setActivity(activity);
        }
    }

    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onHanlderSuccess(requestCode, photos);
        }
    }

    static void deliverFailure(String errorMsg) {
        OnHanlderResultCallback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onHanlderFailure(requestCode, errorMsg);
        }
    }
}
