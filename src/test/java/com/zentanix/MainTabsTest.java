/*
 * Robolectric tests of the main screen. They check that each bottom tab colours its own label,
 * shows its own icon and leaves exactly one of the four fragment types visible, and that a
 * "tohome" broadcast returns to the first tab. They also cover rebuilding the screen, the two
 * dialogs at startup, the rating popup and leaving with two back presses. The static helpers are
 * package-visible, so other tests in the package can call them. Those helpers walk view trees,
 * read RecyclerView rows by scrolling them into place, tap rows and play touch gestures.
 */
package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentanix.activity.HotShopListActivity;
import com.zentanix.fragment.CategoryFragment;
import com.zentanix.fragment.DiscoverFragment;
import com.zentanix.fragment.ExploreFragment;
import com.zentanix.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends TestSupport {
    /** The main screen of a phone whose user has allowed every permission, its first tab chosen. */
    static MainActivity startMain() {
        // Permissions are granted before the activity is built, so its setup already sees them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
        // setup() carries the activity through create, start and resume before it is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second of idling runs work the startup posted with a delay, so callers see the screen
        // settled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The texts of the shown TextViews with this id under v, in screen order. */
    static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so the search stops here and returns an
        // empty list.
        if (v.getVisibility() != View.VISIBLE) return out;
        // The view is checked before its children, so a parent's text comes before those of its
        // descendants.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** The shown TextView with this id and text under v, or null. */
    static TextView withText(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // The instanceof check in the condition keeps the loop from running for a leaf view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts with this id of every row of the list, scrolling it from top to bottom. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // The count is read once, so rows added while scrolling, for example a next page, are not
        // visited.
        for (int i = 0, n = list.getAdapter().getItemCount(); i < n; i++) {
            list.scrollToPosition(i);
            // Idling after the scroll lets the list lay out row i;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return out;
    }

    /** Taps the list row that holds this view. */
    static void clickRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The click goes to the row's item view, the direct child of the RecyclerView. v must lie
        // inside a RecyclerView, or the climb reaches a parent that is not a View.
        v.performClick();
    }

    /** Opens the category tab and, from its grid, the shop list of this category. */
    static HotShopListActivity openCategory(MainActivity main, String name) {
        // ll_wish is the tab that shows CategoryFragment, as assertTab's test checks.
        main.findViewById(R.id.ll_wish).performClick();
        ShadowLooper.idleMainLooper();
        // The grid fills in later, so the test waits for a cell of this name before tapping it.
        waitFor(() -> withText(main.findViewById(R.id.rv1), R.id.tv_type, name) != null);
        clickRow(withText(main.findViewById(R.id.rv1), R.id.tv_type, name));
        return next(HotShopListActivity.class);
    }

    /** Lets answers still on their way (a request that should not have been sent) arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> {
            // Idling inside the condition runs each answer that has arrived. The condition turns
            // true only after the deadline, so settle always lasts at least 300 ms.
            ShadowLooper.idleMainLooper();
            return System.currentTimeMillis() > end;
        });
    }

    /** A finger pulling the list down from its top, as far as the screen goes. */
    static void pull(View list) {
        // All events share the down time t, and each event time is t plus its y value, so the
        // moves come 30 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // y runs 60, 90, …, 630: twenty moves, with x held at 100. The finger then lifts at y 650,
        // 700 ms after the down.
        for (int y = 60; y <= 650; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    /** Scrolls the list to its last row, which asks for the next page if there is one. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * The values go in unescaped, so they must hold no quotes or backslashes. For example, city(1,
     * "A", "a") gives {"id":1,"name":"A","pinyin":"a"}.
     */
    static String city(int id, String name, String pinyin) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"pinyin\":\"" + pinyin + "\"}";
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type that is not hidden. The result is null when
            // none is added or all are hidden.
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        }
        return null;
    }

    /**
     * icon is the drawable resource expected on the chosen tab, text is that tab's label id, and
     * type is the one fragment class that should be visible.
     */
    private static void assertTab(MainActivity main, int icon, int text, Class<? extends Fragment> type) {
        ShadowLooper.idleMainLooper();
        int chosen = main.getResources().getColor(R.color.main_tab_color);
        int[] texts = {R.id.tv_home, R.id.tv_wish, R.id.tv_chart, R.id.tv_my};
        for (int id : texts) {
            // Each label must be in the chosen colour exactly when it is the expected tab, so a
            // second highlighted tab also fails.
            assertEquals(id == text, ((TextView) main.findViewById(id)).getCurrentTextColor() == chosen);
        }
        // getCreatedFromResId gives the resource the drawable was loaded from. Only the chosen
        // tab's icon is checked.
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(iconOf(text))).getDrawable()).getCreatedFromResId());
        for (Class<? extends Fragment> t : new Class[]{ExploreFragment.class, CategoryFragment.class, DiscoverFragment.class, MineFragment.class}) {
            // Each of the four fragment types must be visible exactly when it is the expected
            // type.
            assertEquals(t == type, shown(main, t) != null);
        }
    }

    private static int iconOf(int text) {
        // Maps a label to the icon of the same tab. Any label other than home, wish or chart maps
        // to iv_my.
        return text == R.id.tv_home ? R.id.iv_home : text == R.id.tv_wish ? R.id.iv_wish : text == R.id.tv_chart ? R.id.iv_chart : R.id.iv_my;
    }

    @Test
    public void tabsFollowTheChoiceAndTohomeReturnsToTheFirst() {
        MainActivity main = startMain();
        assertTab(main, R.mipmap.stay_btn, R.id.tv_home, ExploreFragment.class);
        main.findViewById(R.id.ll_wish).performClick();
        assertTab(main, R.mipmap.home_classification_2, R.id.tv_wish, CategoryFragment.class);
        main.findViewById(R.id.ll_chart).performClick();
        assertTab(main, R.mipmap.top_list_btn, R.id.tv_chart, DiscoverFragment.class);
        main.findViewById(R.id.ll_my).performClick();
        assertTab(main, R.mipmap.mine_btn, R.id.tv_my, MineFragment.class);
        // The broadcast is sent from the activity's own context with the action "tohome".
        main.sendBroadcast(new Intent("tohome"));
        assertTab(main, R.mipmap.stay_btn, R.id.tv_home, ExploreFragment.class);
    }

    @Test
    public void recreatedMainScreenReusesItsRestoredTabs() {
        // The screen is left on the chart tab and then recreated. Afterwards it shows the first
        // tab, and Explore is the only one of the four types visible.
        MainActivity main = Accounts.mainTab(R.id.ll_chart).recreate().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTab(main, R.mipmap.stay_btn, R.id.tv_home, ExploreFragment.class);
    }

    @Test
    public void notificationsOffAndANamedVersionBringTheirDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off for the app, startup should show the notice dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        JsonObject version = server.data.getAsJsonObject("version");
        // The shared version entry is changed in place, so the finally block puts back type 0 and
        // an empty update text.
        version.addProperty("type", 1);
        version.addProperty("update", "修复了若干问题");
        try {
            MainActivity main = startMain();
            // Both dialogs must be up. The notice is the first one shown and the update dialog the
            // latest.
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
            Dialog notice = ShadowDialog.getShownDialogs().get(0);
            assertEquals("未开启通知显示权限\n无法获得最新消息,是否开启？", ((TextView) notice.findViewById(R.id.text1)).getText().toString());
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("修复了若干问题", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        } finally {
            version.addProperty("type", 0);
            version.addProperty("update", "");
        }
    }

    @Test
    public void ratingPopupOnTheFifthStartOfADayAndBackTwiceLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // Four starts, each finished at once, must bring no popup, even after six seconds of
        // idling.
        for (int i = 1; i <= 4; i++) startMain().finish();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getLatestPopupWindow());
        // The fifth start shows the rating popup within five seconds.
        MainActivity main = startMain();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PopupWindow rate = shadowOf(app).getLatestPopupWindow();
        assertTrue(rate.isShowing());
        assertEquals("喜欢我们就给个好评吧", ((TextView) rate.getContentView().findViewById(R.id.text1)).getText().toString());
        // With no market app installed, tapping the evaluate button gives a toast and closes the
        // popup.
        rate.getContentView().findViewById(R.id.evaluate).performClick();
        assertEquals("您手机上没有安装应用市场哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        // The first back press only warns with a toast, and the screen is still open a second
        // later.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("别按啦,再按一次就要退出去了！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(main.isFinishing());
        // A second press one second after the first finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
    }
}
