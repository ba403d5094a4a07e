// Stands in for the cloud storage SDK's QCloudCredentialProvider: gives the service its keys.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
