package com.prinorio.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /** The request code UpdateActivity.onRequestPermissionsResult answers. */
    public static final int REQUEST_STORAGE = 4098;

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasSelfPermission(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when downloads may be written now. Otherwise storage is requested with code 4098 and
     * the caller goes on in onRequestPermissionsResult. Downloads live in the app's own storage,
     * which needs no permission from Android 10 on.
     */
    public static boolean getStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasSelfPermission(activity, PERMISSIONS_STORAGE)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
        return false;
    }
}
