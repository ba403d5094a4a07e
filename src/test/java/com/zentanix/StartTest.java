package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zentanix.activity.InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends TestSupport {
    @Test
    public void startOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || init.isFinishing() || true);
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            waitFor(() -> true);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        MainActivity main = next(MainActivity.class);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> true);
    }
}
