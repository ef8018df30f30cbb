/*
 * Turns the view a full circle every 1.2 seconds at constant speed, without end, from start()
 * until stop().
 */
package com.quameza.app.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scanning animation: the view turns while a scan runs.
 */
public class ScanAnimView extends View {
    public ObjectAnimator animator;

    public ScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The animator is made once and reused, so repeated start() calls restart the same one and
        // do not stack animators.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, ROTATION, 0f, 360f).setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // cancel() leaves the view at the angle it had reached; the next start() begins again
            // at 0.
            animator.cancel();
        }
    }
}
