package app.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The app's registry: one shared instance per type, made on first use from the implementation
 * that the Application registered; null for a type the app has no implementation of.
 */
public final class AppFactory {
    public static AppFactory instance;
    public static Application application;

    public final Map<Class<?>, Supplier<?>> implementations = new HashMap<>();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    /**
     * Must run before getInstance(), which returns null until it has.
     */
    public static void init(Application app) {
        application = app;
        instance = new AppFactory();
    }

    public static AppFactory getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A type that was already created keeps its shared instance; registering again does not
     * replace it.
     */
    public <T> void register(Class<T> type, Supplier<? extends T> implementation) {
        implementations.put(type, implementation);
    }

    /**
     * Synchronized, so two threads asking at once get the same instance. An unregistered type
     * returns null, and a supplier that returned null is asked again on the next call.
     */
    public synchronized <T> T create(Class<T> type) {
        Object shared = instances.get(type);
        if (shared == null && implementations.containsKey(type)) {
            shared = implementations.get(type).get();
            instances.put(type, shared);
        }
        return type.cast(shared);
    }
}
