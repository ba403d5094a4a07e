package com.zentanix.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a permission group. When all of it is already granted the activity, which implements
 * PermissionHelperListener, hears so at once; otherwise the system asks the user and the answer
 * reaches the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionHelperListener {
        void getPermissionSuccess(int requestCode);

        void getPermissionFail(int requestCode);
    }

    public void checkPermission(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        ((PermissionHelperListener) activity).getPermissionSuccess(requestCode);
    }
}
