// Stands in for the Weibo SDK's Oauth2AccessToken: the signed-in account (uid, token, name, avatar).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid, accessToken, screenName, avatar;

    public Oauth2AccessToken(String uid, String accessToken, String screenName, String avatar) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.screenName = screenName;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatar() {
        return avatar;
    }
}
