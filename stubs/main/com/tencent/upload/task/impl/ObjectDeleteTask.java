// Stand-in for the Tencent COS upload SDK's ObjectDeleteTask: removes an empty directory (type 0) or a file (type 1) from the objects kept in memory.
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.Task;

import java.util.Map;

public class ObjectDeleteTask extends Task {
    private final String bucket;
    private final String path;
    private final int type;
    private final IListener listener;

    public interface IListener {
        void onSuccess(CmdTaskRsp result);

        void onFailure(int ret, String msg);
    }

    public static class CmdTaskRsp {
        public String msg;
    }

    public ObjectDeleteTask(Const.FileType fileType, String bucket, String path, int type, IListener listener) {
        this.bucket = bucket;
        this.path = path;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void execute(Map<String, Boolean> objects) {
        String key = type == 0 ? dirKey(bucket, path) : key(bucket, path);
        if (!objects.containsKey(key)) {
            listener.onFailure(ERR_NOT_FOUND, "no such object: " + key);
            return;
        }
        if (type == 0) {
            for (String other : objects.keySet()) {
                if (other.startsWith(key) && !other.equals(key)) {
                    listener.onFailure(ERR_NOT_EMPTY, "directory not empty: " + key);
                    return;
                }
            }
        }
        objects.remove(key);
        CmdTaskRsp rsp = new CmdTaskRsp();
        rsp.msg = "deleted " + key;
        listener.onSuccess(rsp);
    }
}
