/*
 * Holds a group's title and items in public fields. Both sizes are summed afresh from the items on
 * each call, so ticking an item changes getSelectedSize at once without any cached total to
 * update.
 */
package common;

import java.util.ArrayList;
import java.util.List;

public class DefaultCleanGroup implements CleanGroup {
    public String title;
    public List<CleanItem> items = new ArrayList<>();

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public List<CleanItem> getChildren() {
        return items;
    }

    @Override
    public void setItems(List<CleanItem> items) {
        // Keeps the given list itself, so later changes to that list show through getChildren and
        // both sizes.
        this.items = items;
    }

    @Override
    public long getTotalSize() {
        long size = 0;
        for (CleanItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    @Override
    public long getSelectedSize() {
        long size = 0;
        for (CleanItem item : items) {
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }
}
