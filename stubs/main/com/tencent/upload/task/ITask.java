// Stand-in for the Tencent COS upload SDK's ITask (states of a transfer task).
package com.tencent.upload.task;

public interface ITask {
    enum TaskState {
        SENDING,
        SUCCEED,
        FAILED
    }
}
