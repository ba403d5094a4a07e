/*
 * Sends feedback from the mine tab as a logged-in user and checks each validation toast before the
 * send succeeds. An empty message is refused first, then a contact that is not an email address.
 * The final send must close the screen and append an entry to the server's "feedback" array. That
 * entry must hold the message and the address with surrounding spaces trimmed, plus the user id
 * the server gave this phone.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentanix.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackTest extends TestSupport {
    @Test
    public void feedbackFromMineTab() {
        String phone = Accounts.addUser("建议者", "pw");
        Accounts.login(phone, "pw");
        FeedBackActivity fb = openFeedback();
        click(fb, R.id.send_btn);
        assertEquals("来点只言片语吧！", ShadowToast.getTextOfLatestToast());
        type(fb, R.id.comment_article, " 希望多些咖啡馆 ");
        type(fb, R.id.comment_phone, "me.t3.cn");
        click(fb, R.id.send_btn);
        assertEquals("请输入您的邮箱~", ShadowToast.getTextOfLatestToast());
        type(fb, R.id.comment_phone, "me@t3.cn ");
        click(fb, R.id.send_btn);
        waitFor(fb::isFinishing);
        assertEquals("反馈成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
        JsonArray all = server.data.getAsJsonArray("feedback");
        // New feedback is appended, so the entry under test is the array's last element.
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("希望多些咖啡馆", last.get("content").getAsString());
        assertEquals("me@t3.cn", last.get("email").getAsString());
        assertEquals(Accounts.serverUser(phone).get("user_id").getAsString(), last.get("userid").getAsString());
    }

    /**
     * From the mine tab, R.id.tv_feedback opens FeedBackActivity only for a logged-in user;
     * without login the same tap opens LoginActivity, as LoginTest checks.
     */
    private static FeedBackActivity openFeedback() {
        click(Accounts.mainTab(R.id.ll_my).get(), R.id.tv_feedback);
        return next(FeedBackActivity.class);
    }
}
