/*
 * Drives the search screen under Robolectric against the server's shop data, with city 1 set as
 * the current city before a screen opens. Tests type into the content field and tap search, then
 * wait for the hot list, the result list or a toast to reach an expected state. Changes to the
 * server's shop array are put back in finally blocks. History is checked across separate
 * SearchActivity instances, so it has to outlive one screen.
 */
package com.zentanix;

import static com.zentanix.MainTabsTest.city;
import static com.zentanix.MainTabsTest.clickRow;
import static com.zentanix.MainTabsTest.rowTexts;
import static com.zentanix.MainTabsTest.scrollToEnd;
import static com.zentanix.MainTabsTest.settle;
import static com.zentanix.MainTabsTest.startMain;
import static com.zentanix.MainTabsTest.texts;
import static com.zentanix.MainTabsTest.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zentanix.activity.SearchActivity;
import com.zentanix.util.SharePrefrenUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends TestSupport {
    /**
     * Fills the keyword and taps the search button; callers wait for the outcome because the
     * answer arrives later.
     */
    private static void search(SearchActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.content)).setText(keyword);
        s.findViewById(R.id.search).performClick();
    }

    /**
     * Sets the current city first, so the screen is built with city 1 as its city.
     */
    private static SearchActivity open() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void hotWordsAndKeywordSearchAndTheEmptyKeywordCheck() {
        SharePrefrenUtil.setCurrentCity(city(1, "杭州", "hangzhou"));
        MainActivity main = startMain();
        // Switches to the ll_wish tab and idles the looper so its views are in place before
        // tv_search is tapped.
        main.findViewById(R.id.ll_wish).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity s = next(SearchActivity.class);
        View hot = s.findViewById(R.id.hot_rv);
        // Hot words come from the server and show up after its answer: six of them when at least
        // six shops exist.
        waitFor(() -> texts(hot, R.id.text).size() == 6);
        assertEquals(asList("云朵甜品", "面馆一九八", "巷子里小馆", "拾光咖啡", "屋顶咖啡", "豆子实验室"), texts(hot, R.id.text));

        ((EditText) s.findViewById(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());

        RecyclerView results = s.findViewById(R.id.recyclerView);
        clickRow(withText(hot, R.id.text, "云朵甜品"));
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        // Picking a hot word hides the hot list and shows results for exactly that word.
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(asList("云朵甜品"), rowTexts(results, R.id.tv_shop));

        search(s, "咖啡");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        assertEquals(asList("拾光咖啡", "屋顶咖啡", "豆子实验室"), rowTexts(results, R.id.tv_shop));
        // the same typed keyword after a hot word searches again
        s.findViewById(R.id.content).performClick();
        ShadowLooper.idleMainLooper();
        clickRow(withText(hot, R.id.text, "云朵甜品"));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        search(s, "咖啡");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
    }

    @Test
    public void fewerThanSixHotShops() {
        // Cuts the server's shop array to its first four entries so fewer than six hot words
        // exist; the full array goes back in finally so later tests see every shop.
        JsonArray all = server.data.getAsJsonArray("shops"), few = new JsonArray();
        for (int i = 0; i < 4; i++) few.add(all.get(i));
        synchronized (server) {
            server.data.add("shops", few);
        }
        try {
            View hot = open().findViewById(R.id.hot_rv);
            // Four shops give four hot words, not six.
            waitFor(() -> texts(hot, R.id.text).size() == 4);
        } finally {
            synchronized (server) {
                server.data.add("shops", all);
            }
        }
    }

    @Test
    public void pagingToTheLastPageAndAnEmptyFirstPage() {
        SearchActivity s = open();
        search(s, "西湖区");
        RecyclerView results = s.findViewById(R.id.recyclerView);
        // The first answer fills the adapter with six items while only two rows are laid out;
        // scrolling to the end must bring in the rest, down to 纸上旅行.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 6);
        assertEquals(asList("拾光咖啡", "屋顶咖啡"), texts(results, R.id.tv_shop));
        scrollToEnd(results);
        waitFor(() -> texts(results, R.id.tv_shop).contains("纸上旅行"));
        // Lets outstanding work finish before every row is read.
        settle();
        assertEquals(asList("拾光咖啡", "屋顶咖啡", "晓风书屋", "桂花糕铺", "一束花事", "纸上旅行"), rowTexts(results, R.id.tv_shop));

        search(s, "火锅");
        waitFor(() -> "没找到吧，过两天再来sou下".equals(ShadowToast.getTextOfLatestToast()));
        // Idling 100 ms lets the list redraw after the empty answer before its rows are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Collections.emptyList(), texts(results, R.id.tv_shop)); // no stale rows of the last keyword
    }

    @Test
    public void historyIsKeptShownSearchedAgainAndCleared() {
        SearchActivity s = open();
        search(s, "甜品");
        // The button reading 取消 is taken as the sign that the search has run.
        waitFor(() -> "取消".equals(((TextView) s.findViewById(R.id.search)).getText().toString()));
        search(s, "书");
        waitFor(() -> "取消".equals(((TextView) s.findViewById(R.id.search)).getText().toString()));

        // A new screen must show both keywords; comparing sets ignores their order.
        SearchActivity again = open();
        View history = again.findViewById(R.id.history_rv);
        ShadowLooper.idleMainLooper();
        assertEquals(new HashSet<>(asList("甜品", "书")), new HashSet<>(texts(history, R.id.text)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_his).getVisibility());
        RecyclerView results = again.findViewById(R.id.recyclerView);
        search(again, "书");
        waitFor(() -> results.getAdapter() != null && texts(results, R.id.tv_shop).contains("晓风书屋"));
        // A history chip runs a search for its keyword: 甜品 finds two shops.
        clickRow(withText(history, R.id.text, "甜品"));
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(asList("云朵甜品", "桂花糕铺"), rowTexts(results, R.id.tv_shop));
        // the same typed keyword after a history chip searches again
        search(again, "书");
        waitFor(() -> texts(results, R.id.tv_shop).contains("晓风书屋"));

        // Clearing hides the history title and the clear button and empties the chips; a fresh
        // screen afterwards shows no history either.
        again.findViewById(R.id.iv_clear_search_history).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.findViewById(R.id.tv_his).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_clear_search_history).getVisibility());
        assertEquals(Collections.emptyList(), texts(history, R.id.text));
        SearchActivity cleared = open();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, cleared.findViewById(R.id.tv_his).getVisibility());
    }
}
