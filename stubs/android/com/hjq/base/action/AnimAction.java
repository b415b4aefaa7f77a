// Stand-in for the app's base library (com.hjq.base), which no registry serves: dialog window
// animations.
package com.hjq.base.action;

import com.quavatra.diary.R;

public interface AnimAction {

    /** Slides up from the bottom and back down. */
    int BOTTOM = R.style.BottomAnimStyle;
}
