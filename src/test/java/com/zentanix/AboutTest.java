/*
 * A Robolectric test that opens About Us from the My tab and checks its title, version and contact
 * texts. It then clicks the two store rows and checks the market intents they start, the first
 * with FLAG_ACTIVITY_NEW_TASK. With activity resolution turned on, it checks that a missing store
 * gives a toast. Finally, the back button must finish the screen.
 */
package com.zentanix;

import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zentanix.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends TestSupport {
    @Test
    public void aboutShowsContactsVersionAndStoreLinks() {
        // mainTab starts MainActivity with permissions granted and opens the My tab.
        Accounts.mainTab(R.id.ll_my).get().findViewById(R.id.tv_about).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("关于我们", about.getBaseTitleBar().title.getText().toString());
        assertEquals("版本: 1.0", text(about, R.id.version));
        assertEquals("公关推广：pr@company.example", text(about, R.id.abtx2));
        assertEquals("店铺合作：partner@company.example ", text(about, R.id.abtx3));
        assertEquals("微信公众号：demo_account", text(about, R.id.abtx4));

        about.findViewById(R.id.rl_app).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read in
        // order.
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.huodongjia.xiaorizi"), app.getData());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        about.findViewById(R.id.rl_biz).performClick();
        assertEquals(Uri.parse("market://details?id=com.yunhai.freetime"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // No app store on the phone: a note instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.rl_app).performClick();
        assertEquals("请先安装应用市场", ShadowToast.getTextOfLatestToast());
        // This click only has to complete without an exception; its toast is not checked.
        about.findViewById(R.id.rl_biz).performClick();
        // Turns resolution checking back off before the back-button step.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        about.getBaseTitleBar().btn_left_back.performClick();
        assertTrue(about.isFinishing());
    }
}
