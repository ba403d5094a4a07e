// Stands in for the older cloud image-upload SDK's PhotoUploadTask. The app builds such tasks
// (RegisterActivity/SettingActivity.uploadimg) but never submits them, and uploads through the
// com.tencent.cos.xml stand-in instead, so this one keeps nothing.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class PhotoUploadTask implements ITask {
    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
    }

    public void setBucket(String bucket) {
    }

    public void setFileId(String fileId) {
    }

    public void setAuth(String auth) {
    }
}
