package app.common;

import android.os.Handler;
import android.os.Looper;

public final class AdCallbackDispatcher {
    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever thread dispatched.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands an ad that a platform delivers on its own to the listener as loaded, on the main
     * thread.
     */
    public static void dispatch(AdLoadListener listener, Object ad) {
        // The load time is given as 0.
        mainHandler.post(() -> listener.onLoaded(ad, 0));
    }
}
