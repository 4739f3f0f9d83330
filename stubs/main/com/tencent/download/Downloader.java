// Stand-in for the Tencent COS download SDK's Downloader: fetches a URL over HTTP into a local cache file on a worker thread and answers its listeners there.
package com.tencent.download;

import android.content.Context;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Downloader {
    private static final int TIMEOUT_MS = 30000;

    private final File dir;
    private final Map<String, Job> jobs = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Downloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface DownloadListener {
        void onDownloadCanceled(String url);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadProgress(String url, long totalSize, float progress);
    }

    private static class Job {
        final List<DownloadListener> listeners = new ArrayList<>();
        volatile boolean canceled;
    }

    public Downloader(Context context, String appId, String persistenceId) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(base, persistenceId);
    }

    public boolean download(final String url, DownloadListener listener) {
        if (url == null || url.isEmpty() || listener == null) {
            return false;
        }
        final Job job;
        synchronized (jobs) {
            Job running = jobs.get(url);
            if (running != null) {
                running.listeners.add(listener);
                return true;
            }
            job = new Job();
            job.listeners.add(listener);
            jobs.put(url, job);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, job);
            }
        });
        return true;
    }

    public boolean cancel(String url, DownloadListener listener) {
        Job job;
        synchronized (jobs) {
            job = jobs.get(url);
            if (job == null || !job.listeners.remove(listener)) {
                return false;
            }
            if (job.listeners.isEmpty()) {
                job.canceled = true;
                jobs.remove(url);
            }
        }
        listener.onDownloadCanceled(url);
        return true;
    }

    public void cancelAll() {
        List<String> urls;
        synchronized (jobs) {
            urls = new ArrayList<>(jobs.keySet());
        }
        for (String url : urls) {
            List<DownloadListener> listeners;
            synchronized (jobs) {
                Job job = jobs.get(url);
                if (job == null) {
                    continue;
                }
                listeners = new ArrayList<>(job.listeners);
            }
            for (DownloadListener listener : listeners) {
                cancel(url, listener);
            }
        }
    }

    private void fetch(String url, Job job) {
        File file = new File(dir, fileName(url));
        File part = new File(dir, file.getName() + ".part");
        boolean ok = false;
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while (!job.canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        for (DownloadListener listener : listeners(job)) {
                            listener.onDownloadProgress(url, total, (float) done / total);
                        }
                    }
                }
            }
            ok = !job.canceled && part.renameTo(file);
        } catch (IOException e) {
            ok = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (!ok) {
                part.delete();
            }
        }
        List<DownloadListener> listeners;
        synchronized (jobs) {
            if (jobs.get(url) == job) {
                jobs.remove(url);
            }
            listeners = new ArrayList<>(job.listeners);
        }
        if (job.canceled) {
            return;
        }
        DownloadResult result = new DownloadResult(ok ? file.getPath() : null);
        for (DownloadListener listener : listeners) {
            if (ok) {
                listener.onDownloadSucceed(url, result);
            } else {
                listener.onDownloadFailed(url, result);
            }
        }
    }

    private List<DownloadListener> listeners(Job job) {
        synchronized (jobs) {
            return new ArrayList<>(job.listeners);
        }
    }

    private static String fileName(String url) {
        String path = url.split("\\?")[0];
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String ext = dot >= 0 ? last.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return name + ext;
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(url.hashCode()) + ext;
        }
    }
}
