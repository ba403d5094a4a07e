/*
 * Covers signing in with phone and password from the mine tab, through the QQ and Weibo buttons,
 * and through a WeChat answer delivered to WXEntryActivity, then signing out from SettingActivity.
 * Each path is judged by SharePrefrenUtil's login flag and saved info. Where the server creates an
 * account for a third-party login, the matching entry in the server's "users" array is checked
 * too, found by thirdUser through its "third" key. The mine tab picks up login state when it
 * resumes, so tests pause and resume its controller before checking the name shown.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.text;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zentanix.activity.LoginActivity;
import com.zentanix.activity.SettingActivity;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends TestSupport {
    @Test
    public void accountLoginFromMineTab() {
        String phone = Accounts.addUser("小林", "pw1234");
        ActivityController<MainActivity> main = Accounts.mainTab(R.id.ll_my);
        assertEquals("立即登录", text(main.get(), R.id.user_name));
        click(main.get(), R.id.user_name);
        LoginActivity login = next(LoginActivity.class);
        // An empty account field is refused with a toast before any request.
        click(login, R.id.login_btn);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pwd, "wrong");
        click(login, R.id.login_btn);
        // The wrong-password answer comes from the server, so the toast is waited for rather than
        // read at once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharePrefrenUtil.isLogin());
        type(login, R.id.user_pwd, "pw1234");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharePrefrenUtil.isLogin());
        assertEquals(phone, SharePrefrenUtil.getInfo().getPhone());
        // The tab shows the account's name only after a pause and resume.
        main.pause().resume();
        assertEquals("小林", text(main.get(), R.id.user_name));
    }

    @Test
    public void qqAndWeiboLoginWechatMissing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat is not installed under Robolectric, so this button only shows a toast and the
        // screen stays open.
        click(login, R.id.wxlogin);
        assertEquals("尚未安装“微信”，无法使用此功能", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        click(login, R.id.qqlogin);
        waitFor(login::isFinishing);
        assertEquals("QQ用户", SharePrefrenUtil.getInfo().getName());
        // The first QQ login must have created a server account keyed by the third-party id.
        assertNotNull(thirdUser("qq:6C1F4B2A9E7D43A8B5C0D1E2F3A4B5C6"));
        // Clearing the flag lets a fresh login screen sign in again, this time through Weibo.
        SharePrefrenUtil.setIsLogin(false);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.weibologin);
        waitFor(again::isFinishing);
        assertTrue(SharePrefrenUtil.isLogin());
        assertEquals("微博用户5800000001", SharePrefrenUtil.getInfo().getName());
        // The saved user id must be the one the server gave the account for this Weibo id.
        assertEquals(thirdUser("weibo:5800000001").get("user_id").getAsInt(), SharePrefrenUtil.getInfo().getUser_id());
    }

    /** WeChat answers the login request through WXEntryActivity, as the SDK hands it on. */
    @Test
    public void wechatAnswerSignsInAndTheLoginScreenCloses() {
        ActivityController<MainActivity> main = Accounts.mainTab(R.id.ll_my);
        click(main.get(), R.id.user_name);
        // The login screen is built from the intent the mine tab started, set up and then paused,
        // as if it were in the background while WeChat answers.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause();
        SendAuth.Resp answer = new SendAuth.Resp();
        // A cancelled answer must close WXEntryActivity with a toast and leave the user signed
        // out.
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(answer);
        assertTrue(wx.isFinishing());
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharePrefrenUtil.isLogin());

        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code-1";
        // A new WXEntryActivity takes the second answer, because the first one has already
        // finished.
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        again.onResp(answer);
        waitFor(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Resuming the paused login screen lets it see the new login and finish itself.
        login.resume();
        assertTrue(login.get().isFinishing());
        String name = SharePrefrenUtil.getInfo().getName();
        assertTrue(name.startsWith("微信用户"));
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == SharePrefrenUtil.getInfo().getUser_id()) {
                // The account made from the WeChat code must get a unionid starting with u; its
                // full value is not checked.
                assertTrue(e.getAsJsonObject().get("unionid").getAsString().startsWith("u"));
            }
        }
        main.pause().resume();
        assertEquals(name, text(main.get(), R.id.user_name));
    }

    /** Login state: kept for later starts, cleared by logout, after which pages ask for login again. */
    @Test
    public void loginStateKeptUntilLogout() {
        String phone = Accounts.addUser("阿青", "pw");
        Accounts.login(phone, "pw");
        ActivityController<MainActivity> main = Accounts.mainTab(R.id.ll_my);
        assertEquals("阿青", text(main.get(), R.id.user_name));
        click(main.get(), R.id.user_name);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.to_out);
        assertTrue(setting.isFinishing());
        assertFalse(SharePrefrenUtil.isLogin());
        // Logout clears the saved info entirely, not just the login flag.
        assertNull(SharePrefrenUtil.getInfo());
        main.pause().resume();
        assertEquals("立即登录", text(main.get(), R.id.user_name));
        // Once signed out, the feedback entry leads to LoginActivity instead of feedback.
        click(main.get(), R.id.tv_feedback);
        next(LoginActivity.class);
    }

    /**
     * Searches the server's users linearly by their "third" key. Entries without that key are
     * skipped, and null means no such account exists.
     */
    private static com.google.gson.JsonObject thirdUser(String third) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().has("third") && third.equals(e.getAsJsonObject().get("third").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
