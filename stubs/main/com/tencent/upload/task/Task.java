// Stand-in for the Tencent COS upload SDK's task base: a request on the stored objects (path to whether it is a directory), signed with an auth string.
package com.tencent.upload.task;

import java.util.Map;

public abstract class Task {
    protected static final int ERR_NOT_FOUND = -197;
    protected static final int ERR_EXISTS = -178;
    protected static final int ERR_NOT_EMPTY = -173;

    private String auth;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public abstract void execute(Map<String, Boolean> objects);

    protected static String dirKey(String bucket, String path) {
        String key = key(bucket, path);
        return key.endsWith("/") ? key : key + "/";
    }

    protected static String key(String bucket, String path) {
        return "/" + bucket + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
