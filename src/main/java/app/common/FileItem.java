/*
 * A mutable record of one scanned file that the cleaning lists fill through setters, show, tick
 * and delete. The scanner sets the fields; the list toggles selected; clean() removes the item
 * from disk.
 */
package app.common;

import common.CleanItem;

import java.io.File;

/**
 * A found file: type 2 media, 3 document, 4 archive, 5 APK; media type 6 image, 7 video.
 */
public class FileItem implements CleanItem {
    public String name;
    public long lastModified;
    public String date;
    public long size;
    public String path;
    /**
     * clean() deletes by path, not by this File, so path must name the file that is meant to go.
     */
    public File file;
    public int type;
    public int mediaType;
    public boolean selected;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void clean() {
        // Recursive, so an item whose path is a folder loses all its contents; the boolean from
        // FileUtils.delete is dropped, so a failed delete is not reported.
        FileUtils.delete(path, true);
    }
}
