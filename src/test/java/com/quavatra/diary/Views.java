package com.quavatra.diary;

import android.view.View;

/** Test help for views. */
public final class Views {

    /** Lays a view out at an exact size, as a screen would, so its rows exist to be read and tapped. */
    public static void layOut(View view, int width, int height) {
        // EXACTLY specs force this size regardless of layout params, so a RecyclerView creates the
        // rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
