// Stand-in for the Tencent COS upload SDK's Dentry (one entry of a directory listing, serialized with Gson by the app).
package com.tencent.upload.task;

public class Dentry {
    private final String name;
    private final String path;
    private final int type;

    public Dentry(String name, String path, boolean dir) {
        this.name = name;
        this.path = path;
        this.type = dir ? 0 : 1;
    }
}
