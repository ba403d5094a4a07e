package com.zentanix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wman.sheep.common.utils.ToastUtil;

/**
 * The progress dialog shown while a request or an upload runs, and short toasts.
 */
public class Utils {
    private static ProgressDialog progressDialog;

    public static void showProcessDialog(Context context, String msg) {
        dismissProcessDialog();
        progressDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void dismissProcessDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Upload listeners call this off the main thread, so the toast is posted to it.
     */
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextToast(msg);
            }
        });
    }
}
