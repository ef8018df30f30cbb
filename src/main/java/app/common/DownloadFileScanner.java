/*
 * Finds files under the public Downloads directory, gives each a type code by extension, and
 * serves filtering, size totals and deletion over the result. scanDownloads rebuilds the shared
 * file and extension lists, then one background task walks the tree through scanFile and
 * categorizeFile, which append FileItem entries. The scanning and scanned flags block overlapping
 * scans and mark completion, and release clears both and shuts the executor down. The query
 * methods read the same list, so before any scan they return 0 or, for getFilesByAge, null.
 */
package app.common;

import android.os.Environment;

import cm.lib.core.im.CMObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class DownloadFileScanner extends CMObserver<ScanObserver>  implements FileScanContract {
    /**
     * Synchronized list replaced by each scanDownloads; the scan task adds to it while the query
     * and delete methods read or trim it.
     */
    public List<FileItem> files;

    // 文档：doc、docx、xlsx、xls、ppt、pptx、pdf、csv、wps、txt、epub、mobi、rtf、pages、numbers、key
    public List<String> docExtensions;
    // 压缩包：7z、gz、ace、tar、lzma、rar、zip、img、iso、dmg、pack、lzh、vhd、apk、log、tmp、temp、cache
    public List<String> archiveExtensions;
    // 图片：jpg、gif、bmp、jpeg、png、psd、svg、ai、ps、tif、tiff、raw
    public List<String> imageExtensions;
    // 音频；mp3、aac、flac、ogg、wma、wav、ape、m4a、mid、wave、caf、m4r、m3u、ac3、mka
    public List<String> audioExtensions;
    // 视频：mp4、3gp、mov、rm、rmvb、wmv、m4v、webm、swf、bdmv、mpeg、mkv、avi、3gpp、f4v、xvid、mpeg4
    public List<String> videoExtensions;
    /**
     * Set by the scan task when the walk completes; only release clears it, not a new scan.
     */
    public boolean scanned;
    public boolean scanning;
    public ExecutorService executor;
    /**
     * The list last returned by getFilesByAge, replaced on every call.
     */
    public List<FileItem> ageFilteredFiles;

    @Override
    public boolean isScanning() {
        return scanning;
    }


    // deletes the selected files and drops them from the list
    @Override
    public void deleteSelected() {
        if (files == null || files.size() == 0) {
            return;
        }
        // After a removal i steps back, so the item that shifted into slot i is checked too: with
        // selected items at 0 and 1, removing the first moves the second to 0, which is checked
        // next.
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            if (item != null && item.isSelected()) {
                FileUtils.delete(item.getPath(), true);
                files.remove(item);
                i--;
            }
        }

        x7(ScanObserver::onFilesDeleted);
    }

    @Override
    public void release() {
        scanned = false;
        scanning = false;

        // shutdown lets a running scan task finish; it is not interrupted.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void scanDownloads() {
        // A scan request while a scan is running is ignored, so the running scan's task is the
        // only one adding to the list.
        if (scanning) return;
        scanning = true;
        // A fresh list drops earlier results; it is synchronized because the background task adds
        // to it while other threads read it.
        files = Collections.synchronizedList(new ArrayList<>());
        docExtensions = Arrays.asList("doc", "docx", "xlsx", "xls", "ppt", "pptx", "pdf", "csv", "wps", "txt", "epub", "mobi", "rtf", "pages", "numbers", "key");
        archiveExtensions = Arrays.asList("7z", "gz", "ace", "tar", "lzma", "rar", "zip", "img", "iso", "dmg", "pack", "lzh", "vhd", "apk", "log", "tmp", "temp", "cache");
        imageExtensions = Arrays.asList("jpg", "gif", "bmp", "jpeg", "png", "psd", "svg", "ai", "ps", "tif", "tiff", "raw");
        audioExtensions = Arrays.asList("mp3", "aac", "flac", "ogg", "wma", "wav", "ape", "m4a", "mid", "wave", "caf", "m4r", "m3u", "ac3", "mka");
        videoExtensions = Arrays.asList("mp4", "3gp", "mov", "rm", "rmvb", "wmv", "m4v", "webm", "swf", "bdmv", "mpeg", "mkv", "avi", "3gpp", "f4v", "xvid", "mpeg4");


        executor = ThreadPools.newExecutor("\u200bcom.booster.app.core.download_clean.DownLoadCleanMgr");
        executor.execute(() -> {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir == null) {
                return;
            }
            // listFiles gives null for an unreadable directory, which then completes as an empty
            // scan.
            File[] downloads = downloadDir.listFiles();
            if (downloads != null && downloads.length > 0) {
                for (File file : downloads) {
                    scanFile(file);
                }
            }
            // scanned is set and scanning cleared before onScanFinished is dispatched, so
            // observers handling it see the finished state.
            scanned = true;
            scanning = false;
            x7(ScanObserver::onScanFinished);
        });
    }

    public final void categorizeFile(File file) {

        String name = file.getName();
        if (StringUtils.isEmpty(name)) {
            return;
        }
        String ext = getFileExtension(name).toLowerCase(Locale.ROOT);
        // Files with no extension, or with an extension in none of the lists, are not added.
        // Matching ignores case, so "JPG" is an image.
        if (StringUtils.isEmpty(ext)) {
            return;
        }
        FileItem item = new FileItem();
        item.setName(name);
        long lastModified = file.lastModified();
        item.setLastModified(lastModified);
        item.setDate(formatDate(lastModified));
        item.setSize(file.length());
        item.setPath(file.getAbsolutePath());
        item.setFile(file);


        // 根据扩展名进行分类
        if (ext.equals("apk")) {
            item.setType(5);
            files.add(item);
        } else if (docExtensions.contains(ext)) {
            item.setType(3);
            files.add(item);

        } else if (archiveExtensions.contains(ext)) {
            item.setType(4);
            files.add(item);
        } else if (imageExtensions.contains(ext)) {
            item.setType(2);
            item.setMediaType(6);
            files.add(item);
        } else if (audioExtensions.contains(ext)) {
            item.setType(2);
            files.add(item);

        } else if (videoExtensions.contains(ext)) {
            item.setType(2);
            item.setMediaType(7);
            files.add(item);
        }
    }

    // scanning
    public final void scanFile(File file) {

        if (file == null) {
            return;
        }
        // Anything that is not a plain file is walked as a directory; a null listFiles result ends
        // that branch.
        if (file.isFile()) {
            // 文件类型
            categorizeFile(file);
        } else {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    scanFile(childFile);
                }
            }
        }

    }

    public final String getFileExtension(String fileName) {
        if (fileName == null || fileName.length() <= 0) {
            return "";
        }
        // The last dot decides: "a.tar.gz" gives "gz", ".nomedia" gives "nomedia", while "notes."
        // or a name with no dot gives an empty string.
        int lastIndex = fileName.lastIndexOf('.');
        if (lastIndex > -1 && lastIndex < fileName.length() - 1) {
            return fileName.substring(lastIndex + 1);
        }
        return "";
    }

    public final String formatDate(long millis) {
        // New formatter per call: year/month/day separated by slashes, in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        return dateFormat.format(new Date(millis));
    }

    @Override
    public long getSelectedSize() {
        if (files == null || files.size() == 0) {
            return 0;
        }
        long size = 0;
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }

    @Override
    public List<FileItem> getFilesByAge(int fileFilter, boolean isWeekFile) {
        if (files == null) {
            return null;
        }
        ageFilteredFiles = new ArrayList<>();
        long current = System.currentTimeMillis();
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            if (item == null) {
                continue;
            }
            // 604800000 ms is one week
            if (isWeekFile) {
                if (current - item.getLastModified() > 604800000L) {
                    if (fileFilter == 1) {
                        ageFilteredFiles.add(item);
                    } else if (fileFilter == item.getType()) {
                        ageFilteredFiles.add(item);
                    }
                }
            } else {
                if (current - item.getLastModified() < 604800000L) {
                    if (fileFilter == 1) {
                        ageFilteredFiles.add(item);
                    } else if (fileFilter == item.getType()) {
                        ageFilteredFiles.add(item);
                    }
                }
            }

        }
        return ageFilteredFiles;
    }

    @Override
    public long getSizeByAge(int fileType, boolean isWeekFiles) {
        // getFilesByAge gives null before any scan, which yields 0 here; the call also replaces
        // ageFilteredFiles.
        List<FileItem> list = getFilesByAge(fileType, isWeekFiles);
        if (list == null || list.size() == 0) {
            return 0;
        }
        long size = 0;
        for (int i = 0; i < list.size(); i++) {
            FileItem item = list.get(i);
            if (item != null) {
                size += item.getSize();
            }
        }
        return size;

    }

    @Override
    public int getSelectedCount() {
        if (files == null || files.size() == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            if (item != null && item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isScanned() {
        return scanned;
    }
}
