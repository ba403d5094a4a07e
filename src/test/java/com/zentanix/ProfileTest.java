/*
 * Robolectric tests of profile editing. Each test logs a new user in and opens settings. A row
 * there starts the editor screen, whose title-bar button saves the value. Because the test runs
 * both screens itself, finish takes the editor's result and hands it back to settings by hand. The
 * checks cover the toast shown for bad input, the info stored on the phone, the server's record of
 * the user and the Mine tab.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.text;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zentanix.activity.InputActivity;
import com.zentanix.activity.SettingActivity;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.SettingUI;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ProfileTest extends TestSupport {
    @Test
    public void editNameFromMineTab() {
        // addUser returns the new user's phone number, used to log in and to look the user up on
        // the server.
        String phone = Accounts.addUser("小米", "pw");
        Accounts.login(phone, "pw");
        ActivityController<MainActivity> main = Accounts.mainTab(R.id.ll_my);
        click(main.get(), R.id.user_avatar);
        SettingActivity setting = next(SettingActivity.class);
        // The woset labels show name, a second profile field, e-mail and phone. The editor rows
        // are numbered one higher: worl2 edits the name, worl4 the e-mail and worl5 the phone.
        assertEquals("小米", text(setting, R.id.woset1));
        assertEquals("爱喝咖啡", text(setting, R.id.woset2));
        assertEquals("t3@example.com", text(setting, R.id.woset3));
        assertEquals(phone, text(setting, R.id.woset4));
        InputActivity input = edit(setting, R.id.worl2);
        assertEquals("小米", text(input, R.id.input_info));
        // An empty name is refused with a toast, and the editor stays open for another try.
        type(input, R.id.input_info, "");
        save(input);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(input, R.id.input_info, "大米");
        finish(setting, input);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大米", text(setting, R.id.woset1));
        // The new name shows up in settings, in the stored info, on the server and, after a
        // resume, in the Mine tab.
        assertEquals("大米", SharePrefrenUtil.getInfo().getName());
        assertEquals("大米", Accounts.serverUser(phone).get("name").getAsString());
        main.pause().resume();
        assertEquals("大米", text(main.get(), R.id.user_name));
    }

    /** A bad e-mail is refused; a good one is saved while the other fields stay. */
    @Test
    public void emailMustBeValid() {
        String phone = Accounts.addUser("邮差", "pw");
        SettingActivity setting = settings(phone);
        InputActivity input = edit(setting, R.id.worl4);
        type(input, R.id.input_info, "me@shop");
        save(input);
        // Idling lets the check's toast show before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        type(input, R.id.input_info, "me@shop.cn");
        finish(setting, input);
        assertEquals("me@shop.cn", text(setting, R.id.woset3));
        assertEquals("me@shop.cn", SharePrefrenUtil.getInfo().getEmail());
        // Saving the e-mail leaves the name unchanged, both on the phone and on the server.
        assertEquals("邮差", SharePrefrenUtil.getInfo().getName());
        assertEquals("me@shop.cn", Accounts.serverUser(phone).get("email").getAsString());
        assertEquals("邮差", Accounts.serverUser(phone).get("name").getAsString());
    }

    /** A new phone needs the code sent to it. */
    @Test
    public void phoneChangeNeedsCode() {
        String phone = Accounts.addUser("换号", "pw");
        SettingActivity setting = settings(phone);
        InputActivity input = edit(setting, R.id.worl5);
        // The phone row opens a phone-and-code form in place of the single text box.
        assertEquals(View.VISIBLE, input.findViewById(R.id.setphone).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.input_info).getVisibility());
        String fresh = Accounts.newPhone();
        type(input, R.id.user_phone, fresh);
        click(input, R.id.nyzm);
        // The button counting down from 60 shows that the code request went through.
        waitFor(() -> "再次发送60".equals(text(input, R.id.nyzm)));
        assertEquals("请注意查收验证码", ShadowToast.getTextOfLatestToast());
        // Saving without a code gives a toast and nothing is sent.
        save(input);
        ShadowLooper.idleMainLooper();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // A code of all zeros is refused after the server answers; the real code is then read from
        // the server's codes.
        type(input, R.id.user_yzm, "000000");
        save(input);
        waitFor(() -> "您输入的验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(input, R.id.user_yzm, server.data.getAsJsonObject("codes").get(fresh).getAsString());
        finish(setting, input);
        assertEquals(fresh, text(setting, R.id.woset4));
        assertEquals(fresh, SharePrefrenUtil.getInfo().getPhone());
        // The server now finds the user under the new number, with the name kept.
        assertEquals("换号", Accounts.serverUser(fresh).get("name").getAsString());
    }

    /** A picked photo is uploaded and becomes the avatar, stored and on the server. */
    @Test
    public void avatarChange() {
        String phone = Accounts.addUser("头像", "pw");
        SettingActivity setting = settings(phone);
        Accounts.pickPhoto(setting, R.id.user_logo);
        // The upload is done once the stored photo address holds "/files/".
        waitFor(() -> SharePrefrenUtil.getInfo().getHead_photo().contains("/files/"));
        String url = SharePrefrenUtil.getInfo().getHead_photo();
        // The address must point at the local server's files path, named by two numbers joined
        // with an underscore and ending in .jpg.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+_\\d+\\.jpg"));
        assertEquals(url, Accounts.serverUser(phone).get("head_photo").getAsString());
    }

    /** Enter in the box saves the typed name, as the save button does. */
    @Test
    public void enterSavesTheName() {
        String phone = Accounts.addUser("回车", "pw");
        InputActivity input = edit(settings(phone), R.id.worl2);
        type(input, R.id.input_info, "新名");
        View box = input.findViewById(R.id.input_info);
        shadowOf(input).setCurrentFocus(box);
        // Only the key-down of Enter is sent, to the focused name box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(input::isFinishing);
        // The name typed in the box reaches the server without the save button being tapped.
        assertEquals("新名", Accounts.serverUser(phone).get("name").getAsString());
    }

    /** A picture that can't be read, or an upload that can't connect, ends in a toast and frees the screen. */
    @Test
    public void avatarFailuresAreShown() throws IOException {
        String phone = Accounts.addUser("传图", "pw");
        // The upload failures are checked by the shared helper, against the settings screen's
        // avatar view.
        RegisterTest.pickFailingAvatars(settings(phone), R.id.user_logo);
    }

    /** Settings opened logged out show the profile once refreshed after a login; leaving them keeps push on. */
    @Test
    public void settingsAfterLoginKeepPush() {
        // Opened while logged out, settings hide the logout button.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(View.GONE, c.get().findViewById(R.id.to_out).getVisibility());
        String phone = Accounts.addUser("回来", "pw");
        Accounts.login(phone, "pw");
        ((SettingUI) ReflectionHelpers.getField(c.get(), "mViewDelegate")).initInfo();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.to_out).getVisibility());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.login_type).getVisibility());
        // The screen is taken fully down before the push preference is read.
        c.pause().stop().destroy();
        String account = RuntimeEnvironment.getApplication().getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("account", null);
        // After leaving, the "account" entry of the xg_push preferences holds the server's user
        // id.
        assertEquals(Accounts.serverUser(phone).get("user_id").getAsString(), account);
    }

    private static SettingActivity settings(String phone) {
        Accounts.login(phone, "pw");
        // The login comes first, so the screen is built already showing that user's profile.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static InputActivity edit(SettingActivity setting, int row) {
        click(setting, row);
        return next(InputActivity.class);
    }

    private static void save(InputActivity input) {
        // Saving is the first right-hand button of the title bar.
        input.getBaseTitleBar().btn_right_1.performClick();
    }

    /** Saves, waits for the editor to close and hands its result to the settings screen. */
    private static void finish(SettingActivity setting, InputActivity input) {
        shadowOf(input).setCurrentFocus(input.findViewById(R.id.input_info));
        save(input);
        waitFor(input::isFinishing);
        // Settings started the editor for a result; that request is taken and the editor's result
        // code and intent are handed back to it.
        Intent asked = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}
