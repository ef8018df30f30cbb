/*
 * Keeps a list of listeners. On scan(), it first tells each of them that a scan has started, then
 * walks storage on a worker thread into three fresh lists. A single task posted to the main thread
 * then hands each listener every non-empty list and then the finish call. A listener bound before
 * that post runs still gets the results, and one released before it hears nothing.
 */
package common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.common.FileItem;
import app.common.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Walks external storage off the main thread and reports on the main thread: category 0 big files
 * (10 MB and more), 1 APK files, 2 log files, each file in one category only, ticked at first.
 * Categories with nothing found are not reported.
 */
public class StorageCleanScanner implements CleanScanner {
    public static final long BIG_FILE_SIZE = 10_000_000L;

    /**
     * Copy-on-write lets the loops in scan iterate a snapshot, so a listener that binds or
     * releases during a callback does not disturb the loop.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = ThreadPools.newExecutor("clean-scanner");

    @Override
    public void bind(Context context, Listener listener) {
        // Binding the same listener twice keeps one entry, so it hears each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void release(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void scan() {
        for (Listener listener : listeners) {
            listener.onScanStarted();
        }
        executor.execute(() -> {
            // New lists for each scan, indexed by category number, so a later scan never adds to
            // lists an earlier one already delivered.
            List<List<CleanItem>> found = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            walk(Environment.getExternalStorageDirectory(), found);
            mainHandler.post(() -> {
                for (Listener listener : listeners) {
                    for (int category = 0; category < found.size(); category++) {
                        if (!found.get(category).isEmpty()) {
                            listener.onItemsLoaded(category, found.get(category));
                        }
                    }
                    listener.onScanFinished();
                }
            });
        });
    }

    public final void walk(File dir, List<List<CleanItem>> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path it cannot list, and such a folder is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, found);
                continue;
            }
            int category = category(file);
            if (category >= 0) {
                FileItem item = new FileItem();
                item.setName(file.getName());
                item.setSize(file.length());
                item.setPath(file.getAbsolutePath());
                item.setFile(file);
                item.setLastModified(file.lastModified());
                item.setSelected(true);
                found.get(category).add(item);
            }
        }
    }

    public static int category(File file) {
        // The root locale keeps the lower-casing independent of the device language, so APP.APK
        // still matches .apk.
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Size is checked first, so a 20 MB .apk lands in category 0 and never in 1. A 500-byte
        // app.log gives 2, and a small .txt gives -1 and is skipped.
        if (file.length() >= BIG_FILE_SIZE) {
            return 0;
        }
        if (name.endsWith(".apk")) {
            return 1;
        }
        return name.endsWith(".log") ? 2 : -1;
    }
}
