// Replaces AndBase's com.ab.image.AbImageLoader for this app: loads http(s) and file images with memory and disk caches.
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ab.cache.image.AbBitmapResponse;
import com.ab.util.AbFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbImageLoader {
    private static final int TIMEOUT = 15000;
    private static AbImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "AbImageLoader");
        t.setDaemon(true);
        return t;
    });
    private final LruCache<String, Bitmap> memory;
    private final Map<ImageView, String> shown = new WeakHashMap<>();

    public interface OnImageListener {
        void onSuccess(ImageView imageView, Bitmap bitmap);

        void onLoading(ImageView imageView);

        void onError(ImageView imageView);

        void onEmpty(ImageView imageView);
    }

    private AbImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader(context);
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        download(imageView, url, -1, -1, new OnImageListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoading(ImageView view) {
            }

            @Override
            public void onError(ImageView view) {
                view.setImageBitmap(null);
            }

            @Override
            public void onEmpty(ImageView view) {
                view.setImageBitmap(null);
            }
        });
    }

    public void download(final ImageView imageView, final String url, final int width, final int height,
                         final OnImageListener listener) {
        if (url == null || url.trim().isEmpty()) {
            if (imageView != null) {
                shown.remove(imageView);
            }
            listener.onEmpty(imageView);
            return;
        }
        final String key = key(url, width, height);
        if (imageView != null) {
            shown.put(imageView, key);
        }
        Bitmap cached = memory.get(key);
        if (cached != null) {
            listener.onSuccess(imageView, cached);
            return;
        }
        listener.onLoading(imageView);
        executor.execute(() -> {
            Bitmap bitmap = null;
            boolean empty = false;
            try {
                File file = localFile(url);
                if (file == null) {
                    file = diskFile(url);
                    if (!file.exists() || file.length() == 0) {
                        fetch(url, file);
                    }
                }
                empty = file.exists() && file.length() == 0;
                bitmap = empty ? null : decode(file, width, height);
            } catch (Exception ignored) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            final boolean isEmpty = empty;
            if (result != null) {
                memory.put(key, result);
            }
            mainHandler.post(() -> {
                if (imageView != null && !key.equals(shown.get(imageView))) {
                    return;
                }
                if (result != null) {
                    listener.onSuccess(imageView, result);
                } else if (isEmpty) {
                    listener.onEmpty(imageView);
                } else {
                    listener.onError(imageView);
                }
            });
        });
    }

    public AbBitmapResponse getBitmapResponse(String url, int width, int height) {
        if (url == null || url.trim().isEmpty()) {
            return new AbBitmapResponse(null);
        }
        String key = key(url, width, height);
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            File file = localFile(url);
            if (file == null) {
                file = diskFile(url);
            }
            if (file.exists() && file.length() > 0) {
                bitmap = decode(file, width, height);
                if (bitmap != null) {
                    memory.put(key, bitmap);
                }
            }
        }
        return new AbBitmapResponse(bitmap);
    }

    private static String key(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    private static File localFile(String url) {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    private File diskFile(String url) {
        File dir = new File(AbFileUtil.getCacheDownloadDir(context), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    private static void fetch(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File tmp = new File(target.getPath() + ".tmp");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("cannot write " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
