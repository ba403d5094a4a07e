/*
 * Receives the WeChat SDK callbacks carried by the intent it is started with. A request, or any
 * response other than a login authorization, just closes it. A successful authorization runs three
 * chained requests: it exchanges the code for an access token, fetches the WeChat user with that
 * token and openid, then logs into the app's backend with the user's fields. It saves the login
 * before finishing. A failure at any step dismisses the progress dialog, shows a failure toast and
 * finishes.
 */
package com.zentanix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.activity.LoginActivity;
import com.zentanix.entitys.RegisterResponse;
import com.zentanix.util.Utils;
import com.zentanix.util.WeiXinShareUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信回调：登录授权后用 code 换 token，取微信用户信息后登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the SDK's data to onReq or onResp below.
        api = WXAPIFactory.createWXAPI(this, WeiXinShareUtil.APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the new intent replaces the old one so that later getIntent
        // calls see it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results and other non-login responses close silently. A user cancel only toasts
        // and closes, since no dialog has been shown yet. Other error codes go through fail().
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showTextToast("已取消微信登录");
            finish();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            fail();
        } else {
            Utils.showProcessDialog(this, "登录中...");
            // The authorization code from the response goes into the query for the token request.
            AppContext.getApi().getAccessToken("appid=" + WeiXinShareUtil.APP_ID + "&secret=YOUR_WX_APP_SECRET&code="
                    + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new WXCallback() {
                @Override
                public void onSuccess(JsonObject token, Call call, Response response) {
                    // An answer without access_token counts as a failure even though the request
                    // itself succeeded.
                    if (!token.has("access_token")) {
                        fail();
                        return;
                    }
                    AppContext.getApi().getWXuserInfo(token.get("access_token").getAsString(), token.get("openid").getAsString(), new WXCallback() {
                        @Override
                        public void onSuccess(JsonObject user, Call call, Response response) {
                            // A user answer without unionid ends the login, because unionid is
                            // passed on to the backend.
                            if (!user.has("unionid")) {
                                fail();
                                return;
                            }
                            AppContext.getApi().thridLogin("weixin", user.get("openid").getAsString(), user.get("nickname").getAsString(),
                                    user.get("headimgurl").getAsString(), user.get("sex").getAsString(), "", "android",
                                    user.get("unionid").getAsString(), new JsonCallback<RegisterResponse>(RegisterResponse.class) {
                                        @Override
                                        public void onSuccess(RegisterResponse d, Call call, Response response) {
                                            // Hands the backend's answer to LoginActivity's saving
                                            // logic, then closes this activity.
                                            LoginActivity.saveLogin(WXEntryActivity.this, d);
                                            finish();
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }

    private void fail() {
        // dismissProcessDialog does nothing when no dialog is held, so fail() works both before
        // and after the dialog is shown.
        Utils.dismissProcessDialog();
        ToastUtil.showTextToast("微信登录失败");
        finish();
    }

    /** 微信接口的回答；请求失败时提示并关闭 */
    private abstract class WXCallback extends JsonCallback<JsonObject> {
        /**
         * Parses each WeChat answer as a raw JsonObject, so fields are looked up by name.
         */
        WXCallback() {
            super(JsonObject.class);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // A request error at any step of the chain ends the login through fail(), after the
            // base handling.
            super.onError(call, response, e);
            fail();
        }
    }
}
