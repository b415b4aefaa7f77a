package com.quavatra.diary.other;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorHelp {

    /** A background that shows pressed while the view is pressed, else normal. */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // A StateListDrawable uses the first state that matches, and the empty state matches
        // everything, so it must come last.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
