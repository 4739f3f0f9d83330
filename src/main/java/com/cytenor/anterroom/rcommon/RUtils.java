/*
 * Static helpers used across the app: string checks and trimming, JSON and URL query parsing, file
 * naming, copying and image compression, and Glide image display with optional circular crop. It
 * also covers system queries and alarms, a date filter list, IM nickname sync, and WeChat sharing.
 * The image helpers share decodeSampled and the EXIF rotation pair readPictureDegree and
 * rotaingImageView, and Glide display goes through loadImage. File, image and JSON helpers catch
 * their checked exceptions and return an empty string, null, 0, a fallback path or nothing instead
 * of throwing.
 */
package com.cytenor.anterroom.rcommon;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用通用工具：字符串、JSON、文件、图片、分享与界面辅助
 */
public class RUtils {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Entries are lowercase and have no dots. extIn matches against them after lowercasing the
     * input and removing a leading dot.
     */
    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXTS = {"mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb", "m4v"};
    /**
     * MAX_IMAGE_SIZE is the longest-edge target for decodeSampled when compressing images.
     * THUMB_SIZE is the WeChat thumbnail edge and half the decode target for makeThumb_ka.
     */
    private static final int MAX_IMAGE_SIZE = 1280;
    private static final int THUMB_SIZE = 150;

    /**
     * Result of getJSONType. ERROR covers empty input, text that starts with neither a brace nor a
     * bracket, and text that fails to parse.
     */
    public enum JSON_TYPE {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR
    }

    /* ---------- 字符串 ---------- */

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so three spaces return true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Maps null to an empty string and leaves every other string untouched, including blank ones.
     */
    public static String filerEmpty(String str) {
        return str == null ? "" : str;
    }

    /* 超过 length 个字符时截断并加省略号 */
    public static String getSubString(String str, int length) {
        if (str == null)
            return "";
        // The ellipsis is added after length characters, so the result can be length+3 long. For
        // example, abcdef with 4 gives abcd... A negative length with a non-empty string throws
        // from substring.
        return str.length() > length ? str.substring(0, length) + "..." : str;
    }

    /* 由正文生成标题：取第一行，最多 20 个字符 */
    public static String subTitle(String content) {
        String text = filerEmpty(content).trim();
        // Only the first line is kept, and it is trimmed again before the 20-character cut. For
        // example, two spaces, Hi, a newline and there gives Hi.
        int lineEnd = text.indexOf('\n');
        if (lineEnd >= 0)
            text = text.substring(0, lineEnd).trim();
        return subTitle(text, 20);
    }

    public static String subTitle(String content, int length) {
        String text = filerEmpty(content).trim();
        // A plain cut with no ellipsis, unlike getSubString.
        return text.length() > length ? text.substring(0, length) : text;
    }

    public static void setTextView(TextView textView, String text) {
        textView.setText(filerEmpty(text));
    }

