// Stand-in for the Tencent COS upload SDK's ObjectStatTask: looks a directory (type 0) or file (type 1) up among the objects kept in memory.
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.Task;

import java.util.Map;

/**
 * The response carries only the object's key in msg, while the SDK's stat reports the object's
 * attributes.
 */
public class ObjectStatTask extends Task {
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

    public ObjectStatTask(Const.FileType fileType, String bucket, String path, int type, IListener listener) {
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
        CmdTaskRsp rsp = new CmdTaskRsp();
        rsp.msg = key;
        listener.onSuccess(rsp);
    }
}
