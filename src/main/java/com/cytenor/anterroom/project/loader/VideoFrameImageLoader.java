/*
 * Takes a frame from a local or http video and keeps the result in a shared in-memory LRU cache,
 * keyed by a sanitized form of the path. When the frame is cached, cutVideoFrameImage answers at
 * once on the caller's thread. Otherwise a two-thread pool decodes the frame with
 * MediaMetadataRetriever, caches it, and posts the bitmap to the listener on the main thread.
 * getInstance builds one instance per process from the application context.
 */
package com.cytenor.anterroom.project.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoFrameImageLoader {

    private static VideoFrameImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoFrameImageLoader(Context context) {
        // The cache budget is one eighth of the heap limit, in KiB. For example, a 256 MiB
        // maxMemory gives 32768 KiB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KiB to match the budget. For example, a 1280x720 ARGB_8888 frame
                // has 5120 row bytes, which gives 5120*720/1024 = 3600.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static synchronized VideoFrameImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoFrameImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public static String formatVideoUrl(String url) {
        // Removes every non-word character, so the key holds only letters, digits and underscores.
        // For example, /sdcard/a.mp4 becomes sdcardamp4, so paths that differ only in punctuation
        // share one entry. Null gives an empty key.
        return url == null ? "" : url.replaceAll("[^\\w]", "");
    }

    public Bitmap getBitmapFormMemCache(String key) {
        return memoryCache.get(key);
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored for a key is kept, so a second decode of the same path does not
        // replace it. Null results from failed decodes are not cached.
        if (getBitmapFormMemCache(key) == null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public void cutVideoFrameImage(final String path, final OnFrameImageLoaderListener listener) {
        final String key = formatVideoUrl(path);
        Bitmap cached = getBitmapFormMemCache(key);
        if (cached != null) {
            if (listener != null) {
                listener.onImageLoader(cached, path);
            }
            return;
        }
        // Two calls for the same uncached path both start a decode, because nothing marks a path
        // as in progress.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getVideoFrame(path);
                addBitmapToMemoryCache(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the decode fails, the listener is not called at all.
                        if (listener != null && bitmap != null) {
                            listener.onImageLoader(bitmap, path);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                // Any path starting with http, including https, uses the header-map overload, here
                // with an empty map.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Release runs on both the success and failure paths, so the native retriever is
                // freed either way.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnFrameImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String filePath);
    }
}
