// Stands in for the com.wman.sheep framework (JSON callback with a progress dialog).
package com.wman.sheep.okhttputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A JsonCallback that shows a progress dialog over the activity while its request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final Activity activity;
    private final ProgressDialog dialog;

    public DialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore() {
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
