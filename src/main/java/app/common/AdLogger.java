/*
 * Writes ad show outcomes to the debug log under one tag, as key, result and message, with
 * platform, ad type and error added by logDetail().
 */
package app.common;

import android.util.Log;

public final class AdLogger {
    public static final String TAG = "AdLogger";

    public static void logResult(String key, boolean result, String msg) {
        Log.d(TAG, key + " show " + result + ": " + msg);
    }

    public static void logDetail(String key, boolean result, String msg, String platform, String adType, String error) {
        Log.d(TAG, key + " show " + result + ": " + msg + " " + platform + " " + adType + " " + error);
    }
}
