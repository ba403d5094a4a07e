// Stands in for the Weibo SDK's WbShareCallback: told when a share has gone out.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onComplete();
}
