// Replacement for GalleryFinal's picking screens: a window-less activity that starts Android's own picker (and camera, when enabled), copies the chosen items to local files and returns them as PhotoInfos.
package cn.finalteam.galleryfinal;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryPickActivity extends PhotoBaseActivity {
    static final String EXTRA_MAX_SIZE = "max_size";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_VIDEO = "video";

    private static final int REQUEST_PICK = 1;
    private static final int JPEG_QUALITY = 90;

    private final ArrayList<PhotoInfo> photos = new ArrayList<>();
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        GalleryFinal.attach(this);
        if (savedInstanceState != null) {
            return;
        }
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1);
        Intent intent = pick;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            Intent camera = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            resultFailureDelayed("No app can pick " + (video ? "videos" : "photos"), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                String error = null;
                try {
                    files.addAll(copyPicked(data));
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            resultFailureDelayed(failure, false);
                            return;
                        }
                        for (File file : files) {
                            // Each path points to a copy in the app's cache folder, except for
                            // file: URIs, which keep their own path; GalleryFinal instead returns
                            // the gallery file paths it reads from MediaStore.
                            takeResult(new PhotoInfo(file.getPath()));
                        }
                        GalleryFinal.deliverSuccess(photos);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        GalleryFinal.attach(null);
        super.onDestroy();
    }

    @Override
    protected void takeResult(PhotoInfo photoInfo) {
        // The system picker cannot cap how many items are chosen, so items past maxSize are
        // silently dropped here; GalleryFinal's own grid stops the user at the limit.
        if (photos.size() < maxSize) {
            photos.add(photoInfo);
        }
    }

    private List<File> copyPicked(Intent data) throws IOException {
        List<File> files = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                files.add(copy(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            files.add(copy(data.getData()));
        } else if (data.getParcelableExtra("data") instanceof Bitmap) {
            Bitmap bitmap = data.getParcelableExtra("data");
            File file = target("IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            files.add(file);
        }
        return files;
    }

    private File copy(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = target(displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null || name.isEmpty()) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            name = "PICK_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext);
        }
        return name;
    }

    private File target(String name) throws IOException {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name);
        return file.exists() ? new File(dir, System.currentTimeMillis() + "_" + name) : file;
    }
}
