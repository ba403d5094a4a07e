/*
 * Covers the share sheet of an article page and the share card of a shop page. share() taps one
 * service on the sheet and checks that the sheet closes. Two services answer with an install
 * prompt whose positive button opens a market page; ll_sina opens WeibofenxiangActivity prefilled
 * with the title and a short link, with a counter out of 140.
 */
package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.activity.WebInfoActivity;
import com.zentanix.activity.WeibofenxiangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends TestSupport {
    /** Taps the article's share icon and then a service on the sheet; the sheet closes. */
    static void share(WebInfoActivity web, int service) {
        web.getBaseTitleBar().btn_img_right_2.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(service).performClick();
        assertFalse(sheet.isShowing());
    }

    /** Waits for the "WeChat is not installed" prompt that follows the given one. */
    static AlertDialog weChatPrompt(AlertDialog before) {
        // Compares by identity with the prompt already seen, so a later tap must raise a new
        // dialog; passing null accepts the first one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尚未安装“微信”，无法使用此功能", shadowOf(prompt).getMessage().toString());
        return prompt;
    }

    @Test
    public void shareSheetReachesEachService() {
        String url = AppConfig.getApiBaseUrl() + "/a/3";
        Intent article = new Intent(RuntimeEnvironment.getApplication(), WebInfoActivity.class).putExtra("id", "3")
                .putExtra("url", url).putExtra("shareurl", url).putExtra("title", "东京喫茶店地图")
                .putExtra("img", AppConfig.getApiBaseUrl() + "/img/article3.png");
        WebInfoActivity web = Robolectric.buildActivity(WebInfoActivity.class, article).setup().get();
        // The post text holds the shortened article link that DiscoverTest.shortLink computes.
        String link = DiscoverTest.shortLink(url);

        share(web, R.id.ll_wx);
        AlertDialog wx = weChatPrompt(null);
        // The positive button leads to the market page of the missing app through a market: URI.
        wx.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> phone.peekNextStartedActivity() != null);
        assertEquals(Uri.parse("market://details?id=com.tencent.mm"), phone.getNextStartedActivity().getData());
        share(web, R.id.ll_friend);
        // The second service raises its own prompt, not the earlier one.
        assertNotSame(wx, weChatPrompt(wx));

        share(web, R.id.ll_sina);
        WeibofenxiangActivity weibo = next(WeibofenxiangActivity.class);
        // Title, one space, the short link and two trailing spaces; the counter shows that length
        // over 140.
        String text = "东京喫茶店地图 " + link + "  ";
        assertEquals(text, Steps.text(weibo, R.id.share_conmment));
        assertEquals(text.length() + "/140", Steps.text(weibo, R.id.share_textview));
        // btn_right_1 posts, the screen closes and a success toast follows.
        weibo.getBaseTitleBar().btn_right_1.performClick();
        waitFor(weibo::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share(web, R.id.ll_qq);
        // These two services report success through the same toast without opening a screen.
        share(web, R.id.ll_space);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopCardWeiboPostCarriesTheShopLink() {
        ShopDetailActivity shop = ShopDetailTest.open("103");
        // The shop page's second right icon opens the share card; img_sina there posts the
        // tagline, the shop name in brackets and the shop's share link.
        shop.getBaseTitleBar().btn_img_right_2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_sina).performClick();
        WeibofenxiangActivity weibo = next(WeibofenxiangActivity.class);
        assertEquals("软得像云的舒芙蕾「云朵甜品」 " + AppConfig.getApiBaseUrl() + "/share/shop/103", Steps.text(weibo, R.id.share_conmment));
    }
}
