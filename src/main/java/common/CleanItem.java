package common;

/**
 * One entry of a deep-clean group: shown with its name and size, ticked or not, and removed by
 * clean().
 */
public interface CleanItem {
    String getName();

    long getSize();

    boolean isSelected();

    /**
     * The adapter's checkbox sets this before the selection listener runs.
     */
    void setSelected(boolean selected);

    void clean();
}
