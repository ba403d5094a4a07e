// Stands in for the com.wman.sheep framework (the views shared with the next screen).
package com.wman.sheep.common.transition;

import android.app.Activity;
import android.view.View;

/**
 * The activity that starts the next screen and the views it shares with that screen.
 */
public class EasyTransitionOptions {
    private final Activity activity;
    private final View[] views;

    private EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public Activity getActivity() {
        return activity;
    }

    public View[] getViews() {
        return views;
    }
}
