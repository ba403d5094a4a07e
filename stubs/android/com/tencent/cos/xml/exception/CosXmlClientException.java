// Stands in for the cloud storage SDK's CosXmlClientException: an upload that failed on this side
// (file unreadable, server unreachable).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
