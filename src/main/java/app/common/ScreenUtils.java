/*
 * Converts pixels to dp by display density, rounded to nearest, and gives the screen width in
 * pixels.
 */
package app.common;

import android.content.Context;

public final class ScreenUtils {
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
