/*
 * Takes the password reset screen through its two steps using the server's "codes" map, where each
 * sent code is stored under its phone number. requestCode types a phone and waits until the button
 * reads 确定 and a 60-second countdown shows. The code is then typed into the same R.id.regist_phone
 * field, and a correct code turns the button into 确认修改 for the two password fields. The tests
 * cover a full reset followed by login with the new password, each rejected input, and the
 * countdown turning into a resend link. refusing serves the code-0 reply that makes a request
 * fail.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.text;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zentanix.activity.FindPwdActivity;
import com.zentanix.activity.LoginActivity;
import com.zentanix.util.SharePrefrenUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindPwdTest extends TestSupport {
    @Test
    public void newPasswordThenLogsIn() {
        String phone = Accounts.addUser("老友", "oldpw");
        // The login screen is built first and left open, so after the reset it can sign in with
        // the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.to_findpwd);
        FindPwdActivity find = next(FindPwdActivity.class);
        // This number is rejected with a toast before any code is requested.
        type(find, R.id.regist_phone, "23800000001");
        click(find, R.id.regist_btn);
        assertEquals("请正确输入您的联系电话", ShadowToast.getTextOfLatestToast());
        requestCode(find, phone);
        // The code goes into the phone field, which the screen reuses for the code in the second
        // step.
        type(find, R.id.regist_phone, code(phone));
        click(find, R.id.regist_btn);
        waitFor(() -> "确认修改".equals(text(find, R.id.regist_btn)));
        type(find, R.id.regist_pwd, "newpw1");
        // In the password step, regist_name holds the repeated password, and the two entries must
        // match.
        type(find, R.id.regist_name, "newpw1");
        click(find, R.id.regist_btn);
        waitFor(find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pwd, "newpw1");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        // The saved phone shows that this account, with newpw1, is the one that signed in.
        assertEquals(phone, SharePrefrenUtil.getInfo().getPhone());
    }

    /** Each step checks its input: the code, then both passwords present and equal. */
    @Test
    public void eachStepChecksItsInput() {
        String phone = Accounts.addUser("旧友", "oldpw");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        requestCode(find, phone);
        // A click before any code is typed must be refused with a toast.
        click(find, R.id.regist_btn);
        assertEquals("请正确输入您的验证码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.regist_phone, "000000");
        click(find, R.id.regist_btn);
        waitFor(() -> "您输入的验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the first step: the button text stays 确定 and the password field stays
        // hidden.
        assertEquals("确定", text(find, R.id.regist_btn));
        assertEquals(View.GONE, find.findViewById(R.id.regist_pwd).getVisibility());
        type(find, R.id.regist_phone, code(phone));
        click(find, R.id.regist_btn);
        waitFor(() -> "确认修改".equals(text(find, R.id.regist_btn)));
        type(find, R.id.regist_pwd, "a1");
        click(find, R.id.regist_btn);
        assertEquals("请正确输入您的密码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.regist_name, "a2");
        click(find, R.id.regist_btn);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        // Neither rejected attempt reached the server, so the stored password is still oldpw.
        assertEquals("oldpw", Accounts.serverUser(phone).get("password").getAsString());
        find.getBaseTitleBar().btn_left_back.performClick();
        assertTrue(find.isFinishing());
    }

    /** The wait shows the seconds left for a minute, then turns into a link that sends a new code. */
    @Test
    public void resendAfterCountdown() throws IOException {
        String phone = Accounts.addUser("等等", "pw");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        requestCode(find, phone);
        View resend = find.findViewById(R.id.regist_phone_time);
        assertFalse(resend.isClickable());
        // After 59 of the 60 seconds the label shows 1 second left, and one more second turns it
        // into the clickable resend link.
        Accounts.seconds(59);
        assertEquals("接收信息大约还需1秒", text(find, R.id.regist_phone_time));
        Accounts.seconds(1);
        assertEquals("收不到验证码?", text(find, R.id.regist_phone_time));
        assertTrue(resend.isClickable());
        // A refused request starts no countdown, so the link stays usable.
        HttpServer down = refusing();
        resend.performClick();
        waitFor(() -> "验证码申请失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refusing server is stopped and the app pointed back at the test server before the
        // next request.
        down.stop(0);
        pointAppAtServer();
        assertTrue(resend.isClickable());
        // Removing the old code lets the wait below tell that a new one was sent, instead of
        // seeing the first.
        server.data.getAsJsonObject("codes").remove(phone);
        resend.performClick();
        waitFor(() -> server.data.getAsJsonObject("codes").has(phone)
                && text(find, R.id.regist_phone_time).equals("接收信息大约还需60秒"));
    }

    /**
     * Shared first step for every test. The countdown must start at 60 and the info line must end
     * with the phone the code was sent to.
     */
    private static void requestCode(FindPwdActivity find, String phone) {
        type(find, R.id.regist_phone, phone);
        click(find, R.id.regist_btn);
        waitFor(() -> "确定".equals(text(find, R.id.regist_btn)));
        assertEquals("接收信息大约还需60秒", text(find, R.id.regist_phone_time));
        assertTrue(text(find, R.id.regist_phone_info).endsWith(phone));
    }

    /** Points the app at a server that answers every request with code 0, a refusal. */
    static HttpServer refusing() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the base
        // URL; a backlog of 0 uses the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            byte[] b = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            // The length given in the headers matches the body, and closing the exchange ends the
            // reply.
            ex.close();
        });
        s.start();
        // Callers must stop the returned server and call pointAppAtServer to undo this, as
        // resendAfterCountdown does.
        AppConfig.setApiBaseUrl("http://127.0.0.1:" + s.getAddress().getPort());
        return s;
    }

    private static String code(String phone) {
        // Reads the code stored for this phone. When none has been sent, get returns null and
        // getAsString throws.
        return server.data.getAsJsonObject("codes").get(phone).getAsString();
    }
}
