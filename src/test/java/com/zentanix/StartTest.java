/*
 * Checks the start screen. With permissions granted and a simulated GPS fix, it resolves the city
 * through the shadowed Geocoder, stores the city, the coordinates and the city list, fetches the
 * sign key, adds the city to the xg_push tags, shows the start image and opens MainActivity after
 * a delay. With permissions denied it shows a toast and still opens MainActivity, with no city
 * stored. Constants.SIGN_KEY is static and outlives a test, so it is cleared before the start.
 */
package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.zentanix.activity.InitActivity;
import com.zentanix.entitys.CityBean;
import com.zentanix.util.Constants;
import com.zentanix.util.SharePrefrenUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers the shadow so every Geocoder created in this class's tests uses it.
 */
@Config(shadows = StartTest.HangzhouGeocoder.class)
public class StartTest extends TestSupport {
    /**
     * The permissions the start screen asks for; granting them all avoids the system prompt, and
     * the denial test answers the prompt for this same list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /** Every Geocoder answers the same city, whatever instance the location stand-in makes. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void startLocatesTheCityAndOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // A fix at 30.26, 120.15, which must come back from preferences as the strings "30.26" and
        // "120.15".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SharePrefrenUtil.setLocation("杭州"); // located by an earlier run: its start image shows
        Constants.SIGN_KEY = null; // a start in another test may have set it
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The city and the sign key are filled asynchronously, so this waits for both.
        waitFor(() -> SharePrefrenUtil.getCurrentCity() != null && Constants.SIGN_KEY != null);
        CityBean city = SharePrefrenUtil.getCurrentCity();
        assertEquals("杭州", city.getName());
        assertEquals("hangzhou", city.getPinyin());
        assertEquals(1, city.getId());
        assertEquals("30.26", SharePrefrenUtil.getLat());
        assertEquals("120.15", SharePrefrenUtil.getLon());
        // All eight cities of the server's list are stored.
        assertEquals(8, SharePrefrenUtil.getCityList().getList().size());
        assertEquals("stand-in-sign", Constants.SIGN_KEY);
        assertTrue(Constants.SecretId.startsWith("tmp-")); // upload keys come with the sign, not in the app
        // The city name is added to the tag set in the xg_push preferences.
        assertTrue(app.getSharedPreferences("xg_push", 0).getStringSet("tags", null).contains("杭州"));
        waitFor(() -> init.findViewById(R.id.slape_img).getVisibility() == View.VISIBLE);
        // Nothing has started after three seconds, and one more second passes the delay, so it
        // lies between three and four seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(MainActivity.class);
        assertTrue(init.isFinishing());
    }

    @Test
    public void deniedPermissionsToastAndStillStart() {
        Application app = RuntimeEnvironment.getApplication();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ask = shadowOf(app).getNextStartedActivity(); // the system's permission prompt: the user denies
        int[] denied = new int[PERMISSIONS.length];
        // -1 is the platform's value for a denied permission.
        Arrays.fill(denied, -1);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // The denial is delivered as the result of the permission request, under the extra names
        // the platform's request flow reads.
        shadowOf(init).receiveResult(ask, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        assertEquals("主人，我被禁止啦，去设置权限设置那把我打开哟", ShadowToast.getTextOfLatestToast());
        // Even after the denial, main opens within four seconds, and no city is stored.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        next(MainActivity.class);
        assertEquals(null, SharePrefrenUtil.getCurrentCity());
    }
}
