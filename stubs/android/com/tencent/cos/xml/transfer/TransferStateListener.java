// Stands in for the cloud storage SDK's TransferStateListener: told each stage of an upload.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
