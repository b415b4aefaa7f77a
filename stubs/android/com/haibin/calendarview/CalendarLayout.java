// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: holds the
// calendar and the content under it, one above the other.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This stub only stacks its children; the library's layout also folds the month to a week.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
