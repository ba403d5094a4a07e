/*
 * Drives the main screen's category tab from start to finish. It sets the current city, starts
 * MainActivity, switches tabs with R.id.ll_wish, and waits until the shop list holds six names.
 * Rows are read through the MainTabsTest helpers, and shop names are checked against the server's
 * "shops" array, which shopName also searches. Taps must then start ShopDetailActivity,
 * HotShopListActivity and SearchActivity in that order, and each is read back with next.
 */
package com.zentanix;

import static com.zentanix.MainTabsTest.city;
import static com.zentanix.MainTabsTest.clickRow;
import static com.zentanix.MainTabsTest.startMain;
import static com.zentanix.MainTabsTest.texts;
import static com.zentanix.MainTabsTest.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zentanix.activity.HotShopListActivity;
import com.zentanix.activity.SearchActivity;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.util.SharePrefrenUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class CategoryTest extends TestSupport {
    @Test
    public void categoryGridAndRandomShopsOpenTheirScreensAndSearch() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        MainActivity main = startMain();
        main.findViewById(R.id.ll_wish).performClick();
        // Idling the main looper runs the work posted by the tab switch before the two lists are
        // looked up.
        ShadowLooper.idleMainLooper();
        View grid = main.findViewById(R.id.rv1), shops = main.findViewById(R.id.rv2);
        waitFor(() -> texts(shops, R.id.tv_shop).size() == 6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_title).getVisibility());
        assertEquals(asList("咖啡", "书店", "甜品", "手作", "花店", "小馆"), texts(grid, R.id.tv_type));
        List<String> names = new ArrayList<>();
        for (JsonElement s : server.data.getAsJsonArray("shops")) names.add(s.getAsJsonObject().get("name").getAsString());
        // Only membership is checked, not order, so any six names taken from the server's shops
        // pass.
        assertTrue(names.containsAll(texts(shops, R.id.tv_shop)));

        String first = texts(shops, R.id.tv_shop).get(0);
        clickRow(withText(shops, R.id.tv_shop, first));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries only the shop id, so shopName maps it back to a name that can
        // be compared with the tapped row.
        assertEquals(first, shopName(detail.getStringExtra("shop_id")));

        clickRow(withText(grid, R.id.tv_type, "书店"));
        HotShopListActivity books = next(HotShopListActivity.class);
        assertEquals("书店", ((TextView) books.findViewById(R.id.tv_shop)).getText().toString());
        // The category reaches the list screen as the string extra "id", here "2" for 书店, together
        // with its name shown in the title.
        assertEquals("2", books.getIntent().getStringExtra("id"));

        main.findViewById(R.id.tv_search).performClick();
        next(SearchActivity.class);
    }

    /**
     * Scans the server's shops linearly, comparing ids as strings. With no match it returns null,
     * which makes the caller's assertEquals fail instead of throw.
     */
    private static String shopName(String id) {
        for (JsonElement s : server.data.getAsJsonArray("shops")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }
}
