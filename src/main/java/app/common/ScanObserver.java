/*
 * Hears that ticked files were deleted and that a scan finished.
 */
package app.common;

public interface ScanObserver {
    void onFilesDeleted();

    void onScanFinished();
}
