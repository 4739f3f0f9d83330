// Stand-in for the Tencent COS upload SDK's FileInfo (the stored object an upload produced).
package com.tencent.upload.task.data;

public class FileInfo {
    private final String bucket;
    private final String path;
    private final long size;

    public FileInfo(String bucket, String path, long size) {
        this.bucket = bucket;
        this.path = path;
        this.size = size;
    }
}
