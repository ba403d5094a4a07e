package com.zentanix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zentanix.R;

/**
 * The photo dialog (camera, album, cancel) and the update dialog.
 */
public class DialogUtil {
    /**
     * The photo dialog last shown; its listener dismisses it.
     */
    public static Dialog mDialog;

    /**
     * Shows camera, album and cancel buttons at the bottom of the screen, all reporting to the
     * listener. type 1 is the avatar dialog, the only kind there is.
     */
    public static void showPhotoDialog(Activity activity, int type, boolean cancelOnTouchOutside, View.OnClickListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_photo_choose, null);
        view.findViewById(R.id.mBtn_Camera).setOnClickListener(listener);
        view.findViewById(R.id.mBtn_Photo).setOnClickListener(listener);
        view.findViewById(R.id.mBtn_Cancel).setOnClickListener(listener);
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Tells of a new version; "update" opens the download URL. Type 2 is a forced update: the
     * dialog cannot be put off.
     */
    public static void showUpdateDialog(final Activity activity, String msg, final String url, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setCancelable(type != 2)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (type != 2) builder.setNegativeButton("以后再说", null);
        builder.show();
    }
}
