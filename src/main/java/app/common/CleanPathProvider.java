/*
 * Gathers from external storage's Android/data folder two groups of files for the junk scan,
 * through one shared instance made on first use. getPathGroups() lists the app folders once; for
 * each it keeps the "cache" directory when present and hands the whole folder to addVideos(),
 * which descends recursively and collects files by extension. Each call rescans the disk, and the
 * lists it returns are new.
 */
package app.common;

import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What the junk scan measures in the apps' folders on external storage (Android/data/<package>).
 */
public class CleanPathProvider {
    /**
     * Extensions are compared in lowercase and without the dot; a name with no dot is compared
     * whole, so a file named just "mp4" counts as a video.
     */
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mov", "mkv", "avi", "webm", "m4v", "wmv", "flv");
    public static CleanPathProvider instance;

    public static synchronized CleanPathProvider getInstance() {
        if (instance == null) {
            instance = new CleanPathProvider();
        }
        return instance;
    }

    /**
     * First "files_cache", each app's cache folder; then "files_video", the video files anywhere
     * in the apps' folders.
     */
    public List<Pair<String, List<File>>> getPathGroups() {
        List<File> caches = new ArrayList<>();
        List<File> videos = new ArrayList<>();
        // listFiles() gives null when the folder is missing or unreadable, which leaves both
        // groups empty.
        File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (apps != null) {
            for (File app : apps) {
                File cache = new File(app, "cache");
                if (cache.isDirectory()) {
                    caches.add(cache);
                }
                // The search covers the whole app folder, its cache included, so a video inside a
                // cache folder is listed in both groups.
                addVideos(app, videos);
            }
        }
        return Arrays.asList(new Pair<>("files_cache", caches), new Pair<>("files_video", videos));
    }

    public final void addVideos(File dir, List<File> videos) {
        // A null listing, for a plain file or an unreadable folder, ends this branch of the
        // descent.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                addVideos(file, videos);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                videos.add(file);
            }
        }
    }
}
