package common;

import java.util.List;

/**
 * A titled group of clean items, with the size of all of them and of the ticked ones.
 */
public interface CleanGroup {
    String getTitle();

    void setTitle(String title);

    List<CleanItem> getChildren();

    void setItems(List<CleanItem> items);

    /**
     * Total counts every child; selected counts only the ticked ones.
     */
    long getTotalSize();

    long getSelectedSize();
}
