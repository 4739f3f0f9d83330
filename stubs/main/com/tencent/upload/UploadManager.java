// Stand-in for the Tencent COS upload SDK's UploadManager: keeps the stored objects in memory for this process and runs tasks on the main looper.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.Task;
import com.tencent.upload.task.impl.FileUploadTask;

import java.util.HashMap;
import java.util.Map;

public class UploadManager {
    private static final Map<String, Boolean> OBJECTS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public boolean sendCommand(Task task) {
        return run(task);
    }

    public boolean upload(FileUploadTask task) {
        return run(task);
    }

    private boolean run(final Task task) {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (OBJECTS) {
                    task.execute(OBJECTS);
                }
            }
        });
    }
}
