package com.quameza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bell on the clean button that rings while there is junk to clean.
 */
public class DoorBellAnimal extends View {
    public DoorBellAnimal(Context context, AttributeSet attrs) {
        // Has no drawing of its own; only its background shows.
        super(context, attrs);
    }
}
