package com.zentanix;

import static com.zentanix.Steps.row;
import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zentanix.activity.ListActivity;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.activity.UserZoneActivity;
import com.zentanix.fragment.AllUsersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class UsersTest extends TestSupport {
    /** Opens everyone who wants to go to a shop from its page ("all" link), and waits for the first answer. */
    static RecyclerView allUsers(String shop) {
        ShopDetailTest.open(shop).findViewById(R.id.tv_all).performClick();
        ListActivity list = next(ListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(rows) > 0 || Steps.shown(list, R.id.tv_error_layout));
        return rows;
    }

    @Test
    public void usersWhoWantToGoAndAUsersPage() {
        RecyclerView grid = ShopDetailTest.open("101").findViewById(R.id.recyclerView);
        row(grid, 6).performClick();
        ListActivity list = next(ListActivity.class);
        assertEquals("全部想去的用户", Steps.fragment(list, AllUsersFragment.class).getBaseTitleBar().title.getText().toString());
        RecyclerView rows = list.findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(rows) == 12);
        assertEquals("阿木", text(row(rows, 0), R.id.tv_title));
        assertEquals("喜欢小店", text(row(rows, 0), R.id.tv_sign));

        row(rows, 0).performClick();
        Steps.login("13800000003");
        row(rows, 1).performClick(); // 橙子 is the one logged in: her own row opens nothing
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        row(rows, 0).performClick();
        UserZoneActivity zone = next(UserZoneActivity.class);
        assertEquals("阿木", text(zone, R.id.username_tv));
        assertEquals("喜欢小店", text(zone, R.id.lable_tv));
        RecyclerView shops = zone.findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(shops) == 5);
        assertEquals("昭和风的老喫茶店", text(row(shops, 0), R.id.tv_title));
        assertEquals("4", text(row(shops, 0), R.id.tv_day));
        assertEquals("Jun", text(row(shops, 0), R.id.tv_month));
        assertEquals("西湖边的一杯手冲", text(row(shops, 4), R.id.tv_title));
        row(shops, 0).performClick();
        assertEquals("123", next(ShopDetailActivity.class).getIntent().getStringExtra("shop_id"));
    }

    @Test
    public void rotatingTheUserListKeepsOneList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("action", "all_user").putExtra("shop_id", "101");
        ActivityController<ListActivity> c = Robolectric.buildActivity(ListActivity.class, i).setup();
        c.recreate();
        ListActivity list = c.get();
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllUsersFragment).count());
        RecyclerView rows = list.findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(rows) == 12);
        shadowOf(list).callOnActivityResult(0, 0, null);
    }

    /** The last row of a list once it is on screen: "没有更多了" at the end, else asks for the next page. */
    static String lastRow(RecyclerView rows) {
        return text(row(rows, rows.getAdapter().getItemCount() - 1), R.id.sheep_load_more_text);
    }

    /** Lets users 2, 3, ... like shop 111 (nobody's in the data) while the body runs. */
    static void withLikers(int count, Runnable body) {
        JsonArray likes = server.data.getAsJsonArray("likes");
        int size = likes.size();
        for (int user = 2; user < 2 + count; user++) Steps.like(user, 111);
        try {
            body.run();
        } finally {
            while (likes.size() > size) likes.remove(size);
        }
    }

    @Test
    public void likersComeTwelveAPage() {
        // 13 users: a full page, then the last one when the end of the list comes on screen
        withLikers(13, () -> {
            RecyclerView rows = allUsers("111");
            assertEquals(12, Steps.items(rows));
            row(rows, 12);
            Steps.until(() -> Steps.items(rows) == 13);
            Steps.until(() -> "没有更多了".equals(lastRow(rows)));
        });
        // exactly 12: the second page comes back empty and ends the list
        withLikers(12, () -> {
            RecyclerView rows = allUsers("111");
            assertEquals(12, Steps.items(rows));
            row(rows, 12);
            Steps.until(() -> "没有更多了".equals(lastRow(rows)));
            assertEquals(12, Steps.items(rows));
        });
        // nobody: the empty view
        RecyclerView none = allUsers("111");
        assertEquals(0, Steps.items(none));
        assertEquals("暂无数据，点击重试", text(row(none, 0), R.id.tv_error_layout));
    }
}
