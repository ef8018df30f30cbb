/*
 * Keeps process-wide static state for the ad code. init() stores the Application as context and
 * the platform classes, and registers lifecycle callbacks that track the resumed activity; until
 * it runs, getInstance() and getContext() give null. newInstance() builds a platform class through
 * its public no-argument constructor.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * What the ad code knows of the app: its context, the platform classes it registered and the
 * activity in front, kept through the activity lifecycle callbacks.
 */
public class SdkContext {
    public static SdkContext instance;
    public static Context context;
    /**
     * The last resumed activity; pausing does not clear it, so it can point to a paused or stopped
     * activity until that one is destroyed.
     */
    public static Activity currentActivity;
    public final Class[] platformClasses;

    public SdkContext(Class[] platformClasses) {
        this.platformClasses = platformClasses;
    }

    public static void init(Application app, Class... platformClasses) {
        context = app;
        // A second init() forgets the tracked activity until the next resume and registers a
        // second set of callbacks.
        currentActivity = null;
        instance = new SdkContext(platformClasses);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the tracked activity itself is destroyed; destroying a
                // background activity leaves the front one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static SdkContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public Class[] getPlatformClasses() {
        return platformClasses;
    }

    public <T> T newInstance(Class<T> type, Class impl) {
        try {
            // getConstructor() finds only a public no-argument constructor; a missing one, an
            // abstract class or a throwing constructor becomes IllegalStateException, while a
            // class that is not a T fails the cast with ClassCastException.
            return type.cast(impl.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl, e);
        }
    }
}
