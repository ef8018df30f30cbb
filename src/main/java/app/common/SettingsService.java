package app.common;

/**
 * The app's settings service; the app registers no implementation, so AppFactory gives null.
 */
public interface SettingsService {
}
