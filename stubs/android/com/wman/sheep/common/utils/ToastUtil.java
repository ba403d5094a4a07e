// Stands in for the com.wman.sheep framework (toasts).
package com.wman.sheep.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.wman.sheep.common.application.AbstrsctApp;

/**
 * Short toasts; a new one replaces the one still showing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showTextToast(String msg) {
        showTextToast(AbstrsctApp.context(), msg);
    }

    public static void showTextToast(Context context, String msg) {
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
