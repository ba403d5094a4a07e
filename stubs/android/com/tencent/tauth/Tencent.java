// Stands in for the QQ SDK's Tencent entry point. A plain sign-in and share service: QQ counts as
// present, sign-in answers with the stand-in's own account and a share is accepted; answers reach
// the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zentanix.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener, "ret", 0, "openid", "6C1F4B2A9E7D43A8B5C0D1E2F3A4B5C6", "access_token", "qq-token-6C1F4B2A",
                "expires_in", 7776000, "nickname", "QQ用户", "gender", "男",
                "figureurl_qq_2", AppConfig.getApiBaseUrl() + "/files/qq_avatar.jpg");
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, "ret", 0);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, "ret", 0);
    }

    private void answer(final IUiListener listener, Object... keysAndValues) {
        if (listener == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                response.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
