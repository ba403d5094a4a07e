// Stands in for the older cloud image-upload SDK's FileInfo: the uploaded file's url.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
