package com.quavatra.diary.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layout a status page (empty, error, loading) is shown in. */
public class HintLayout extends FrameLayout {

    public HintLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the layout is inflated from XML.
     */
    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
