package common;

import android.content.Context;

import java.util.List;

/**
 * Finds what a deep clean can remove. Listeners bound to it hear, on the main thread, when a scan
 * starts, each category's items and when the scan ends.
 */
public interface CleanScanner {
    void bind(Context context, Listener listener);

    void scan();

    void release(Listener listener);

    interface Listener {
        void onScanStarted();

        void onScanFinished();

        /**
         * The category is an index the scanner chooses. StorageCleanScanner uses 0 to 2 and never
         * reports an empty one.
         */
        void onItemsLoaded(int category, List<CleanItem> items);
    }
}
