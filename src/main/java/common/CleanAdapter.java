/*
 * Flattens each added group into a header row followed by its items, and that single row list
 * decides the count, view type and binding of every position. Item rows are CheckBoxes, and each
 * tap writes the new tick into its CleanItem before the selection callback runs, so the callback
 * can read fresh selected sizes from the groups. While there are no rows, one position goes to the
 * empty delegate, or none if no delegate is set.
 */
package common;

import android.graphics.Typeface;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep-clean list: a header row per group and a tickable row per item; tapping an item toggles it
 * and tells the selection listener. While there is no group, the empty delegate's row shows.
 */
public class CleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty type is used only while rows is empty, so it never mixes with the other two types.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Kept beside rows so callers can total sizes per group. The two lists grow together only
     * through addGroup.
     */
    public final List<CleanGroup> groups = new ArrayList<>();
    // Groups and their items in the order the rows show them.
    public final List<Object> rows = new ArrayList<>();
    /**
     * Runs after each tap on an item row, once that item's selected flag is updated. It may stay
     * null.
     */
    public Runnable onSelectionChanged;
    public EmptyStateDelegate emptyDelegate;

    public void setOnSelectionChanged(Runnable onSelectionChanged) {
        this.onSelectionChanged = onSelectionChanged;
    }

    public void setEmptyDelegate(EmptyStateDelegate emptyDelegate) {
        this.emptyDelegate = emptyDelegate;
        // Needed because the count goes from 0 to 1 when a delegate arrives while no group is
        // present.
        notifyDataSetChanged();
    }

    public List<CleanGroup> getGroups() {
        return groups;
    }

    public void addGroup(CleanGroup group) {
        groups.add(group);
        rows.add(group);
        // The children are copied into rows now, so a later setItems on the group does not change
        // the rows shown.
        rows.addAll(group.getChildren());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rows.isEmpty()) {
            // Without a delegate the list has no rows at all, which also keeps onCreateViewHolder
            // from reaching a null delegate.
            return emptyDelegate == null ? 0 : 1;
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (rows.isEmpty()) {
            return TYPE_EMPTY;
        }
        return rows.get(position) instanceof CleanGroup ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return emptyDelegate.onCreateViewHolder(parent);
        }
        // CheckBox is a TextView subclass, so one variable serves both row kinds and the layout
        // and padding code below is shared.
        TextView row = viewType == TYPE_GROUP ? new TextView(parent.getContext()) : new CheckBox(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in pixels.
        row.setPadding(32, 16, 32, 16);
        if (viewType == TYPE_GROUP) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (rows.isEmpty()) {
            emptyDelegate.onBindViewHolder(holder);
            return;
        }
        Object row = rows.get(position);
        if (row instanceof CleanGroup) {
            CleanGroup group = (CleanGroup) row;
            ((TextView) holder.itemView).setText(group.getTitle() + "  " + size(holder.itemView, group.getTotalSize()));
            return;
        }
        CleanItem item = (CleanItem) row;
        CheckBox box = (CheckBox) holder.itemView;
        box.setText(item.getName() + "  " + size(box, item.getSize()));
        // Set on every bind because a recycled CheckBox keeps the tick of the row it showed
        // before.
        box.setChecked(item.isSelected());
        // Each bind replaces the listener, so a recycled view acts only on this position's item. A
        // CheckBox flips its own state before calling the click listener, so isChecked() already
        // holds the new value.
        box.setOnClickListener(v -> {
            item.setSelected(box.isChecked());
            if (onSelectionChanged != null) {
                onSelectionChanged.run();
            }
        });
    }

    public static String size(View view, long bytes) {
        // Uses the platform formatter with the view's context, so the text follows the device's
        // locale and unit style.
        return Formatter.formatFileSize(view.getContext(), bytes);
    }
}
