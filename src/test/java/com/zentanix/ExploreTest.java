package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentanix.fragment.ExploreFragment;
import com.zentanix.util.SharePrefrenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class ExploreTest extends TestSupport {
    static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    @Test
    public void explore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SharePrefrenUtil.setCurrentCity("{\"id\":1,\"name\":\"杭州\",\"pinyin\":\"hangzhou\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ExploreFragment f = (ExploreFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        System.out.println("XX count " + rv.getAdapter().getItemCount() + " " + texts(rv, R.id.tv_shopname) + " children " + rv.getChildCount() + " h " + rv.getHeight());
        for (int i = 0; i < 5; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            waitFor(() -> true);
            try { Thread.sleep(300); } catch (Exception e) {}
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            System.out.println("XX count " + rv.getAdapter().getItemCount() + " " + texts(rv, R.id.tv_shopname) + texts(rv, com.wman.sheep.R.id.sheep_load_more_text));
        }
    }
}
