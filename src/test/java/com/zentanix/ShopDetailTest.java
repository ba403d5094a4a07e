/*
 * Tests the shop detail page against the server's shop data: its content, the want-to-go avatars,
 * the nearby list, liking behind login, dialing and the map hand-off, corrections and the share
 * card. open() starts the page with a shop_id extra, as the shop lists do, and waits until the
 * title is filled. Tests that change a server record or the server the app talks to put them back
 * before finishing.
 */
package com.zentanix;

import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.zentanix.activity.MapActivity;
import com.zentanix.activity.OpenShopActivity;
import com.zentanix.activity.ShopCheckActivity;
import com.zentanix.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopDetailTest extends TestSupport {
    /** Opens a shop's page the way the shop lists do, and waits for its answer. */
    static ShopDetailActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", id);
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
        // The title stays empty until the detail is applied, so a non-empty title means the page
        // is filled.
        waitFor(() -> ((TextView) a.findViewById(R.id.event_title)).length() > 0);
        return a;
    }

    @Test
    public void detailShowsTheShopAndLikingNeedsLogin() {
        ShopDetailActivity a = open("101");
        assertEquals("西湖边的一杯手冲", text(a, R.id.event_title));
        assertEquals("拾光咖啡", text(a, R.id.shop_name));
        assertEquals("咖啡", text(a, R.id.event_tag));
        assertEquals("拾光咖啡:0571-80000707", text(a, R.id.phone));
        LinearLayout content = a.findViewById(R.id.article_content);
        // The body is built as seven child views, among them an image at index 2, a bold heading
        // at 3 and the opening hours at 4.
        assertEquals(7, content.getChildCount());
        assertEquals("西湖边的一杯手冲", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(content.getChildAt(2) instanceof ImageView);
        assertEquals(Typeface.BOLD, ((TextView) content.getChildAt(3)).getTypeface().getStyle());
        assertEquals("09:00-21:00", ((TextView) content.getChildAt(4)).getText().toString());
        // 13 users want to go: six avatars and the "more" cell
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        RecyclerView recommended = a.findViewById(R.id.suitable_re);
        assertEquals("附近还有", text(a, R.id.suitable_title));
        // Five nearby shops appear under 附近还有, the first being 屋顶咖啡.
        assertEquals(5, recommended.getAdapter().getItemCount());
        assertEquals("屋顶咖啡", text(Steps.row(recommended, 0), R.id.tv_name));

        ImageView like = a.findViewById(R.id.iv_like);
        // The first tap, while logged out, opens login; after logging in, the second tap likes the
        // shop, which the server records as user 1, type 0, id 101.
        a.findViewById(R.id.ll_go).performClick();
        Steps.login(Steps.DEMO);
        a.findViewById(R.id.ll_go).performClick();
        waitFor(like::isSelected);
        assertTrue(Steps.liked(1, 0, 101));
        // btn_img_right_1 removes the like again, both in the icon state and on the server.
        a.getBaseTitleBar().btn_img_right_1.performClick();
        waitFor(() -> !like.isSelected());
        assertFalse(Steps.liked(1, 0, 101));
    }

    @Test
    public void unknownShopHidesTheFooterAndHasNoMap() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", "999");
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
        // For an unknown id the footer is hidden, and the address tap only shows a toast because
        // there is nothing to navigate to.
        waitFor(() -> !a.findViewById(R.id.rl_footer).isShown());
        a.findViewById(R.id.event_address).performClick();
        assertEquals("抱歉当前并无该店导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialAndMapHandTheShopOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShopDetailActivity a = open("101");
        a.findViewById(R.id.phone).performClick();
        // The phone label reads name:number, and a tap dials only the number part as a tel: URI.
        assertEquals(Uri.parse("tel:0571-80000707"), shadowOf(app).getNextStartedActivity().getData());
        a.findViewById(R.id.event_address).performClick();
        MapActivity map = next(MapActivity.class);
        assertEquals("西湖区北山街12号", map.getBaseTitleBar().title.getText().toString());
        map.getBaseTitleBar().btn_right_1.performClick();
        // The map's right button hands the position to any map app as a geo URI, labelled with the
        // city and the encoded address.
        Intent geo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:30.259,120.148?q=30.259,120.148(" + Uri.encode("杭州西湖区北山街12号") + ")", geo.getDataString());

        // several numbers: the user picks one
        JsonObject shop = null;
        // Finds shop 130; its phone becomes two numbers joined by a comma and is restored in
        // finally.
        for (JsonElement e : server.data.getAsJsonArray("shops")) if (e.getAsJsonObject().get("id").getAsInt() == 130) shop = e.getAsJsonObject();
        String phone = shop.get("phone").getAsString();
        shop.addProperty("phone", "111,222");
        try {
            ShopDetailActivity b = open("130");
            b.findViewById(R.id.phone).performClick();
            // A comma-separated phone opens a chooser, and item 1 dials the second number, 222.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals(Uri.parse("tel:222"), shadowOf(app).getNextStartedActivity().getData());
        } finally {
            shop.addProperty("phone", phone);
        }
    }

    @Test
    public void correctionNeedsLoginAndReachesTheServer() throws Exception {
        ShopDetailActivity a = open("104");
        a.findViewById(R.id.check_shop).performClick();
        Steps.login(Steps.DEMO);
        a.findViewById(R.id.check_shop).performClick();
        ShopCheckActivity check = next(ShopCheckActivity.class);
        // Tapping jc8 twice unchecks it again, so only jc3 and jc1 stay checked.
        check.findViewById(R.id.jc3).performClick();
        check.findViewById(R.id.jc1).performClick();
        check.findViewById(R.id.jc8).performClick();
        check.findViewById(R.id.jc8).performClick();
        // A refused submit, then the retry sends the same labels once.
        HttpServer down = FindPwdTest.refusing();
        check.findViewById(R.id.to_jc).performClick();
        waitFor(() -> "提交失败！请重试".equals(ShadowToast.getTextOfLatestToast()));
        down.stop(0);
        pointAppAtServer();
        // The errata count taken before the retry is the index the new record must land at.
        int before = server.data.getAsJsonArray("errata").size();
        check.findViewById(R.id.to_jc).performClick();
        waitFor(check::isFinishing);
        assertEquals("提交成功！感谢您的关注！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.data.getAsJsonArray("errata").get(before).getAsJsonObject();
        assertEquals("104", sent.get("shopid").getAsString());
        // Labels arrive in checkbox order, jc1 before jc3, each followed by a comma, whatever
        // order they were tapped in.
        assertEquals("店名有误,电话有误,", sent.get("content").getAsString());
        // User 1 is the DEMO account that just logged in.
        assertEquals(1, sent.get("user_id").getAsInt());

        a.findViewById(R.id.to_open_shop).performClick();
        assertEquals("我要开店", next(OpenShopActivity.class).getBaseTitleBar().title.getText().toString());
    }

    @Test
    public void shareCardShowsTheShopAndAQrCodeOfItsLink() throws Exception {
        ShopDetailActivity a = open("103");
        a.getBaseTitleBar().btn_img_right_2.performClick();
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("云朵甜品", text(card.getWindow().getDecorView(), R.id.tv_meetting));
        assertEquals("上城区河坊街35号", text(card.getWindow().getDecorView(), R.id.tv_adrss));
        assertEquals("11:00-21:30", text(card.getWindow().getDecorView(), R.id.tv_time));
        // The QR bitmap's pixels are decoded with ZXing to check that the code holds the shop's
        // share link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_QR)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(AppConfig.getApiBaseUrl() + "/share/shop/103", link);
        // img_close dismisses the card.
        card.findViewById(R.id.img_close).performClick();
        assertFalse(card.isShowing());
    }
}
