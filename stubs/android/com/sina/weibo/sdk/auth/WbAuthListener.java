// Stands in for the Weibo SDK's WbAuthListener: receives the signed-in account.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);
}