    public static void setTextView(TextView textView, String text, int maxLength) {
        textView.setText(getSubString(text, maxLength));
    }

    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9. Spaces, dashes
        // and a country code all fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        // The domain needs at least two dot-separated labels after the @ sign, so a bare host name
        // fails.
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static String listToString(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        // Items are joined with commas and no spaces, and an empty list gives an empty string. A
        // comma is written only once the buffer holds text, so leading empty items vanish: an
        // empty item followed by b gives b. A null item appends the text null.
        for (String item : list) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(item);
        }
        return sb.toString();
    }

    /* 从 JSON 字符串（可带 "@@" 前缀，如 Params）中取 key 对应的值，取不到时返回空串 */
    public static String JSONObject2String(String key, String json) {
        if (isEmpty(json))
            return "";
        try {
            // Every @@ in the text is removed, not only a leading one. optString turns non-string
            // values into text, so a number 5 gives 5.
            return new JSONObject(json.replace("@@", "")).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    /* URL 中 ? 之后的参数 */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null)
            return params;
        // Without a ? there is no query, so an empty map is returned.
        int index = url.indexOf('?');
        if (index < 0)
            return params;
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        // Any fragment after # is dropped before the query is split into pairs.
        if (hash >= 0)
            query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no = or an empty name are skipped. A later duplicate name overwrites the
            // earlier value.
            if (eq <= 0)
                continue;
            try {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // When decoding fails, for example on a malformed % escape, the raw value is
                // stored instead.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    public static JSON_TYPE getJSONType(String str) {
        if (isEmpty(str))
            return JSON_TYPE.JSON_TYPE_ERROR;
        String text = str.trim();
        try {
            if (text.startsWith("{")) {
                // The text is parsed only to check it; the parsed object is discarded.
                new JSONObject(text);
                return JSON_TYPE.JSON_TYPE_OBJECT;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return JSON_TYPE.JSON_TYPE_ARRAY;
            }
        } catch (JSONException e) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }

    /* ---------- 文件 ---------- */

    /* 文件名（不含路径与扩展名） */
    public static String getFileName(String path) {
        String name = filerEmpty(path);
        // The query part is cut first, so a name such as photo.jpg?x=1 gives photo.
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole, so .nomedia stays .nomedia.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /* 扩展名（不含点） */
    public static String getFileExt(String path) {
        String name = filerEmpty(path);
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Unlike getFileName, a leading dot counts here, so .nomedia gives nomedia. A name with no
        // dot gives an empty string.
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    private static boolean extIn(String ext, String[] exts) {
        if (isEmpty(ext))
            return false;
        // Case, surrounding spaces and a leading dot are ignored, so .JPG matches jpg.
        String value = ext.trim().toLowerCase(Locale.getDefault());
        if (value.startsWith("."))
            value = value.substring(1);
        for (String item : exts) {
            if (item.equals(value))
                return true;
        }
        return false;
    }

    public static boolean isImage(String ext) {
        return extIn(ext, IMAGE_EXTS);
    }

    public static boolean isVideo(String ext) {
        return extIn(ext, VIDEO_EXTS);
    }

    public static String getMIMEType(File file) {
        String ext = getFileExt(file.getName()).toLowerCase(Locale.getDefault());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    public static Uri getUriFromFile(File file) {
        return Uri.fromFile(file);
    }

    /* forOtherApp 为 true 时（Android 7.0 起）通过 FileProvider 生成可授权给其他应用的 content Uri */
    public static Uri getUriFromFile(File file, boolean forOtherApp) {
        // Below Android 7.0, or when the Uri is only for this app, a plain file Uri is returned.
        // The authority is the package name plus .fileprovider and must match a FileProvider
        // declared with that authority.
        if (forOtherApp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = MyApplication.getInstance();
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /* 在外部存储根目录下创建目录：1 成功，-1 失败 */
    public static int CreateFileToSDCard(String path) {
        if (isEmpty(path) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return -1;
        // path is relative to the external storage root. A directory that already exists also
        // counts as success.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + path);
        return dir.exists() || dir.mkdirs() ? 1 : -1;
    }

    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        // Returns without doing anything when the source is missing, is not a regular file, or
        // cannot be read.
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead())
            return;
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists())
            toFile.getParentFile().mkdirs();
        // With rewrite false, an existing target is left alone and nothing is copied.
        if (toFile.exists()) {
            if (!rewrite)
                return;
            toFile.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            // Copies in 8 KiB chunks. The streams are closed in finally even if a read or write
            // fails, which can leave a partial target.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are logged rather than thrown, so a failing close on one stream does not skip
     * closing the next.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null)
            return;
        if (file.getParentFile() != null && !file.getParentFile().exists())
            file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a .png name, in any case, is written as PNG. Every other name gets JPEG at
            // quality 90; PNG ignores the quality value.
            Bitmap.CompressFormat format = "png".equalsIgnoreCase(getFileExt(file.getName()))
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /* 压缩图片为 JPG（最长边不超过 1280，按 EXIF 方向摆正）；deleteSource 为 true 时删除原图 */
    public static void saveImageToJPG(File srcFile, File destFile, boolean deleteSource) {
        // The image is decoded at reduced size, so the full-resolution image is not loaded. A null
        // decode means nothing is written and the source is kept.
        Bitmap bitmap = decodeSampled(srcFile.getAbsolutePath(), MAX_IMAGE_SIZE);
        if (bitmap == null)
            return;
        int degree = readPictureDegree(srcFile.getAbsolutePath());
        // The rotation is applied to the pixels, because the JPEG written by compress carries no
        // EXIF orientation.
        if (degree != 0)
            bitmap = rotaingImageView(degree, bitmap);
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns before deleteSource is checked, so the original file
            // survives.
            return;
        } finally {
            close(out);
            // Recycled in finally, so the bitmap is released on both success and failure.
            bitmap.recycle();
        }
        if (deleteSource)
            srcFile.delete();
    }

    /* 生成图片的缩略图文件（应用缓存目录），返回其路径 */
    public static String makeThumb_ka(String srcFilePath) {
        // Decodes to about 300 px. If the decode or write fails, the source path itself is
        // returned, so callers get a path either way.
        Bitmap bitmap = decodeSampled(srcFilePath, THUMB_SIZE * 2);
        if (bitmap == null)
            return srcFilePath;
        int degree = readPictureDegree(srcFilePath);
        if (degree != 0)
            bitmap = rotaingImageView(degree, bitmap);
        // The thumbnail is named after the source's base name plus _ka.jpg in the app cache. Two
        // sources with the same base name in different folders therefore overwrite each other.
        File thumb = new File(MyApplication.getInstance().getCacheDir(), getFileName(srcFilePath) + "_ka.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumb);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return srcFilePath;
        } finally {
            close(out);
            bitmap.recycle();
        }
        return thumb.getAbsolutePath();
    }

    /* 文件、缩略图或网络图片显示到 ImageView */
    public static void setIcon(ImageView imageView, String path, boolean isFolder, boolean isCircle) {
        // Folders and files get different placeholders. An empty path shows the placeholder
        // without calling Glide.
        int placeholder = isFolder ? R.mipmap.cloud_folder : R.mipmap.cloud_file_image;
        if (isEmpty(path)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // Strings starting with http load as URLs; anything else is read as a local File.
        Object source = path.startsWith("http") ? path : new File(path);
        loadImage(imageView, source, placeholder, isCircle);
    }

    /* ---------- 图片 ---------- */

    private static Bitmap decodeSampled(String path, int maxSize) {
        if (isEmpty(path))
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the current scaled size still reaches maxSize on either
        // side. A large image therefore ends with its longest edge below twice maxSize. For
        // example, 4000x3000 with 1280 stops at sample 2, giving 2000x1500. An unreadable file
        // leaves the bounds at -1, so the loop stops and the second decode returns null.
        while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag counts as normal. Flipped and transposed values also map
            // to 0, so mirroring is not undone.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read reports no rotation instead of failing.
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Builds a new, filtered, rotated bitmap. The input bitmap is left as it is and not
        // recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /* 读取图片并按 EXIF 方向摆正 */
    public static Bitmap GetRightOritationNew(String path) {
        // A null decode passes straight through, because rotaingImageView returns null for null
        // input.
        Bitmap bitmap = decodeSampled(path, MAX_IMAGE_SIZE);
        int degree = readPictureDegree(path);
        return degree == 0 ? bitmap : rotaingImageView(degree, bitmap);
    }

    public static Bitmap getBitmapForFile(String path) {
        // Decodes at full size with no sampling, unlike decodeSampled.
        return isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A missing target makes openInputStream throw FileNotFoundException, which this
            // method turns into null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /* content:// 或 file:// Uri 对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        // A file Uri maps directly to its path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Reads the DATA column. If the provider does not expose it, there is no row or no
                // column, and the result is null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0)
                        return cursor.getString(index);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }
        // Any other scheme, including a null one, falls back to the raw path part.
        return uri.getPath();
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Crops the centered square of the shorter side. For example, 300x200 takes columns 50 to
        // 250.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the white circle was drawn, which leaves the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static int calculateInSampleSize(Bitmap bitmap, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (bitmap == null)
            return inSampleSize;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Both ratios are rounded and the smaller one is chosen, so one side can stay above its
        // target. For example, 4000x3000 for 1000x1000 gives min(3, 4) = 3.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
        }
        return inSampleSize;
    }

    public static Bitmap generateQRCode(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The content is encoded as UTF-8 into a fixed 480x480 matrix.
            BitMatrix matrix = new QRCodeWriter().encode(filerEmpty(content), BarcodeFormat.QR_CODE, 480, 480, hints);
            int[] pixels = new int[480 * 480];
            for (int y = 0; y < 480; y++)
                for (int x = 0; x < 480; x++)
                    pixels[y * 480 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, 480, 480, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 头像显示 */
    public static void setSmallHead(ImageView imageView, String url) {
        setSmallHead(imageView, url, false);
    }

    public static void setSmallHead(ImageView imageView, String url, boolean isCircle) {
        if (isEmpty(url)) {
            // Without a URL, the bundled default head is decoded and shown directly,
            // circle-cropped when requested.
            Bitmap head = BitmapFactory.decodeResource(imageView.getResources(), R.mipmap.contacts_head_icon);
            imageView.setImageBitmap(isCircle ? getCircleBitmap(head) : head);
            return;
        }
        Object source = url.startsWith("http") ? url : new File(url);
        loadImage(imageView, source, R.mipmap.contacts_head_icon, isCircle);
    }

    private static void loadImage(final ImageView imageView, Object source, int placeholder, final boolean isCircle) {
        // Uses the application context, so requests are not tied to an activity's lifecycle.
        Context context = imageView.getContext().getApplicationContext();
        if (isCircle) {
            // asBitmap with a custom target lets the loaded bitmap be circle-cropped before it is
            // set. The placeholder and error images are shown uncropped.
            Glide.with(context).load(source).asBitmap().placeholder(placeholder).error(placeholder)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(getCircleBitmap(resource));
                        }
                    });
        } else {
            Glide.with(context).load(source).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /* 点击位置是否在 view 之外 */
    public static boolean outSideView(MotionEvent event, View view) {
        if (view == null)
            return true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Points on the edges count as inside. Raw screen coordinates are compared with the view's
        // on-screen position, so scrolling and nesting are taken into account. A null view counts
        // as outside.
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    /* ---------- 系统 ---------- */

    /* className 对应的 Activity 是否在前台 */
    public static boolean isForeground(Context context, String className) {
        if (context == null || isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android, getRunningTasks can be limited to the caller's own tasks. When it
        // returns nothing usable, the activity recorded on the application is checked instead.
        List<ActivityManager.RunningTaskInfo> list = am == null ? null : am.getRunningTasks(1);
        if (list != null && list.size() > 0 && list.get(0).topActivity != null)
            return className.equals(list.get(0).topActivity.getClassName());
        Activity current = MyApplication.getInstance().currentActivity;
        return current != null && className.equals(current.getClass().getName());
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setRemindClock(Context context, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. On newer Android
        // versions, repeating alarms may be batched rather than fired exactly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, operation);
    }

    public static void setRemindClock(Context context, long triggerAtMillis, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    public static void cancelClock(Context context, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels any alarm whose PendingIntent matches operation by intent equality, not only the
        // same object.
        am.cancel(operation);
    }

    /* 日期筛选项：全部、今天、本周、本月、前 6 个月、自定义 */
    public static List<String> getDateList(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.all));
        list.add(context.getString(R.string.common_today));
        list.add(context.getString(R.string.common_this_week));
        list.add(context.getString(R.string.common_this_month));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Each step moves to the first of the month and then back one month. The six entries are
        // therefore the six previous months, newest first: in month M they run from M-1 down to
        // M-6.
        for (int i = 1; i <= 6; i++) {
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, -1);
            list.add(format.format(calendar.getTime()));
        }
        list.add(context.getString(R.string.common_custom_date));
        return list;
    }

    /* 同步腾讯 IM 昵称 */
    public static void uploadTxUserNick(String nickName) {
        // Null becomes an empty nickname. Failures are only logged, and success does nothing.
        TIMFriendshipManager.getInstance().setNickName(filerEmpty(nickName), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                android.util.Log.e("RUtils", "setNickName failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /* ---------- 分享 ---------- */

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 only checks that the package exists. On Android 11 and later, package
            // visibility rules can make an installed app look absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    public static IWXAPI initWX(Context context) {
        // The true argument asks the SDK to check the app signature. The app is registered here so
        // the returned api is ready for sendWX.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /* 分享缩略图：没有图片时使用应用图标 */
    public static Bitmap getWXThumb(Context context, Bitmap thumb) {
        if (thumb != null)
            return thumb;
        // Falls back to the launcher icon. decodeResource can still return null, which shareWX
        // checks.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    private static void sendWX(IWXAPI api, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request as its transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    public static void shareWX(Activity activity, IWXAPI api, WXMediaMessage msg, Bitmap thumb, int scene) {
        Bitmap source = getWXThumb(activity, thumb);
        if (source != null) {
            // The thumbnail is forced to 150x150, which stretches non-square sources.
            Bitmap scaled = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(scaled);
        }
        sendWX(api, msg, scene);
    }

    public static void shareWX(Activity activity, IWXAPI api, int scene, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // No image is passed, so a web page share uses the launcher icon as its thumbnail.
        shareWX(activity, api, msg, null, scene);
    }

    public static void shareWX(IWXAPI api, String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        // Text shares carry no thumbnail.
        sendWX(api, msg, scene);
    }

    public static void shareWX(Activity activity, IWXAPI api, Bitmap bitmap, int scene) {
        if (bitmap == null)
            return;
        // The full bitmap goes into the image object, and a 150x150 scaled copy becomes the
        // thumbnail. A null bitmap sends nothing.
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        sendWX(api, msg, scene);
    }
}
