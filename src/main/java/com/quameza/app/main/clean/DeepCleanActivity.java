/*
 * Runs a deep-clean screen that scans for removable files, lists them in groups and cleans the
 * ones the user selects. The shared CleanScanner is bound in initViews; it reports through
 * onScanStarted, onItemsLoaded (once per category, each adding a group) and onScanFinished, which
 * turns the button into a clean action. The totalSize field is shared by these paths: it is first
 * the sum of every group's size, then, after any selection change, the sum of selected sizes only.
 * Cleaning hands the selected items to a TaskRunner, opens the result animation and finishes, and
 * finishing releases the scanner.
 */
package com.quameza.app.main.clean;

import common.Analytics;
import app.common.AppFactory;
import common.BaseScanActivity;
import common.CleanAdapter;
import common.CleanGroup;
import common.CleanItem;
import common.CleanScanner;
import common.DefaultCleanGroup;
import common.EmptyStateDelegate;
import common.PermissionUtils;
import common.SizeFormatter;
import app.common.TaskCallback;
import app.common.TaskRunner;
import common.ToastUtils;

import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.view.AlignTopTextView;
import com.quameza.app.view.DoorBellAnimal;
import com.quameza.app.view.ScanAnimView;
import com.oneclick.phone.cleaning.app.R;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanActivity extends BaseScanActivity implements CleanScanner.Listener {

    @BindView(R.id.cl_root)
    public ConstraintLayout mClRoot;

    @BindView(R.id.tv_value)
    public TextView mTvValue;

    @BindView(R.id.tv_symbol_percent)
    public AlignTopTextView mTvSymbolDisk;

    @BindView(R.id.scan_layout)
    public ScanAnimView mScanView;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.fl_item_container)
    public FrameLayout flItemContainer;

    @BindView(com.facebook.R.id.button)
    public Button mButton;

    @BindView(R.id.door)
    public DoorBellAnimal doorBellAnimal;

    /**
     * Holds the size shown on screen: all groups' totals after recalculateTotal, or only selected
     * sizes after onSelectionChanged.
     */
    public long totalSize;

    public CleanAdapter adapter;

    public CleanScanner cleaner;

    @Override
    public Button getButton() {
        return mButton;
    }

    @Override
    public int getTitleRes() {
        return R.string.deep_clean_text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    public void initViews() {
        super.initViews();
        setStatusColor(R.color.blueMain);

        // The scanner comes from a shared service registry, so it is bound to this screen here and
        // released in finish() and onDestroy() rather than owned by the activity.
        cleaner = AppFactory.getInstance().create(CleanScanner.class);

        adapter = new CleanAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnSelectionChanged(this::onSelectionChanged);
        mRecyclerView.setAdapter(adapter);
        // Supplies the row shown when the adapter has no groups; binding does nothing because the
        // inflated layout needs no data.
        adapter.setEmptyDelegate(new EmptyStateDelegate() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new EmptyStateDelegate.EmptyHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.empty, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {

            }
        });
        // Binding comes after the adapter exists, since scanner callbacks such as onItemsLoaded
        // add groups to it.
        cleaner.bind(this, this);
        recalculateTotal(true);

        // A scan starts here when the permission is held; otherwise hasPermission asks for it and
        // the scan waits for onRequestPermissionsResult with request code 100.
        if (PermissionUtils.hasPermission(this)) {
            startScan();
        }
    }

    public final void startScan() {
        cleaner.scan();
    }

    @Override
    public ScanAnimView getScanView() {
        return mScanView;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void updateSize(long size) {
        super.updateSize(size);
        // The formatter returns the number and its unit as two strings, shown in separate views so
        // the unit can sit top-aligned beside the value.
        String[] split = SizeFormatter.split(size);
        // The views are checked after the base class has already received the size, so the base
        // update still happens when they are absent.
        if (mTvSymbolDisk == null || mTvValue == null)
            return;
        mTvValue.setText(split[0]);
        mTvSymbolDisk.setText(split[1]);
    }

    @Override
    public void onScanFinished() {
        // Loading is stopped and the door bell updated before the view check, so these run even
        // when the early return skips the rest.
        stopLoading();
        updateDoorBell();

        if (mClRoot == null || mScanView == null || mButton == null) {
            return;
        }

        Analytics.logEvent("deep_clean", "search", null);

        showResult(mClRoot, mScanView, totalSize > 0);
        mScanView.stop();
        mButton.setText(R.string.clean);
        mButton.setEnabled(true);
        // From here the same button that showed the scan status performs the clean.
        mButton.setOnClickListener(v -> {
            Analytics.logEvent("deep_clean", "button_click", null);
            // A click while a permission request is still pending is ignored rather than cleaning.
            if (PermissionUtils.isRequestingPermission(DeepCleanActivity.this)) {
                return;
            }
            cleanSelected();
        });
    }


    @Override
    public void onScanStarted() {
        if (mScanView != null) {
            mScanView.start();
        }
        if (mButton != null) {
            attachStatusText(getString(R.string.text_scanning));
        }
    }

    public final void updateDoorBell() {
        if (doorBellAnimal != null && mButton != null) {
            // The bell is shown only for a positive size; a total of 0 hides it.
            if (totalSize > 0) {
                attachDoorBell(doorBellAnimal, mButton);
                doorBellAnimal.setVisibility(View.VISIBLE);
            } else {
                doorBellAnimal.setVisibility(View.GONE);
            }
        }
    }

    public final void cleanSelected() {

        List<CleanGroup> groups = adapter.getGroups();
        // This local shadows the field and counts only selected items, so the figure passed on is
        // the selected size even if the field held the full total.
        long totalSize = 0;
        List<CleanItem> selected = new ArrayList<>();

        for (CleanGroup group : groups) {
            for (CleanItem item : group.getChildren()) {
                if (item.isSelected()) {
                    totalSize += item.getSize();
                    selected.add(item);
                }
            }
        }

        // Items are captured in a list before the runner starts, so the task works from the
        // selection as it stood at the click; null entries are skipped.
        AppFactory.getInstance().create(TaskRunner.class).run(new TaskCallback() {
            @Override
            public void onRun() {
                for (CleanItem item : selected) {
                    if (item == null) {
                        continue;
                    }
                    item.clean();
                }
            }
        });

        // The formatted size is computed here, before finish(), from the sum above; for example
        // two selected items of 3,000 and 7,000 bytes give 10,000 bytes.
        CourseAnimActivity.start(this, 4, Formatter.formatFileSize(this, totalSize), getEntrySource());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (mScanView != null) {
            mScanView.stop();
        }
        if (cleaner != null) {
            cleaner.release(this);
        }
        stopLoading();
    }

    /**
     * With anim true the base showTotal is used, as at start-up; with false the text is set at
     * once through updateSize, as each scanned category arrives.
     */
    public final void recalculateTotal(boolean anim) {
        List<CleanGroup> groups = adapter.getGroups();
        totalSize = 0;
        for (CleanGroup group : groups) {
            totalSize += group.getTotalSize();
        }
        if (anim) {
            showTotal();
        } else {
            updateSize(getTotalSize());
        }
    }

    /**
     * Recomputes the total from selected sizes only; for example groups with 2,000 and 0 selected
     * bytes give 2,000, which enables the button, while 0 disables it.
     */
    public final void onSelectionChanged() {
        long totalSize = 0;
        for (CleanGroup group : adapter.getGroups()) {
            totalSize += group.getSelectedSize();
        }
        this.totalSize = totalSize;
        showTotal();
        mButton.setEnabled(totalSize > 0);
        updateDoorBell();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed without finish(), as on rotation, unbinds itself here too.
        if (cleaner != null) {
            cleaner.release(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored; 101 is handled only for its denial
        // toast.
        if (requestCode != PermissionUtils.REQUEST_CODE && requestCode != 101) {
            return;
        }

        // An empty grantResults array, as when the request is cancelled, counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // A failing toast is caught so the denial path still returns normally.
            try {
                ToastUtils.show(R.string.has_no_permission_tip);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Only request 100 starts a scan once granted
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            startScan();
        }

    }

    @Override
    public void onItemsLoaded(int category, List<CleanItem> items) {

        // Each callback produces one new group; categories 0, 1 and 2 get a title, and any other
        // value leaves the group untitled but still adds it.
        CleanGroup group = new DefaultCleanGroup();
        group.setItems(items);
        switch (category) {
            case 0:
                group.setTitle(getString(R.string.title_big_file));
                break;
            case 1:
                group.setTitle(getString(R.string.title_apks));
                break;
            case 2:
                group.setTitle(getString(R.string.title_log));
                break;
        }
        adapter.addGroup(group);
        // The displayed total grows with each added group, without animation.
        recalculateTotal(false);
    }
}
