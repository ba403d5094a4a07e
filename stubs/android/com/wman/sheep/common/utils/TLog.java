// Stands in for the com.wman.sheep framework (debug log).
package com.wman.sheep.common.utils;

import android.util.Log;

/**
 * Debug lines under one tag.
 */
public class TLog {
    private static final String TAG = "TLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
