/*
 * Started through start() with a type, a size label and an entry source as extras. onCreate()
 * shows only the size label, as one centred large text view that fills the screen.
 */
package com.quameza.app.main.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import common.BaseScanActivity;

/**
 * The result screen after a clean: shows the size that was cleaned.
 */
public class CourseAnimActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SIZE = "size";

    public static void start(Context context, int type, String sizeLabel, String source) {
        Intent intent = new Intent(context, CourseAnimActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_SIZE, sizeLabel)
                .putExtra(BaseScanActivity.EXTRA_SOURCE, source);
        // A non-activity context such as the Application has no task to start into, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView size = new TextView(this);
        size.setGravity(Gravity.CENTER);
        // setTextSize() takes scaled pixels, so 32 follows the user's font scale.
        size.setTextSize(32);
        // A missing size extra gives null and an empty screen; the type and source extras are not
        // read here.
        size.setText(getIntent().getStringExtra(EXTRA_SIZE));
        setContentView(size);
    }
}
