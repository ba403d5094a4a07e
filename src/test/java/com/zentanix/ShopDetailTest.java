package com.zentanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentanix.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShopDetailTest extends TestSupport {
    @Test
    public void explore() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", "101");
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
        TextView title = a.findViewById(R.id.event_title);
        waitFor(() -> title.getText().length() > 0);
        RecyclerView users = a.findViewById(R.id.recyclerView);
        RecyclerView rec = a.findViewById(R.id.suitable_re);
        LinearLayout content = a.findViewById(R.id.article_content);
        waitFor(() -> true);
        System.out.println("T2 title=" + title.getText() + " users=" + users.getAdapter().getItemCount() + " childs=" + users.getChildCount()
                + " rec=" + rec.getAdapter().getItemCount() + " recChildren=" + rec.getChildCount() + " content=" + content.getChildCount()
                + " w=" + users.getWidth());
        for (int k = 0; k < content.getChildCount(); k++) System.out.println("T2 c " + content.getChildAt(k));
    }
}
