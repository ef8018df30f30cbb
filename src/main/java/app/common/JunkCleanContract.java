package app.common;

import android.content.Context;

import java.util.List;

/**
 * The junk scanner: scans the apps' caches and videos, reporting to CacheScanListeners, and
 * deletes the paths it is given.
 */
public interface JunkCleanContract {
    void cancel();

    void startScan(long scanId);

    /**
     * The result tells whether the given paths were cleaned.
     */
    boolean cleanFiles(Context context, List<String> paths);

    void finishScan();

    List<JunkItem> getItems();
}
