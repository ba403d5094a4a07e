/*
 * Thin wrappers that pass straight through to the same-named helpers in the sheep library's
 * DensityUtil.
 */
package com.zentanix.util;

import android.app.Activity;
import android.content.Context;

/**
 * Unit conversion and screen size.
 */
public class DensityUtil {
    /**
     * Delegates to dip2px, the library's name for the same conversion.
     */
    public static int dp2px(Context context, float dp) {
        return com.wman.sheep.common.utils.DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return com.wman.sheep.common.utils.DensityUtil.getScreenWidth(activity);
    }
}
