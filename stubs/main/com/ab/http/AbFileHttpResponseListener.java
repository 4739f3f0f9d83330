// Replaces AndBase's com.ab.http.AbFileHttpResponseListener for this app: receives a download saved to a file.
package com.ab.http;

import java.io.File;

public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {
    File file;

    public AbFileHttpResponseListener(String url) {
    }

    public AbFileHttpResponseListener(File file) {
        this.file = file;
    }

    public abstract void onSuccess(int statusCode, File file);
}
