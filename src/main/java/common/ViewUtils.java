package common;

import android.view.View;

public final class ViewUtils {
    /**
     * The view with this id below source, as the given type; throws naming the field when the
     * layout has no such view.
     */
    public static <T> T findRequiredView(View source, int id, String who, Class<T> type) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        // Throws ClassCastException when the view is not of the given type.
        return type.cast(view);
    }
}
