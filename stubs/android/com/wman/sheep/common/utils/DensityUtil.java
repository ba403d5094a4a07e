// Stands in for the com.wman.sheep framework (screen sizes and dp).
package com.wman.sheep.common.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
