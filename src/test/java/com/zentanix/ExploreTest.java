/*
 * Tests the explore list on the main screen for different cities. The first test pages a city's
 * list from 6 adapter items to 11 and then to the no-more row, taps the title twice to jump back
 * to the top, pulls to refresh, and opens the city and publish screens. The second uses city 201
 * to show two things: a failed next page removes the loading row, and a pull starts paging over
 * until the last page. It then uses city 202, whose empty first page shows the error row instead
 * of shops.
 */
package com.zentanix;

import static com.zentanix.MainTabsTest.city;
import static com.zentanix.MainTabsTest.pull;
import static com.zentanix.MainTabsTest.scrollToEnd;
import static com.zentanix.MainTabsTest.startMain;
import static com.zentanix.MainTabsTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentanix.activity.PublishShopActivity;
import com.zentanix.activity.SelectCityActivity;
import com.zentanix.util.SharePrefrenUtil;

import java.util.Collections;

import org.junit.Test;

public class ExploreTest extends TestSupport {
    @Test
    public void exploreListsTheCityShopsLoadsMoreRefreshesAndOpensItsButtons() {
        SharePrefrenUtil.setCurrentCity(city(2, "上海", "shanghai"));
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Six adapter items at first. The failure case below drops this to five, so one of the six
        // is the loading row placed after the shops.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(asList("生煎铺", "奶油工坊"), texts(list, R.id.tv_shopname));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        assertEquals(asList("画册书店"), texts(list, R.id.tv_shopname));
        assertEquals(asList("没有更多了"), texts(list, com.wman.sheep.R.id.sheep_load_more_text));

        TextView title = main.findViewById(R.id.tv_title);
        // Two taps on the title in a row are what bring the list back to its first row, and the
        // wait checks position 0.
        title.performClick();
        title.performClick();
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        assertEquals("生煎铺", texts(list, R.id.tv_shopname).get(0));

        pull(list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        main.findViewById(R.id.tv_city).performClick();
        next(SelectCityActivity.class);
        main.findViewById(R.id.tv_publish).performClick();
        next(PublishShopActivity.class);
    }

    @Test
    public void pagingEndsOnTheLastPageAndAnEmptyFirstPageShowsTheEmptyView() {
        SharePrefrenUtil.setCurrentCity(city(201, "东京", "dongjing"));
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // A next page that fails ends the loading row; a pull starts over.
        AppConfig.setApiBaseUrl("http://127.0.0.1:1");
        scrollToEnd(list);
        Steps.settle();
        // Five, not six: the shop rows already shown stay, and only the loading row is removed.
        assertEquals(5, list.getAdapter().getItemCount());
        pointAppAtServer();
        list.scrollToPosition(0);
        MainTabsTest.settle();
        pull(list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        scrollToEnd(list);
        MainTabsTest.settle();
        // Still 9 after another scroll and settle, because the last page has been reached and no
        // request adds rows; the no-more row is shown instead.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(asList("没有更多了"), texts(list, com.wman.sheep.R.id.sheep_load_more_text));

        SharePrefrenUtil.setCurrentCity(city(202, "首尔", "shouer"));
        main = startMain();
        RecyclerView empty = main.findViewById(R.id.recyclerView);
        waitFor(() -> !texts(empty, R.id.tv_error_layout).isEmpty());
        assertEquals(asList("暂无数据，点击重试"), texts(empty, R.id.tv_error_layout));
        // The empty city shows the error row alone, with no shop rows at all.
        assertEquals(Collections.emptyList(), texts(empty, R.id.tv_shopname));
    }
}
