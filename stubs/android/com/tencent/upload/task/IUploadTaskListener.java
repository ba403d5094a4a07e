// Stands in for the older cloud image-upload SDK's IUploadTaskListener: an upload task's progress
// and outcome.
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo result);

    void onUploadStateChange(ITask.TaskState state);

    void onUploadProgress(long totalSize, long sendSize);

    void onUploadFailed(int errorCode, String errorMsg);
}
