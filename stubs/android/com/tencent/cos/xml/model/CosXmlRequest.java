// Stands in for the cloud storage SDK's CosXmlRequest: the request an upload result belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
