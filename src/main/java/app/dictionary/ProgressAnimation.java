/*
 * Animation whose only effect is to move a ProgressBar's progress linearly, in interpolated time,
 * from startValue to endValue.
 */
package app.dictionary;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Custom animation that updates position of the ProgressBar dynamically
 */

public class ProgressAnimation extends Animation {
    public ProgressBar progressBar;
    public float startValue;
    public float endValue;

    public ProgressAnimation(ProgressBar progressBar, float startValue, float endValue) {
        this.progressBar = progressBar;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example, start 10 and end 40 at interpolatedTime 0.5 give 25; an endValue below
        // startValue moves the bar backwards.
        float value = startValue + (endValue - startValue) * interpolatedTime;
        // The cast truncates toward zero, so 24.9 is shown as 24.
        progressBar.setProgress((int) value);
    }
}
