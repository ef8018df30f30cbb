package app.common;

import java.util.List;

/**
 * The downloads cleaner: scans the Downloads folder by file type, filters by type and age, and
 * deletes the ticked files, reporting to ScanObservers.
 */
public interface FileScanContract {
    boolean isScanning();

    void deleteSelected();

    void release();

    void scanDownloads();

    long getSelectedSize();

    /**
     * Filters one type's files by age; getSizeByAge gives the total size of the same files.
     */
    List<FileItem> getFilesByAge(int fileFilter, boolean isWeekFile);

    long getSizeByAge(int fileType, boolean isWeekFiles);

    int getSelectedCount();

    boolean isScanned();
}
