/*
 * Robolectric tests of the Mine tab. The first test checks the logged-out name, the cache size
 * label and its clearing, and the rate entry with and without a market app. It then checks that,
 * once logged in, the name changes and each entry opens its screen. The second test checks that a
 * login survives an app restart, that liking a shop toggles, and that logging out sends protected
 * actions to the login screen.
 */
package com.zentanix;

import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.wman.sheep.okhttputils.OkHttpUtils;
import com.zentanix.activity.AboutUsActivity;
import com.zentanix.activity.CollectionActivity;
import com.zentanix.activity.FeedBackActivity;
import com.zentanix.activity.LoginActivity;
import com.zentanix.activity.SettingActivity;
import com.zentanix.activity.ShopDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends TestSupport {
    @Test
    public void mineShowsLoginCacheAndItsEntries() throws Exception {
        // Glide keeps its instance and disk cache in statics: let them be this test's app's, as in a new process
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        // The static field is set to null so that the next cache is created again for this test's
        // app.
        wrapper.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache folder gives the size label something to count.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        ActivityController<MainActivity> controller = Accounts.mainTab(R.id.ll_my);
        MainActivity main = controller.get();
        assertEquals("立即登录", text(main, R.id.user_name));
        String size = text(main, R.id.tv_clear);
        // The label must be digits, a point, two decimals and KB or MB, such as 2.00KB. The actual
        // text is passed as the failure message.
        assertTrue(size, size.matches("\\d+\\.\\d\\d[KM]B"));

        // No activity handles a market link yet, so this tap ends in a toast.
        main.findViewById(R.id.tv_evaluate).performClick();
        assertEquals("您手机上没有安装应用市场哦！", ShadowToast.getTextOfLatestToast());
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "market.app.Details";
        // A resolver entry for a market link makes a market app appear to be installed on the
        // second tap.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=android.browser")), market);
        main.findViewById(R.id.tv_evaluate).performClick();
        assertEquals("正在前往应用市场，请稍等！", ShadowToast.getTextOfLatestToast());
        // The started intent opens the market page for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.zentanix"), shadowOf(app).getNextStartedActivity().getData());

        main.findViewById(R.id.rl_clear).performClick();
        // the size as it is at the tap (pictures may have come in since the tab opened)
        assertTrue(ShadowToast.getTextOfLatestToast().matches("已清除缓存\\d+\\.\\d\\d[KM]B"));
        // After clearing, the size label is emptied.
        assertEquals("", text(main, R.id.tv_clear));
        // The cached file goes away after the tap, so the test waits for it.
        waitFor(() -> !cached.exists());

        main.findViewById(R.id.user_name).performClick();
        Steps.login(Steps.DEMO);
        // A pause and resume refresh the tab, which then shows the logged-in name.
        controller.pause().resume();
        assertEquals("小日子", text(main, R.id.user_name));
        // Each entry tapped from here starts the screen named on the next line.
        main.findViewById(R.id.user_avatar).performClick();
        next(SettingActivity.class);
        main.findViewById(R.id.tv_collect).performClick();
        next(CollectionActivity.class);
        main.findViewById(R.id.tv_feedback).performClick();
        next(FeedBackActivity.class);
        main.findViewById(R.id.tv_about).performClick();
        next(AboutUsActivity.class);
    }

    @Test
    public void loginIsKeptOverARestartAndClearedByLogout() {
        Accounts.mainTab(R.id.ll_my).get().findViewById(R.id.user_avatar).performClick();
        // The login is done from the settings screen reached by the avatar.
        Steps.login("13800000004");
        // the app starts again: its client and screens come up from what the phone stored
        OkHttpUtils.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> again = Accounts.mainTab(R.id.ll_my);
        assertEquals("小满", text(again.get(), R.id.user_name));
        // The like button on the shop detail screen toggles: one tap selects it, the next clears
        // it, each after an answer comes back.
        ShopDetailActivity shop = ShopDetailTest.open("108");
        ImageView like = shop.findViewById(R.id.iv_like);
        shop.findViewById(R.id.ll_go).performClick();
        waitFor(like::isSelected);
        shop.findViewById(R.id.ll_go).performClick();
        waitFor(() -> !like.isSelected());

        again.get().findViewById(R.id.user_name).performClick();
        SettingActivity setting = next(SettingActivity.class);
        // Logging out finishes the settings screen.
        setting.findViewById(R.id.to_out).performClick();
        assertTrue(setting.isFinishing());
        // Resumed after the logout, the tab is back to the logged-out name.
        again.pause().resume();
        assertEquals("立即登录", text(again.get(), R.id.user_name));
        // Logged out, the collection entry, the like button and the check button each lead to the
        // login screen.
        again.get().findViewById(R.id.tv_collect).performClick();
        next(LoginActivity.class);
        shop.findViewById(R.id.ll_go).performClick();
        next(LoginActivity.class);
        shop.findViewById(R.id.check_shop).performClick();
        next(LoginActivity.class);
    }
}
