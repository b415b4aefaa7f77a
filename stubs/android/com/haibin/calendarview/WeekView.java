// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: the week of
// the selected day in one row, drawn through the same hooks as the month; shown when the calendar
// is folded to a week.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setItemSize(width / 7, dp(CalendarView.ITEM_HEIGHT_DP));
        setMeasuredDimension(width, itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<MyCalendar> week = calendarView.getSelectedWeek();
        for (int i = 0; i < week.size(); i++) {
            MyCalendar day = week.get(i);
            int x = i * itemWidth;
            boolean hasScheme = day.hasScheme();
            boolean isSelected = isSelected(day);
            if (hasScheme) {
                boolean drawn = isSelected && onDrawSelected(canvas, day, x, true);
                if (drawn || !isSelected) {
                    onDrawScheme(canvas, day, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, false);
            }
            onDrawText(canvas, day, x, hasScheme, isSelected);
        }
    }

    public abstract boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, MyCalendar calendar, int x);

    public abstract void onDrawText(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme, boolean isSelected);
}
