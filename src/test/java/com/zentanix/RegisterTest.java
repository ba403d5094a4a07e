/*
 * Robolectric tests of sign-up. The code button counts down from 60, and each form check gives its
 * own toast in a fixed order. A full sign-up with a code and an uploaded avatar creates the server
 * user, and avatar uploads can fail. pickFailingAvatars is package-visible so the profile test can
 * run the same failures on its screen. The helpers request a code and wait for the countdown, tap
 * register and compare the toast, and read the code the server holds for a phone.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.text;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.zentanix.activity.LoginActivity;
import com.zentanix.activity.RegisterActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends TestSupport {
    @Test
    public void signUpWithCodeAndAvatar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.to_register);
        RegisterActivity reg = next(RegisterActivity.class);
        // A four-digit number is refused with a toast before any code is requested.
        type(reg, R.id.user_phone, "1234");
        click(reg, R.id.nyzm);
        assertEquals("请正确输入您的联系电话", ShadowToast.getTextOfLatestToast());
        String phone = Accounts.newPhone();
        requestCode(reg, phone);
        type(reg, R.id.user_yzm, code(phone));
        type(reg, R.id.user_name, "新朋友");
        type(reg, R.id.user_pwd, "secret1");
        Accounts.pickPhoto(reg, R.id.headpic);
        // The hint over the avatar is hidden once the picked photo is uploaded.
        waitFor(() -> reg.findViewById(R.id.headpictxt).getVisibility() == View.GONE);
        click(reg, R.id.regg);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject u = Accounts.serverUser(phone);
        assertEquals("新朋友", u.get("name").getAsString());
        // The server keeps the password as typed and the avatar address on its files path.
        assertEquals("secret1", u.get("password").getAsString());
        assertTrue(u.get("head_photo").getAsString(),
                u.get("head_photo").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+_\\d+\\.jpg"));
    }

    /** The code button counts down a minute; only then can a new code be asked for. */
    @Test
    public void codeCountdown() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Accounts.newPhone();
        requestCode(reg, phone);
        assertEquals("验证码即将发送到您的手机", ShadowToast.getTextOfLatestToast());
        // While counting down, the button is disabled.
        assertFalse(reg.findViewById(R.id.nyzm).isEnabled());
        Accounts.seconds(1);
        assertEquals("再次发送59", text(reg, R.id.nyzm));
        // This tap comes while the button is disabled, so it shows no toast.
        click(reg, R.id.nyzm);
        Accounts.seconds(58);
        // 1 + 58 seconds leave the label at 1. One more second restores the label and enables the
        // button.
        assertEquals("再次发送1", text(reg, R.id.nyzm));
        Accounts.seconds(1);
        assertEquals("获取验证码", text(reg, R.id.nyzm));
        assertTrue(reg.findViewById(R.id.nyzm).isEnabled());
        requestCode(reg, phone);
        // Two toasts in all, one per real request, show that the tap during the countdown did
        // nothing.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Sign-up asks for phone, code, nickname, password and avatar in turn; a wrong code or a known phone stops it. */
    @Test
    public void signUpChecksEachStep() {
        String known = Accounts.addUser("老用户", "pw");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each tap on register with one more field filled gives the toast for the first field
        // still missing: phone, code, nickname, password, then avatar.
        check(reg, "请正确输入您的联系电话");
        type(reg, R.id.user_phone, known);
        check(reg, "请正确输入您的验证码");
        type(reg, R.id.user_yzm, "000000");
        check(reg, "请正确输入您的昵称");
        type(reg, R.id.user_name, "新人");
        check(reg, "请正确设置您的密码");
        type(reg, R.id.user_pwd, "pw2");
        check(reg, "请选择头像");
        // A code can be requested for a number that is already registered.
        requestCode(reg, known);
        Accounts.pickPhoto(reg, R.id.headpic);
        waitFor(() -> reg.findViewById(R.id.headpictxt).getVisibility() == View.GONE);
        click(reg, R.id.regg);
        // The all-zeros code typed earlier is refused first. With the right code, the known number
        // is refused, and the server's user keeps the old name.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.user_yzm, code(known));
        click(reg, R.id.regg);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals("老用户", Accounts.serverUser(known).get("name").getAsString());
    }

    /** A picture that can't be read, or an upload that can't connect, ends in a toast and frees the screen. */
    @Test
    public void avatarFailuresAreShown() throws IOException {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        pickFailingAvatars(reg, R.id.headpic);
        // After both failures, the avatar hint is still shown.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.headpictxt).getVisibility());
    }

    /** Picks an unreadable picture, then a good one while uploads can't connect; each ends in a toast, the dialog closed. */
    static void pickFailingAvatars(Activity screen, int pickView) throws IOException {
        File junk = junkPicture();
        // The junk file is the newest picture, so this pick takes it and fails.
        Accounts.pickPhoto(screen, pickView);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // With the junk gone, the next pick gets a readable picture.
        junk.delete();
        // Both failures show the same text, so a rising toast count is what shows the second one
        // arrived.
        int toasts = ShadowToast.shownToastCount();
        // Uploads now go to port 1 on the local host, so they can't connect.
        AppConfig.setApiBaseUrl("http://127.0.0.1:1");
        Accounts.pickPhoto(screen, pickView);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A file in the Pictures folder, newer than any the picker gets, that is not an image. */
    private static File junkPicture() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: such data decodes to null
        File junk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "junk.jpg");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), "not a picture".getBytes());
        // 86400000 ms is one day, so the file's time lies a day ahead of now.
        junk.setLastModified(System.currentTimeMillis() + 86400000L);
        return junk;
    }

    private static void requestCode(RegisterActivity reg, String phone) {
        type(reg, R.id.user_phone, phone);
        click(reg, R.id.nyzm);
        // The label reading 60 marks that the code request was answered.
        waitFor(() -> "再次发送60".equals(text(reg, R.id.nyzm)));
    }

    private static void check(RegisterActivity reg, String message) {
        click(reg, R.id.regg);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String code(String phone) {
        // The code the server holds for this phone, read from its codes by number.
        return server.data.getAsJsonObject("codes").get(phone).getAsString();
    }
}
