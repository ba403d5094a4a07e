/*
 * Covers the discover tab's article list and the web page an article opens. The list must page
 * from four rows to six and end with the no-more row. The second article opens WebInfoActivity,
 * whose loaded URL the server shortens; shortLink finds that short code in the server's "shorts"
 * map. Liking needs login first, after which the title bar icon must change resource and the
 * server must record the like. Copying must put the short link on the clipboard, and going back
 * must return RESULT_OK.
 */
package com.zentanix;

import static com.zentanix.Steps.row;
import static com.zentanix.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zentanix.activity.WebInfoActivity;
import com.zentanix.fragment.DiscoverFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DiscoverTest extends TestSupport {
    /** The short link the server made for a long one, once the page has had it. */
    static String shortLink(String longUrl) {
        // Settling first lets the page's request reach the server before the map is read. The map
        // is searched by value and the matching key is appended, so {"k1": longUrl} gives base +
        // "/s/k1"; findFirst().get() throws when nothing matches.
        Steps.settle();
        return AppConfig.getApiBaseUrl() + "/s/" + server.data.getAsJsonObject("shorts").entrySet().stream()
                .filter(e -> e.getValue().getAsString().equals(longUrl)).findFirst().get().getKey();
    }

    @Test
    public void articlesPageAndOpenWithLikeAndCopyLink() {
        MainActivity main = Accounts.mainTab(R.id.ll_chart).get();
        DiscoverFragment discover = Steps.fragment(main, DiscoverFragment.class);
        assertEquals("发现", discover.getBaseTitleBar().title.getText().toString());
        RecyclerView list = discover.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        Steps.until(() -> Steps.items(list) == 4);
        assertEquals("∷杭州的六家老面馆∷", text(row(list, 0), R.id.tv_title));
        assertEquals("片儿川\n虾爆鳝\n拌川", text(row(list, 0), R.id.tv_content));
        // Asking for row 4, one past the first page, brings the second page in; the wait below
        // expects six rows.
        row(list, 4);
        Steps.until(() -> Steps.items(list) == 6);
        Steps.until(() -> "没有更多了".equals(UsersTest.lastRow(list)));
        assertEquals("∷深夜食堂在哪里∷", text(row(list, 5), R.id.tv_title));

        row(list, 1).performClick();
        WebInfoActivity web = next(WebInfoActivity.class);
        String url = AppConfig.getApiBaseUrl() + "/a/2";
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        String link = shortLink(url);

        // Before login the like icon is R.mipmap.ncollect_3. The click before Steps.login is not
        // expected to like, and the click after it does the liking.
        assertEquals(R.mipmap.ncollect_3, shadowOf(web.getBaseTitleBar().btn_img_right_1.getDrawable()).getCreatedFromResId());
        web.getBaseTitleBar().btn_img_right_1.performClick();
        Steps.login(Steps.DEMO);
        web.getBaseTitleBar().btn_img_right_1.performClick();
        ImageView like = web.getBaseTitleBar().btn_img_right_1;
        waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ncollect_2);
        // The like must be stored on the server for article 2, the one loaded from /a/2.
        assertTrue(Steps.liked(1, 3, 2));
        web.getBaseTitleBar().btn_img_right_2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_code).performClick();
        assertEquals("拷贝链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getUri().toString());
        web.getBaseTitleBar().btn_left_back.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The default of true means a missing extra also fails, so the page must send iscancel as
        // false explicitly.
        assertFalse(shadowOf(web).getResultIntent().getBooleanExtra("iscancel", true));
    }
}
