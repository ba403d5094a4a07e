package com.zentanix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wman.sheep.okhttputils.OkHttpUtils;
import com.zentanix.activity.LoginActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Steps the tests of the shop, user, article, collection, mine and share pages share. */
final class Steps {
    static final String DEMO = "13800000001", PWD = "123456";

    /** Logs in on the LoginActivity the app just opened, and waits until it closes. */
    static void login(String phone) {
        LoginActivity l = TestSupport.next(LoginActivity.class);
        ((EditText) l.findViewById(R.id.user_name)).setText(phone);
        ((EditText) l.findViewById(R.id.user_pwd)).setText(PWD);
        l.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(l::isFinishing);
    }

    /** The screen's fragment of a type. */
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits as TestSupport.waitFor does, but lets the phone's clock run too, for delayed posts. */
    static void until(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the app has no request in flight and their answers are handled. */
    static void settle() {
        TestSupport.waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The number of item rows of a list (without its load-more or empty row). */
    static int items(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 0) n++;
        return n;
    }

    /** The row at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Adds likes of the user for shops to the server, oldest first. */
    static void like(int user, int... shops) {
        for (int shop : shops) {
            JsonObject like = new JsonObject();
            like.addProperty("user", user);
            like.addProperty("type", 0);
            like.addProperty("id", shop);
            like.addProperty("date", "2024-08-0" + (1 + shop % 9) + " 10:00:00");
            TestSupport.server.data.getAsJsonArray("likes").add(like);
        }
    }

    /** Whether the server holds a like of the user for the object (type 0 shop, 3 article). */
    static boolean liked(int user, int type, int id) {
        for (JsonElement e : TestSupport.server.data.getAsJsonArray("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("user").getAsInt() == user && l.get("type").getAsInt() == type && l.get("id").getAsInt() == id) return true;
        }
        return false;
    }
}
