package com.zentanix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.utils.TDevice;
import com.wman.sheep.okhttputils.OkHttpUtils;
import com.zentanix.api.Api;
import com.zentanix.api.ApiImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the network client, holds the Api and keeps the open activities so the
 * app can be left from anywhere.
 */
public class AppContext extends AbstrsctApp {
    private static final Api api = new ApiImpl();
    private static ActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpUtils.init(this);
        // A new run starts from the stored current city, not from a city picked in an earlier run.
        AppConfig.setSelectCityName(null);
        AppConfig.setSelectCityPinyin(null);
        activityManager = new ActivityManager();
        registerActivityLifecycleCallbacks(activityManager);
    }

    public static Api getApi() {
        return api;
    }

    public static ActivityManager getActivityManager() {
        return activityManager;
    }

    public static String getVersionName() {
        return TDevice.getVersionName();
    }

    /**
     * The activities that are open, oldest first.
     */
    public static class ActivityManager implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> activities = new ArrayList<>();

        /**
         * Ends the app: every open activity finishes, the given one last.
         */
        public void exitApp(Activity activity) {
            for (Activity a : new ArrayList<>(activities)) {
                if (a != activity) a.finish();
            }
            activity.finish();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
