/*
 * A Robolectric test of publishing a shop from the Explore tab. It fills every field of the form,
 * picks a type from its dialog and submits, then checks the last entry the server recorded. That
 * entry must carry each typed value under the server's field names, along with the stored
 * location.
 */
package com.zentanix;

import static com.zentanix.Accounts.click;
import static com.zentanix.Accounts.text;
import static com.zentanix.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentanix.activity.PublishShopActivity;
import com.zentanix.util.SharePrefrenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishShopTest extends TestSupport {
    @Test
    public void publishFromExplore() {
        // The stored latitude and longitude are the values the form sends.
        SharePrefrenUtil.setLat("30.2741");
        SharePrefrenUtil.setLon("120.1551");
        click(Accounts.mainTab(R.id.ll_home).get(), R.id.tv_publish);
        PublishShopActivity form = next(PublishShopActivity.class);
        type(form, R.id.shop_title, "巷口的慢咖啡");
        type(form, R.id.shop_name, "巷口咖啡");
        type(form, R.id.shop_addr, "西湖区南山路 1 号");
        type(form, R.id.shop_hours, "9:00-18:00");
        type(form, R.id.et_content, "老房子里的手冲咖啡");
        type(form, R.id.biz_name, "王先生");
        type(form, R.id.biz_phone, "13912345678");
        type(form, R.id.biz_chat, "wx_t3");
        click(form, R.id.shop_type);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "选择类型".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Item 1 is the second entry of the type dialog; it shows as the shop type and is sent as
        // category "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("书店", text(form, R.id.shop_type));
        form.getBaseTitleBar().btn_right_1.performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray all = server.data.getAsJsonArray("published");
        // The last published entry is the one this submission added.
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        // Each pair is a server field and the value it must hold. The form fields go out under
        // other names, for example shop_name as "star" and the address as "localtion".
        String[][] sent = {{"title", "巷口的慢咖啡"}, {"category", "2"}, {"star", "巷口咖啡"}, {"khname", "王先生"},
                {"localtion", "西湖区南山路 1 号"}, {"longitude", "120.1551"}, {"latitude", "30.2741"}, {"service", "wx_t3"},
                {"describ", "老房子里的手冲咖啡"}, {"time", "9:00-18:00"}, {"khphone", "13912345678"}};
        for (String[] kv : sent) {
            // The field name is the failure message, so a mismatch names the field.
            assertEquals(kv[0], kv[1], last.get(kv[0]).getAsString());
        }
    }
}
