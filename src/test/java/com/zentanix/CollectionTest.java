/*
 * Checks the liked-shops list reached from the mine tab. A new user is created and given three
 * likes on the server. The first tap on R.id.tv_collect comes before login, and only the tap after
 * Steps.login is expected to open CollectionActivity. Its GoodShopFragment list must show the
 * three shops. Unliking one from ShopDetailActivity must shrink the list once the detail's result
 * is handed back to the collection screen.
 */
package com.zentanix;

import static com.zentanix.Steps.row;
import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zentanix.activity.CollectionActivity;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.fragment.GoodShopFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CollectionTest extends TestSupport {
    @Test
    public void likedShopsAndOneUnlikedOnItsPageLeavesTheList() {
        String phone = Accounts.addUser("小鱼", Steps.PWD);
        int user = Accounts.serverUser(phone).get("user_id").getAsInt();
        // Shop ids 104, 105 and 109 are liked for this user. The list shows them as three rows,
        // and 105 is the middle row tapped below.
        Steps.like(user, 104, 105, 109);
        MainActivity main = Accounts.mainTab(R.id.ll_my).get();
        main.findViewById(R.id.tv_collect).performClick();
        Steps.login(phone);
        main.findViewById(R.id.tv_collect).performClick();
        CollectionActivity collection = next(CollectionActivity.class);
        assertEquals("收藏", text(collection, R.id.txt_title));
        RecyclerView list = Steps.fragment(collection, GoodShopFragment.class).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(list) == 3);
        assertEquals("桂花糕铺", text(row(list, 0), R.id.tv_shop));
        assertEquals("满觉陇的桂花香", text(row(list, 0), R.id.tv_title));
        assertEquals("甜品", text(row(list, 0), R.id.tv_type));
        assertEquals("一束花事", text(row(list, 1), R.id.tv_shop));
        assertEquals("木作研究所", text(row(list, 2), R.id.tv_shop));

        row(list, 1).performClick();
        // The launch intent is peeked, not consumed, so next can still take it. It is kept so the
        // result can be paired with its request in receiveResult.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ShopDetailActivity detail = next(ShopDetailActivity.class);
        ImageView like = detail.findViewById(R.id.iv_like);
        waitFor(like::isSelected);
        detail.findViewById(R.id.ll_go).performClick();
        waitFor(() -> !like.isSelected());
        // The unlike must have reached the server: shop 105 no longer counts as liked for this
        // user.
        assertFalse(Steps.liked(user, 0, 105));
        detail.getBaseTitleBar().btn_left_back.performClick();
        assertTrue(detail.isFinishing());
        // The detail's result code and intent are delivered by hand along with the original
        // request intent. The row count is checked only after this delivery.
        shadowOf(collection).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(2, Steps.items(list));
        assertEquals("桂花糕铺", text(row(list, 0), R.id.tv_shop));
        assertEquals("木作研究所", text(row(list, 1), R.id.tv_shop));
    }
}
