// Stands in for the cloud storage SDK's CosXmlServiceException: an upload the server refused.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
