// Stands in for the com.wman.sheep framework (facts about the phone and the app).
package com.wman.sheep.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.wman.sheep.common.application.AbstrsctApp;

/**
 * The app's version name, and whether the phone has an app market.
 */
public class TDevice {

    public static String getVersionName() {
        Context context = AbstrsctApp.context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when some installed app opens market:// links. */
    public static boolean hasAnyMarketInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=android.browser"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
