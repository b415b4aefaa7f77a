/*
 * Animates a view's layout height linearly over 200 ms between two heights. The constructor reads
 * the view's current height, picks the opposite end as the target and makes the view visible. Each
 * frame then writes the interpolated height back and requests layout.
 */
package com.quavatra.diary.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 *    desc   : 视图展开动画
 */
public class ViewExpandAnimation extends Animation {

    public View view;
    public ViewGroup.LayoutParams layoutParams;
    public int startHeight;
    public int targetHeight;

    public ViewExpandAnimation(View v, int startHeight, int targetHeight) {
        this.view = null;
        this.layoutParams = null;
        this.startHeight = 0;
        this.targetHeight = 0;
        setUp(v, startHeight, targetHeight);
    }

    private void setUp(View v, int startHeight, int targetHeight) {
        setDuration(200L);
        this.view = v;

        layoutParams = v.getLayoutParams();
        this.startHeight = layoutParams.height;
        // Toggle rule: the requested start matching the current height means grow to targetHeight,
        // otherwise return to the requested start. With arguments (0, 300), a current height of 0
        // runs 0 to 300 and a current height of 300 runs 300 to 0.
        this.targetHeight = startHeight == this.startHeight ? targetHeight : startHeight;
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The int cast truncates, so running 0 to 300 at time 0.5 gives 150.
        layoutParams.height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }
}
