// Stands in for the Weibo SDK's WBAPIFactory. Sign-in answers, on the main thread, with the
// stand-in's own account; a share of text and picture is accepted and reported done.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void authorize(final WbAuthListener listener) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(new Oauth2AccessToken("5800000001", "weibo-token-5800000001"));
                    }
                });
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, final WbShareCallback callback) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        };
    }
}
