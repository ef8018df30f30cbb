package app.common;

import java.io.File;

public final class FileUtils {
    /**
     * A file's size, or the total of a folder's files; 0 for a path that does not exist.
     */
    public static long getSize(String path) {
        return getSize(new File(path));
    }

    public static long getSize(File file) {
        // listFiles() returns null for a plain file or a missing path. length() then gives the
        // size, which is 0 when the path is missing.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * Deletes the file or folder at path, a folder's contents first when recursive; true when the
     * path is gone.
     */
    public static boolean delete(String path, boolean recursive) {
        File file = new File(path);
        File[] children = file.listFiles();
        // Without recursive, a non-empty folder is left in place and delete() returns false.
        if (recursive && children != null) {
            for (File child : children) {
                delete(child.getPath(), true);
            }
        }
        return file.delete();
    }
}
