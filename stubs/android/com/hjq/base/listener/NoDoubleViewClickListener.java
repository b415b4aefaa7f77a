// Stand-in for the app's base library (com.hjq.base), which no registry serves.
package com.hjq.base.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a second click coming within MIN_CLICK_DELAY_TIME of the last one. */
public abstract class NoDoubleViewClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
