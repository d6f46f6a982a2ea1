package com.fenrenor.drawart;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions on behalf of a BaseActivity, which hands Android's answer to the
 * listener.
 */
public class PermissionUtils {

    public interface OnRequestPermissionsResult {
        void permissionAccept(int requestCode);

        void permissionCancel(int requestCode);
    }

    /**
     * Answers at once when every permission is already granted; otherwise asks Android.
     */
    public static void requestStoragePermission(BaseActivity activity, String[] permissions, int requestCode, OnRequestPermissionsResult listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                activity.setOnRequestPermissionsResult(listener);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.permissionAccept(requestCode);
    }
}
