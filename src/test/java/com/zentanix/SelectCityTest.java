/*
 * Checks the city picker opened from the main screen's tv_city button: its home and abroad groups,
 * the red mark on the current city, and how a pick flows back. The picker is started for a result,
 * so pick() relays its result code and intent to MainActivity by hand. The tests then check the
 * saved preferences, AppConfig, the city label and the lists loaded for the new city.
 */
package com.zentanix;

import static com.zentanix.MainTabsTest.city;
import static com.zentanix.MainTabsTest.openCategory;
import static com.zentanix.MainTabsTest.startMain;
import static com.zentanix.MainTabsTest.texts;
import static com.zentanix.MainTabsTest.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentanix.activity.HotShopListActivity;
import com.zentanix.activity.SelectCityActivity;
import com.zentanix.util.SharePrefrenUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectCityTest extends TestSupport {
    /** Opens the picker from Explore's city button, picks the city and hands the answer back. */
    static SelectCityActivity pick(MainActivity main, String name) {
        main.findViewById(R.id.tv_city).performClick();
        // Peeking leaves the started intent queued for next() while keeping it to pair with the
        // result below.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        SelectCityActivity picker = next(SelectCityActivity.class);
        // City cells fill in after a load, so this waits until the named one exists.
        waitFor(() -> withText(picker.getWindow().getDecorView(), R.id.subscription_item, name) != null);
        withText(picker.getWindow().getDecorView(), R.id.subscription_item, name).performClick();
        // Robolectric does not hand a finished activity's result to its caller, so it is delivered
        // to main explicitly.
        shadowOf(main).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void citiesGroupedHomeAndAbroadWithTheCurrentMarkedAndAPickFollowed() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.tv_shopname).contains("云朵甜品"));
        main.findViewById(R.id.tv_city).performClick();
        SelectCityActivity shown = next(SelectCityActivity.class);
        // Cells appear once the city list arrives.
        waitFor(() -> !texts(shown.getWindow().getDecorView(), R.id.subscription_item).isEmpty());
        assertEquals(asList("国内", "国外"), texts(shown.getWindow().getDecorView(), R.id.subscription_items_title));
        assertEquals(asList("杭州", "上海", "北京", "成都", "广州", "东京", "首尔", "曼谷"),
                texts(shown.getWindow().getDecorView(), R.id.subscription_item));
        for (String name : asList("杭州", "上海", "东京")) {
            TextView cell = withText(shown.getWindow().getDecorView(), R.id.subscription_item, name);
            // Only the current city, 杭州 here, is drawn in #FA0C00; the others use #676767.
            assertEquals(Color.parseColor(name.equals("杭州") ? "#FA0C00" : "#676767"), cell.getCurrentTextColor());
        }

        SelectCityActivity picker = pick(main, "上海");
        assertEquals(true, picker.isFinishing());
        assertEquals("上海", SharePrefrenUtil.getCurrentCity().getName());
        // 上海 carries id 2, stored next to the city object.
        assertEquals(2, SharePrefrenUtil.getCityId());
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // The main list reloads for the new city and shows a 上海 shop.
        waitFor(() -> texts(list, R.id.tv_shopname).contains("生煎铺"));
    }

    @Test
    public void thePickedCityReachesAppConfigTheCategoryListsAndThePickerMark() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        MainActivity main = startMain();
        pick(main, "东京");
        // AppConfig reports the same pick, both its name and its pinyin.
        assertEquals("东京", AppConfig.getSelectCityName());
        assertEquals("dongjing", AppConfig.getSelectCityPinyin());

        HotShopListActivity coffee = openCategory(main, "咖啡");
        RecyclerView shops = coffee.findViewById(R.id.recyclerView);
        waitFor(() -> !texts(shops, R.id.tv_shop).isEmpty());
        // The category list then shows only the picked city's coffee shops.
        assertEquals(asList("喫茶ひかり", "河边咖啡"), texts(shops, R.id.tv_shop));

        // Going back through ll_home and reopening the picker must mark the newly picked city.
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.tv_city).performClick();
        SelectCityActivity again = next(SelectCityActivity.class);
        TextView tokyo = withText(again.getWindow().getDecorView(), R.id.subscription_item, "东京");
        assertEquals(Color.parseColor("#FA0C00"), tokyo.getCurrentTextColor());
    }
}
