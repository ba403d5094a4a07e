/*
 * Signs the user in with an account and password, or through QQ, WeChat or Weibo. The account, QQ
 * and Weibo paths each end in a server call whose reply goes to a new loginCallback, which hands
 * it to saveLogin. saveLogin clears the progress dialog, checks the reply code, stores the user
 * data and the login flag, and registers for push. The screen closes only when saveLogin returns
 * true. The WeChat path only sends the auth request, so this screen learns of its result through
 * the stored flag checked in onResume.
 */
package com.zentanix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.RegisterResponse;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.Utils;
import com.zentanix.util.WeiXinShareUtil;
import com.zentanix.view.LoginUI;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录：账号登录，QQ、微信、微博登录
 */
public class LoginActivity extends BaseBackActivity<LoginUI> {

    @Override
    protected Class<LoginUI> getDelegateClass() {
        return LoginUI.class;
    }

    @Override
    protected void initData() {

    }

    // 微信登录在 WXEntryActivity 中完成，回到登录页时关闭
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is checked on every resume, so a user who is already logged in and reaches this
        // screen also sees it close at once.
        if (SharePrefrenUtil.isLogin()) finishAnimationActivity();
    }

    @Override
    protected void bindEventListener() {
        // This activity is the listener for the back button and for every control; onClick tells
        // them apart by view id.
        getBaseTitleBar().setCenterTitle("登录");
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.login_btn.setOnClickListener(this);
        mViewDelegate.qqlogin.setOnClickListener(this);
        mViewDelegate.wxlogin.setOnClickListener(this);
        mViewDelegate.weibologin.setOnClickListener(this);
        mViewDelegate.get(R.id.to_register).setOnClickListener(this);
        mViewDelegate.get(R.id.to_findpwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.qqlogin:
                qqLogin();
                break;
            case R.id.wxlogin:
                wxLogin();
                break;
            case R.id.weibologin:
                weiboLogin();
                break;
            case R.id.to_register:
                startAnimationActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.to_findpwd:
                startAnimationActivity(new Intent(this, FindPwdActivity.class));
                break;
            // Any id without its own case closes the screen, and that includes the title bar's
            // back button.
            default:
                finishAnimationActivity();
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces typed in the password are
        // sent: "  bob " goes out as "bob".
        String name = mViewDelegate.username.getText().toString().trim();
        String pwd = mViewDelegate.userpwd.getText().toString();
        // An empty field stops here with a toast, before any dialog is shown or any request is
        // sent.
        if (TextUtil.isEmpty(name)) {
            ToastUtil.showTextToast("请输入账号");
            return;
        }
        if (TextUtil.isEmpty(pwd)) {
            ToastUtil.showTextToast("请输入密码");
            return;
        }
        // The dialog stays up until saveLogin dismisses it when the reply arrives.
        Utils.showProcessDialog(this, "登录中...");
        AppContext.getApi().login(name, pwd, loginCallback());
    }

    private void qqLogin() {
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // optString gives an empty string for a missing key, so a reply without a nickname
                // still logs in, with the name "".
                JSONObject json = (JSONObject) o;
                Utils.showProcessDialog(LoginActivity.this, "登录中...");
                // Sent as type qq, with the openid as the login id, an empty ph and logintype
                // android; this overload sends no unionid.
                AppContext.getApi().thridLogin("qq", json.optString("openid"), json.optString("nickname"),
                        json.optString("figureurl_qq_2"), json.optString("gender"), "", "android", loginCallback());
            }

            @Override
            public void onError(UiError uiError) {
                // No dialog is open yet on an error or a cancel, so only a toast is needed.
                ToastUtil.showTextToast("QQ登录失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.showTextToast("已取消QQ登录");
            }
        });
    }

    private void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeiXinShareUtil.APP_ID, true);
        // When WeChat is missing, nothing is registered or sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showTextToast("尚未安装“微信”，无法使用此功能");
            return;
        }
        api.registerApp(WeiXinShareUtil.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // No callback is attached here; the state value is returned with the auth reply, and the
        // scope snsapi_userinfo asks for access to the user's profile.
        req.state = "login";
        api.sendReq(req);
    }

    private void weiboLogin() {
        IWBAPI api = WBAPIFactory.createWBAPI(this);
        api.registerApp(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "all"));
        api.authorize(new WbAuthListener() {
            @Override
            public void onComplete(final Oauth2AccessToken token) {
                // The dialog covers two requests in turn: the Weibo profile fetch, then the login.
                Utils.showProcessDialog(LoginActivity.this, "登录中...");
                AppContext.getApi().getSinaUser(token.getAccessToken(), token.getUid(), new JsonCallback<JsonObject>(JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject user, Call call, Response response) {
                        // A profile without screen_name counts as a failed login. The dialog is
                        // closed here because this path never reaches saveLogin.
                        if (!user.has("screen_name")) {
                            Utils.dismissProcessDialog();
                            ToastUtil.showTextToast("微博登录失败");
                            return;
                        }
                        // The Weibo uid becomes the login id, sent with the profile's screen name,
                        // avatar URL and gender.
                        AppContext.getApi().thridLogin("weibo", token.getUid(), user.get("screen_name").getAsString(),
                                user.get("profile_image_url").getAsString(), user.get("gender").getAsString(), "", "android", loginCallback());
                    }
                });
            }
        });
    }

    // 登录成功后关闭
    private JsonCallback<RegisterResponse> loginCallback() {
        return new JsonCallback<RegisterResponse>(RegisterResponse.class) {
            @Override
            public void onSuccess(RegisterResponse d, Call call, Response response) {
                // On a failure code, saveLogin has already shown the server's message, and the
                // screen stays open for another try.
                if (saveLogin(LoginActivity.this, d)) finishAnimationActivity();
            }
        };
    }

    // 保存用户信息并注册推送（各种登录共用）；失败时提示原因
    public static boolean saveLogin(Context context, RegisterResponse d) {
        // The dialog is dismissed before the code check, so both outcomes clear it.
        Utils.dismissProcessDialog();
        // Only code 1 counts as success; any other code leaves the stored login state untouched.
        if (d.getCode() != 1) {
            ToastUtil.showTextToast(d.getMsg());
            return false;
        }
        // The user data is stored as its Gson JSON text.
        SharePrefrenUtil.setUserinfo(new Gson().toJson(d.getData()));
        SharePrefrenUtil.setIsLogin(true);
        // The push account is the user id as text, so 42 becomes "42".
        XGPushManager.registerPush(context, d.getData().getUser_id() + "");
        ToastUtil.showTextToast("登录成功");
        return true;
    }
}
