// Stand-in for the Tencent COS upload SDK's DirCreateTask: creates a directory among the objects kept in memory.
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.Task;

import java.util.Map;

/**
 * The fileType and bizAttr arguments are ignored here, while the SDK's task sends bizAttr with the
 * create request.
 */
public class DirCreateTask extends Task {
    private final String bucket;
    private final String path;
    private final IListener listener;

    public interface IListener {
        void onSuccess(CmdTaskRsp result);

        void onFailure(int ret, String msg);
    }

    public static class CmdTaskRsp {
        public String msg;
    }

    public DirCreateTask(Const.FileType fileType, String bucket, String path, String bizAttr, IListener listener) {
        this.bucket = bucket;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void execute(Map<String, Boolean> objects) {
        String key = dirKey(bucket, path);
        if (objects.containsKey(key)) {
            listener.onFailure(ERR_EXISTS, "directory exists: " + key);
            return;
        }
        objects.put(key, true);
        CmdTaskRsp rsp = new CmdTaskRsp();
        rsp.msg = "created " + key;
        listener.onSuccess(rsp);
    }
}
