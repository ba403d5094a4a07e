// Stands in for the older cloud image-upload SDK's UploadManager, which the app only declares and
// closes; the app uploads through the com.tencent.cos.xml stand-in.
package com.tencent.upload;

public class UploadManager {
    public void close() {
    }
}
