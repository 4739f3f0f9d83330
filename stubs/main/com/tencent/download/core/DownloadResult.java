// Stand-in for the Tencent COS download SDK's DownloadResult (the local file a download wrote).
package com.tencent.download.core;

public class DownloadResult {
    private final String path;

    public DownloadResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
