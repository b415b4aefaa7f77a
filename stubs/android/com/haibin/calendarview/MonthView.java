// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: the grid of
// a month's six weeks; a subclass draws each day through the onDraw hooks; a tap selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setItemSize(width / 7, dp(CalendarView.ITEM_HEIGHT_DP));
        setMeasuredDimension(width, itemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<MyCalendar> days = calendarView.getMonthDays();
        for (int i = 0; i < days.size(); i++) {
            MyCalendar day = days.get(i);
            int x = i % 7 * itemWidth;
            int y = i / 7 * itemHeight;
            boolean hasScheme = day.hasScheme();
            boolean isSelected = isSelected(day);
            if (hasScheme) {
                boolean drawn = isSelected && onDrawSelected(canvas, day, x, y, true);
                if (drawn || !isSelected) {
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && itemWidth > 0 && itemHeight > 0) {
            int index = (int) (event.getY() / itemHeight) * 7 + (int) (event.getX() / itemWidth);
            List<MyCalendar> days = calendarView.getMonthDays();
            if (index >= 0 && index < days.size()) {
                // A tapped day is selected with no range check here, whereas the library first
                // checks its minimum and maximum dates and reports a day outside them through
                // onCalendarOutOfRange.
                calendarView.select(days.get(index), true);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Draws the selected day's background; true when the scheme should still be drawn. */
    public abstract boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, MyCalendar calendar, int x, int y);

    public abstract void onDrawText(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
