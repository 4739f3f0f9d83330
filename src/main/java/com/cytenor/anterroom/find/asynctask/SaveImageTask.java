/*
 * Downloads the image at params[0] on a background thread, writes it to an "anterroom" folder in
 * the public Pictures directory and asks the media scanner to index it. onPostExecute then shows
 * the outcome as a toast on the main thread. An exception at any step produces the failure message
 * instead.
 */
package com.cytenor.anterroom.find.asynctask;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网页中的图片并保存到相册
 */
public class SaveImageTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String result;
        try {
            String imgUrl = params[0];
            // The public Pictures folder lets gallery apps list the file once it has been scanned.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "anterroom");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Naming by current time in milliseconds keeps earlier saves from being overwritten;
            // the .jpg extension is used whatever format the server sends.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl).openConnection();
            // Either 15-second timeout throws an exception, which leads to the failure message.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            connection.disconnect();

            // This broadcast makes the media scanner add the file, so it shows up in gallery apps.
            MyApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // The success message is formatted with the folder path.
            result = MyApplication.getInstance().getString(R.string.save_image_success, dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            result = MyApplication.getInstance().getString(R.string.save_image_fail);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The application context is used, so the toast does not depend on any activity still
        // being alive.
        Toast.makeText(MyApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
    }
}
