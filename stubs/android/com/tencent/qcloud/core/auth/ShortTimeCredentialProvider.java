// Stands in for the cloud storage SDK's ShortTimeCredentialProvider: secret id and key valid for a
// number of seconds. The backend stand-in asks for no keys.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
    }
}
