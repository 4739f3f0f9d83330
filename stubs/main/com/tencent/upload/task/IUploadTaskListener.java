// Stand-in for the Tencent COS upload SDK's IUploadTaskListener (progress and outcome of a file upload).
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadStateChange(ITask.TaskState state);

    void onUploadProgress(long totalSize, long sendSize);

    void onUploadSucceed(FileInfo result);

    void onUploadFailed(int errorCode, String errorMsg);
}
