package com.zentanix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentanix.activity.LoginActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** Starts the main screen as after the start screen, lets its first tab come up, then taps a tab. */
    static ActivityController<MainActivity> main(int tab) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        main.get().findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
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

    /** Signs a new user up on the server (password PWD) and returns its user id. */
    static int newUser(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.getApiBaseUrl() + "/user/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=u" + phone + "&phone=" + phone + "&password=" + PWD).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.getAsJsonObject("data").get("user_id").getAsInt();
    }

    /** A phone number no test used yet. */
    static String newPhone() {
        return "15" + String.format("%09d", System.nanoTime() % 1000000000L);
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
