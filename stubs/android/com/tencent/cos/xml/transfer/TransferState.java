// Stands in for the cloud storage SDK's TransferState: the stages of an upload.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
