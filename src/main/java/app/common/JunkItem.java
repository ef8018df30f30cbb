package app.common;

/**
 * A row of the junk-clean list: its icon, its title and whether it is ticked.
 */
public class JunkItem {
    public final int iconRes;
    public final int titleRes;
    /**
     * The only mutable field; the icon and title are fixed resource ids.
     */
    public boolean selected;

    public JunkItem(int iconRes, int titleRes, boolean selected) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.selected = selected;
    }
}
