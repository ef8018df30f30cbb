package com.quameza.app.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text sits at its top, without the font's top padding, as a unit beside a large
 * number does.
 */
public class AlignTopTextView extends TextView {
    public AlignTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These settings are made after the XML attributes are applied, so they override the
        // layout's values for both.
        setIncludeFontPadding(false);
        setGravity(Gravity.TOP);
    }
}
