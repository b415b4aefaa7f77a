// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: the row of
// weekday names above the grid.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    /**
     * This stub has no weekday labels, unlike the library's WeekBar, which inflates them.
     */
    public WeekBar(Context context) {
        super(context);
    }

    /** A day was selected; weekStart is the first day of the week (1 Sunday, 2 Monday, 7 Saturday). */
    public void onDateSelected(MyCalendar calendar, int weekStart, boolean isClick) {
    }

    /** The first day of the week changed. */
    public void onWeekStartChange(int weekStart) {
    }

    /** The column the day stands in, counted from weekStart. */
    public int getViewIndexByCalendar(MyCalendar calendar, int weekStart) {
        int week = calendar.getWeek() + 1;
        return (week - weekStart + 7) % 7;
    }
}
