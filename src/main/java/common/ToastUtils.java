/*
 * Shows a short toast for a string resource, using the application context.
 */
package common;

import android.widget.Toast;

import app.common.AppFactory;

public final class ToastUtils {
    public static void show(int resId) {
        Toast.makeText(AppFactory.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
