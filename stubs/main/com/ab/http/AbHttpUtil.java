// Replaces AndBase's com.ab.http.AbHttpUtil for this app: HTTP requests on worker threads, answers on the main looper.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.util.AbFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AbHttpUtil instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AbHttpUtil");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int timeout = 10000;

    private AbHttpUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil(context);
        }
        return instance;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void postJson(final String url, AbJsonParams params, final AbStringHttpResponseListener listener) {
        final byte[] body = params.getJson().getBytes(UTF8);
        requestString(url, "application/json; charset=utf-8", body, listener);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        if (!params.hasParts()) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : params.strings.entrySet()) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            requestString(url, "application/x-www-form-urlencoded; charset=utf-8", sb.toString().getBytes(UTF8), listener);
            return;
        }
        String boundary = "----AbBoundary" + UUID.randomUUID().toString().replace("-", "");
        requestMultipart(url, boundary, params, listener);
    }

    public void get(final String url, final AbFileHttpResponseListener listener) {
        listener.onStart();
        final int time = timeout;
        if (listener.file == null) {
            String name = url.replaceAll("[?#].*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = Integer.toHexString(url.hashCode());
            }
            listener.file = new File(AbFileUtil.getCacheDownloadDir(context), name);
        }
        final File file = listener.file;
        executor.execute(() -> {
            int status = 0;
            try {
                HttpURLConnection conn = open(url, time);
                status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    String message = conn.getResponseMessage();
                    String content = readText(conn);
                    conn.disconnect();
                    fail(listener, status, content, new IOException("HTTP " + status + " " + message));
                    return;
                }
                final long total = conn.getContentLengthLong();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long written = 0;
                    long reported = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        written += n;
                        if (written - reported >= 32 * 1024) {
                            reported = written;
                            final long w = written;
                            mainHandler.post(() -> listener.onProgress(w, total));
                        }
                    }
                    final long w = written;
                    mainHandler.post(() -> listener.onProgress(w, total));
                } finally {
                    conn.disconnect();
                }
                final int code = status;
                mainHandler.post(() -> {
                    listener.onSuccess(code, file);
                    listener.onFinish();
                });
            } catch (Exception e) {
                file.delete();
                fail(listener, status, null, e);
            }
        });
    }

    private void requestString(final String url, final String contentType, final byte[] body,
                               final AbStringHttpResponseListener listener) {
        listener.onStart();
        final int time = timeout;
        executor.execute(() -> {
            int status = 0;
            try {
                HttpURLConnection conn = open(url, time);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                status = conn.getResponseCode();
                answer(conn, status, listener);
            } catch (Exception e) {
                fail(listener, status, null, e);
            }
        });
    }

    private void requestMultipart(final String url, final String boundary, final AbRequestParams params,
                                  final AbStringHttpResponseListener listener) {
        listener.onStart();
        final int time = timeout;
        executor.execute(() -> {
            int status = 0;
            try {
                HttpURLConnection conn = open(url, time);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setChunkedStreamingMode(8192);
                try (OutputStream out = conn.getOutputStream()) {
                    for (Map.Entry<String, String> e : params.strings.entrySet()) {
                        partHeader(out, boundary, e.getKey(), null, null);
                        out.write((e.getValue() == null ? "" : e.getValue()).getBytes(UTF8));
                        out.write("\r\n".getBytes(UTF8));
                    }
                    for (Map.Entry<String, File> e : params.files.entrySet()) {
                        File f = e.getValue();
                        partHeader(out, boundary, e.getKey(), f.getName(), contentType(f.getName()));
                        try (InputStream in = new FileInputStream(f)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        out.write("\r\n".getBytes(UTF8));
                    }
                    for (Map.Entry<String, byte[]> e : params.datas.entrySet()) {
                        String name = params.dataNames.get(e.getKey());
                        partHeader(out, boundary, e.getKey(), name, contentType(name));
                        out.write(e.getValue() == null ? new byte[0] : e.getValue());
                        out.write("\r\n".getBytes(UTF8));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
                }
                status = conn.getResponseCode();
                answer(conn, status, listener);
            } catch (Exception e) {
                fail(listener, status, null, e);
            }
        });
    }

    private static void partHeader(OutputStream out, String boundary, String name, String fileName, String type)
            throws IOException {
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append('"');
        }
        sb.append("\r\n");
        sb.append("Content-Type: ").append(type != null ? type : "text/plain; charset=utf-8").append("\r\n\r\n");
        out.write(sb.toString().getBytes(UTF8));
    }

    private static String contentType(String fileName) {
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type != null ? type : "application/octet-stream";
    }

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        return conn;
    }

    private void answer(HttpURLConnection conn, final int status, final AbStringHttpResponseListener listener)
            throws IOException {
        final String message = conn.getResponseMessage();
        final String content;
        try {
            content = readText(conn);
        } finally {
            conn.disconnect();
        }
        if (status < 200 || status >= 300) {
            fail(listener, status, content, new IOException("HTTP " + status + " " + message));
            return;
        }
        mainHandler.post(() -> {
            listener.onSuccess(status, content);
            listener.onFinish();
        });
    }

    private void fail(final AbHttpResponseListener listener, final int status, final String content, Throwable error) {
        final Throwable e = error.getMessage() != null ? error : new IOException(error.toString(), error);
        mainHandler.post(() -> {
            listener.onFailure(status, content, e);
            listener.onFinish();
        });
    }

    private static String readText(HttpURLConnection conn) throws IOException {
        InputStream in;
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            in = conn.getErrorStream();
        }
        if (in == null) {
            return "";
        }
        Charset charset = UTF8;
        String type = conn.getContentType();
        if (type != null && type.toLowerCase().contains("charset=")) {
            try {
                charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).replaceAll("[;\"'\\s].*$", ""));
            } catch (Exception ignored) {
                charset = UTF8;
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
