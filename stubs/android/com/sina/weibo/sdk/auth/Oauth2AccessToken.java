// Stands in for the Weibo SDK's Oauth2AccessToken: the signed-in account (uid, access token).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid, accessToken;

    public Oauth2AccessToken(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
