/*
 * Hears the junk scan's per-path sizes, video and cache totals, and cleaning's end.
 */
package app.common;

import java.util.List;

public interface CacheScanListener {
    void onPathScanned(String path, long size);

    void onVideoScanned(long size, List<String> paths);

    void onCacheScanned(long size, List<String> paths);

    void onCleaned();
}
