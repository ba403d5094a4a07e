// Stands in for the cloud storage SDK's CosXmlResult: accessUrl names the stored file, without a
// scheme (host:port/files/NAME).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    public String printResult() {
        return "accessUrl: " + accessUrl;
    }
}
