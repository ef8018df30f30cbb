/*
 * Runs a background junk scan over path groups from CleanPathProvider and deletes chosen paths,
 * reporting both to CacheScanListener observers. startScan resets totals and path lists and queues
 * a task whose onRun sizes and reports each path, then stores totals for the video and cache
 * groups. Each task compares its captured scan id with the latest scanId and checks the scanning
 * flag between paths, so cancel, finishScan or a newer scan stop an older task from reporting
 * further.
 */
package app.common;

import android.content.Context;
import android.os.Message;
import android.util.Pair;

import cm.lib.core.im.CMObserver;

import com.oneclick.phone.cleaning.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkScanPresenter extends CMObserver<CacheScanListener> implements JunkCleanContract {
    public TaskRunner task;
    public List<JunkItem> items;
    public boolean scanning = false;
    public long scanId;
    public long cacheSize;
    public List<String> cachePaths = new ArrayList<>();
    public long videoSize;
    public List<String> videoPaths = new ArrayList<>();

    public JunkScanPresenter() {
        initItems();
        task = AppFactory.getInstance().create(TaskRunner.class);
        AppFactory.getApplication().getResources().getStringArray(R.array.clean_items);
        AppFactory.getInstance().create(SettingsService.class);
    }

    public final void initItems() {
        // Three fixed entries for junk cache, video cache and video files, in that order; each
        // call rebuilds the list.
        items = new ArrayList<>();
        items.add(new JunkItem(R.drawable.icon_lajihuancun, R.string.junk_cache, true));
        items.add(new JunkItem(R.drawable.icon_videohuancun, R.string.video_cache, true));
        items.add(new JunkItem(R.drawable.icon_videowenjian, R.string.video_file, true));
    }

    @Override
    public void cancel() {
        scanning = false;
    }

    @Override
    public void startScan(long scanId) {
        // Ignored while a scan runs, so a new id only takes hold after cancel, finishScan or the
        // previous task's onComplete clears scanning.
        if (scanning) return;
        this.scanId = scanId;
        scanning = true;
        cacheSize = 0;
        videoSize = 0;
        // New lists rather than clearing the old ones, so lists already handed to observers by an
        // earlier scan are not emptied under them.
        cachePaths = new ArrayList<>();
        videoPaths = new ArrayList<>();
        task.run(new TaskCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Callbacks from a scan whose id no longer matches the latest startScan are
                // dropped, so a cancelled scan ending late leaves the newer one running.
                if (scanId != JunkScanPresenter.this.scanId) return;
                scanning = false;
            }

            @Override
            public void onMessage(Message msg) {
                super.onMessage(msg);
                if (msg.what != 1000) return;
                if (scanId != JunkScanPresenter.this.scanId) return;
            }

            @Override
            public void onRun() {
                List<Pair<String, List<File>>> pathGroups = CleanPathProvider.getInstance().getPathGroups();
                if (pathGroups == null || pathGroups.size() <= 0) {
                    return;
                }
                //不同分类
                for (int i = 0; i < pathGroups.size(); i++) {
                    Pair<String, List<File>> pathGroup = pathGroups.get(i);
                    String groupName = pathGroup.first;
                    // Each group gets its own path list, so a scan still running after cancel
                    // does not share it with a newer scan.
                    List<String> currentPaths = new ArrayList<>();
                    // Sizes come from FileUtils.getSize per path and are summed per group; groups
                    // other than files_video and files_cache are still reported path by path but
                    // leave no total.
                    long totalSize = 0;
                    //分类文件集合
                    if (pathGroup.second != null && pathGroup.second.size() > 0) {
                        for (File path : pathGroup.second) {
                            // A cancelled or superseded scan stops notifying observers.
                            if (!scanning || scanId != JunkScanPresenter.this.scanId) return;
                            if (path == null) {
                                continue;
                            }
                            String p = path.getAbsolutePath();
                            long pathSize = FileUtils.getSize(p);
                            totalSize += pathSize;
                            currentPaths.add(p);
                            // Each path's size is reported on its own, before the group total is
                            // known.
                            x7(it -> it.onPathScanned(path.getPath(), pathSize));
                        }
                    }
                    // Checked again after the loop so a scan cancelled on its last path does not
                    // store totals.
                    if (!scanning || scanId != JunkScanPresenter.this.scanId) return;
                    if ("files_video".equals(groupName)) {
                        videoSize = totalSize;
                        // Paths are appended to the list that startScan made for this scan.
                        videoPaths.addAll(currentPaths);
                        x7(ob -> ob.onVideoScanned(videoSize, videoPaths));
                    } else if ("files_cache".equals(groupName)) {
                        cacheSize = totalSize;
                        cachePaths.addAll(currentPaths);
                        x7(ob -> ob.onCacheScanned(cacheSize, cachePaths));
                    }
                }
            }
        });
    }

    @Override
    public boolean cleanFiles(Context context, List<String> paths) {
        // Returns true once the delete task is queued, before any file is removed; onCleaned
        // follows when the task completes.
        if (context != null && task != null) {
            task.run(new TaskCallback() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    x7(CacheScanListener::onCleaned);
                }

                @Override
                public void onRun() {
                    // Catching Error ends the loop at the first failing path, so later paths are
                    // skipped without the Error leaving onRun.
                    try {
                        for (String path : paths) {
                            FileUtils.delete(path, true);
                        }
                    } catch (Error ignored) {
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void finishScan() {
        // Same effect as cancel: a running task stops at its next check of scanning.
        scanning = false;
    }

    @Override
    public List<JunkItem> getItems() {
        return items;
    }
}
