/*
 * Tests the category shop list screen: sorting by popularity and by distance, sharing as a short
 * link, paging, and the empty state, plus GeoHash.encode against known hashes. The first test sets
 * a saved position and city, opens 咖啡 from the main screen, and switches the sort through the
 * popup. It then copies the share link, whose code must map in the server's "shorts" to a
 * /share/tag/1 address. The paging test adds seven shops for city 5 and category 6, opens the
 * screen directly through open, and removes them in a finally block so later tests see the
 * original data.
 */
package com.zentanix;

import static com.zentanix.MainTabsTest.city;
import static com.zentanix.MainTabsTest.openCategory;
import static com.zentanix.MainTabsTest.rowTexts;
import static com.zentanix.MainTabsTest.scrollToEnd;
import static com.zentanix.MainTabsTest.settle;
import static com.zentanix.MainTabsTest.startMain;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentanix.activity.HotShopListActivity;
import com.zentanix.util.GeoHash;
import com.zentanix.util.SharePrefrenUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HotShopListTest extends TestSupport {
    private static String text(HotShopListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryShopsByPopularityOrDistanceAndShared() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        // A saved position is set so that sorting by distance has a point to measure from; from
        // 30.21, 120.21 the expected nearest shop is 豆子实验室.
        SharePrefrenUtil.setLat("30.21");
        SharePrefrenUtil.setLon("120.21");
        MainActivity main = startMain();
        HotShopListActivity coffee = openCategory(main, "咖啡");
        RecyclerView list = coffee.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("咖啡", text(coffee, R.id.tv_shop));
        assertEquals("人气排行", text(coffee, R.id.tv_type));
        assertEquals(asList("拾光咖啡", "屋顶咖啡", "豆子实验室"), rowTexts(list, R.id.tv_shop));

        coffee.findViewById(R.id.tv_type).performClick();
        // The sort menu is a PopupWindow, found through the application's shadow rather than the
        // activity.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sort.isShowing());
        sort.getContentView().findViewById(R.id.tv_distance).performClick();
        assertFalse(sort.isShowing());
        assertEquals("最近距离", text(coffee, R.id.tv_type));
        // The wait is on the first row, since the popularity rows stay until the distance-sorted
        // reply arrives.
        waitFor(() -> rowTexts(list, R.id.tv_shop).get(0).equals("豆子实验室"));
        assertEquals(asList("豆子实验室", "拾光咖啡", "屋顶咖啡"), rowTexts(list, R.id.tv_shop));

        coffee.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_code).performClick();
        assertEquals("拷贝链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) coffee.getSystemService(Context.CLIPBOARD_SERVICE);
        String shortUrl = clip.getPrimaryClip().getItemAt(0).getUri().toString();
        // shortUrl doubles as the failure message, so a wrong prefix shows what was copied.
        assertTrue(shortUrl, shortUrl.startsWith(AppConfig.getApiBaseUrl() + "/s/"));
        // The key after the last slash is looked up in the server's "shorts" map, so base +
        // "/s/abc" gives "abc". The long URL it maps to must contain /share/tag/1.
        assertTrue(server.data.getAsJsonObject("shorts").get(shortUrl.substring(shortUrl.lastIndexOf('/') + 1))
                .getAsString().contains("/share/tag/1"));
    }

    /**
     * Builds the screen straight from an intent, without the main screen. The category id is a
     * string extra, and the name is fixed to 小馆 whatever id is given.
     */
    private static HotShopListActivity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotShopListActivity.class)
                .putExtra("id", category).putExtra("name", "小馆");
        return Robolectric.buildActivity(HotShopListActivity.class, intent).setup().get();
    }

    @Test
    public void pagingGoesOnToTheLastPageRestartsOnASortChangeAndStaysEmptyWithoutShops() {
        SharePrefrenUtil.setCurrentCity(city(5, "广州", "guangzhou"));
        JsonArray shops = server.data.getAsJsonArray("shops");
        for (int i = 1; i <= 7; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("id", 900 + i);
            s.addProperty("city", 5);
            s.addProperty("category", 6);
            s.addProperty("name", "广州小馆" + i);
            s.addProperty("lat", 23.1);
            s.addProperty("lng", 113.3);
            // likenum runs from 99 for shop 1 down to 93 for shop 7, so popularity order is 广州小馆1
            // through 广州小馆7.
            s.addProperty("likenum", 100 - i);
            shops.add(s);
        }
        try {
            HotShopListActivity a = open("6");
            RecyclerView list = a.findViewById(R.id.recyclerView);
            // Seven shops but six items at first. The rest arrives only after scrolling to the
            // end, and the second scroll plus settle must add nothing more.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getItemCount() == 7);
            scrollToEnd(list);
            settle();
            assertEquals(asList("广州小馆1", "广州小馆2", "广州小馆3", "广州小馆4", "广州小馆5", "广州小馆6", "广州小馆7"),
                    rowTexts(list, R.id.tv_shop));

            a.findViewById(R.id.tv_type).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_distance).performClick();
            // Changing the sort restarts paging, so the count falls back to the first page's 6.
            waitFor(() -> list.getAdapter().getItemCount() == 6);
        } finally {
            // Walking backwards keeps the remaining indexes valid while removing. Every shop with
            // an id above 900 is dropped, which includes the seven added (901 to 907).
            for (int i = shops.size() - 1; i >= 0; i--) {
                if (shops.get(i).getAsJsonObject().get("id").getAsInt() > 900) shops.remove(i);
            }
        }

        SharePrefrenUtil.setCurrentCity(city(202, "首尔", "shouer"));
        HotShopListActivity empty = open("6");
        SwipeRefreshLayout refresh = empty.findViewById(R.id.refreshlayout);
        // The refresh indicator is already showing when setup returns, before the reply arrives.
        assertTrue(refresh.isRefreshing());
        settle();
        // One second of looper time runs delayed posted work before the indicator is checked as
        // stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(refresh.isRefreshing());
        assertTrue(Steps.shown(empty, R.id.tv_error_layout));
    }

    @Test
    public void geohashOfKnownPositions() {
        // The first two hashes are cut to their known prefixes, the third is compared at full
        // length, and the fourth only checks that encode yields 12 characters.
        assertEquals("u4pruydqqvj", GeoHash.encode(57.64911, 10.40744).substring(0, 11));
        assertEquals("ezs42", GeoHash.encode(42.6, -5.6).substring(0, 5));
        assertEquals("6gkzwgjzn820", GeoHash.encode(-25.382708, -49.265506));
        assertEquals(12, GeoHash.encode(30.259, 120.148).length());
    }
}
