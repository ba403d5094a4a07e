// Stands in for the older cloud image-upload SDK's ITask: an upload task and its states.
package com.tencent.upload.task;

public interface ITask {
    enum TaskState {
        WAITING, SENDING, SUCCEED, FAILED
    }
}
