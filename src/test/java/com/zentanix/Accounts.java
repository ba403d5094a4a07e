package com.zentanix;

import static com.zentanix.TestSupport.server;
import static com.zentanix.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zentanix.activity.LoginActivity;
import com.zentanix.util.DialogUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Steps the account tests share: a fresh user, typing, logging in, the main tabs, picking a photo. */
final class Accounts {
    private static int seq;

    /** A new phone number no other test uses. */
    static String newPhone() {
        return String.format("1773%07d", ++seq);
    }

    /** Puts a user with a fresh phone into the server's data, as if signed up before; returns the phone. */
    static String addUser(String name, String password) {
        synchronized (server) {
            return addUserNow(name, password);
        }
    }

    private static String addUserNow(String name, String password) {
        int id = 0;
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            id = Math.max(id, e.getAsJsonObject().get("user_id").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id + 1);
        u.addProperty("name", name);
        u.addProperty("phone", newPhone());
        u.addProperty("password", password);
        u.addProperty("sign", "爱喝咖啡");
        u.addProperty("email", "t3@example.com");
        u.addProperty("head_photo", "/img/t3.png");
        server.data.getAsJsonArray("users").add(u);
        return u.get("phone").getAsString();
    }

    static JsonObject serverUser(String phone) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().has("phone") && phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Lets the given seconds pass, one at a time: each countdown tick redraws its view and Robolectric
     * moves the clock on by a frame (15 ms) per redraw, so one long step would fall short of the last tick.
     */
    static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Logs in through the login screen. */
    static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pwd, password);
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the main screen (permissions granted) and opens the tab with the given view id. */
    static ActivityController<MainActivity> mainTab(int tab) {
        grant();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(main.get(), tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Picks a new picture from the Pictures folder through the photo dialog (the click on viewId
     * opens it) and the picker, and hands the picker's result back to the caller.
     */
    static void pickPhoto(Activity caller, int viewId) {
        grant();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try {
            BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            img.setRGB(150, 150, 0xff8800);
            ImageIO.write(img, "png", new File(dir, "t3_" + System.nanoTime() + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        click(caller, viewId);
        Dialog dialog = DialogUtil.mDialog;
        dialog.findViewById(R.id.mBtn_Photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(caller).peekNextStartedActivityForResult();
        ImageGridActivity picker = TestSupport.next(ImageGridActivity.class);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
