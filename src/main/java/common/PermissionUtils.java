package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The storage permission that the scans need. A screen that is asked for it counts as requesting
 * until the result reaches it (BaseScanActivity.onRequestPermissionsResult).
 */
public final class PermissionUtils {
    public static final int REQUEST_CODE = 100;
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Weak keys let a destroyed activity drop out even if its result never comes. The set is not
     * synchronized, so use it from the main thread.
     */
    public static final Set<Activity> requesting = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * True when the storage permission is held; otherwise asks for it with request code 100 and
     * returns false.
     */
    public static boolean hasPermission(Activity activity) {
        for (String permission : STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The activity is marked before asking, so isRequestingPermission is already true
                // while the dialog is up.
                requesting.add(activity);
                // Both permissions are asked for, even when only one is missing.
                activity.requestPermissions(STORAGE, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public static boolean isRequestingPermission(Activity activity) {
        return requesting.contains(activity);
    }

    public static void onRequestFinished(Activity activity) {
        requesting.remove(activity);
    }
}
