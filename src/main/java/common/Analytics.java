package common;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is written to the log.
 */
public final class Analytics {
    public static void logEvent(String category, String action, Bundle params) {
        // Null params leave only the category and action on the line.
        Log.i("Analytics", category + " " + action + (params == null ? "" : " " + params));
    }
}
