// Stand-in for the Tencent COS upload SDK's FileUploadTask: records a local file as an object kept in memory, reporting state, progress and the result.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.Task;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.util.Map;

/**
 * Nothing is read or sent: the file only has to exist, progress is reported once with the whole
 * length, and bizAttr and the appid are ignored, whereas the SDK's task uploads the bytes and
 * reports progress as they go.
 */
public class FileUploadTask extends Task {
    private final String bucket;
    private final String srcPath;
    private final String destPath;
    private final boolean insertOnly;
    private final IUploadTaskListener listener;
    private String appid;

    public FileUploadTask(String bucket, String srcPath, String destPath, String bizAttr, boolean insertOnly, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.insertOnly = insertOnly;
        this.listener = listener;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public void execute(Map<String, Boolean> objects) {
        listener.onUploadStateChange(ITask.TaskState.SENDING);
        File src = srcPath == null ? null : new File(srcPath);
        String key = key(bucket, destPath);
        if (src == null || !src.isFile()) {
            listener.onUploadStateChange(ITask.TaskState.FAILED);
            listener.onUploadFailed(ERR_NOT_FOUND, "no such file: " + srcPath);
            return;
        }
        if (insertOnly && objects.containsKey(key)) {
            listener.onUploadStateChange(ITask.TaskState.FAILED);
            listener.onUploadFailed(ERR_EXISTS, "object exists: " + key);
            return;
        }
        objects.put(key, false);
        listener.onUploadProgress(src.length(), src.length());
        listener.onUploadStateChange(ITask.TaskState.SUCCEED);
        listener.onUploadSucceed(new FileInfo(bucket, key, src.length()));
    }
}
