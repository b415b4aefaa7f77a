// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: the twelve
// months of a year, three to a row, drawn through the subclass's hooks; tapping a month opens it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.List;

public abstract class YearView extends BaseView {

    public static final int COLUMNS = 3;

    public Paint monthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int monthTextHeight;
    public int weekTextHeight;
    public float monthTextBaseLine;
    public float weekTextBaseLine;
    private int year;

    /**
     * Sizes and colors are fixed here; the library takes them from the year-view attributes.
     */
    public YearView(Context context) {
        super(context);
        monthTextPaint.setTextSize(dp(14));
        monthTextPaint.setColor(0xff333333);
        weekTextPaint.setTextSize(dp(8));
        weekTextPaint.setColor(0xff999999);
        weekTextPaint.setTextAlign(Paint.Align.CENTER);
        curMonthTextPaint.setTextSize(dp(9));
        schemeTextPaint.setTextSize(dp(9));
        selectTextPaint.setTextSize(dp(9));
        curDayTextPaint.setTextSize(dp(9));
        monthTextHeight = dp(22);
        weekTextHeight = dp(14);
        monthTextBaseLine = dp(16);
        weekTextBaseLine = dp(10);
    }

    public int getYear() {
        return year;
    }

    void setYear(int year) {
        this.year = year;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int blockWidth = width / COLUMNS;
        setItemSize(blockWidth / 7, dp(14));
        setMeasuredDimension(width, blockHeight() * (12 / COLUMNS));
    }

    private int blockHeight() {
        return monthTextHeight + weekTextHeight + itemHeight * 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int blockWidth = itemWidth * 7;
        for (int month = 1; month <= 12; month++) {
            int left = (month - 1) % COLUMNS * (getWidth() / COLUMNS);
            int top = (month - 1) / COLUMNS * blockHeight();
            onDrawMonth(canvas, year, month, left, top, blockWidth, monthTextHeight);
            for (int week = 0; week < 7; week++) {
                onDrawWeek(canvas, week, left + week * itemWidth, top + monthTextHeight, itemWidth, weekTextHeight);
            }
            List<MyCalendar> days = calendarView.getMonthDays(year, month);
            for (int i = 0; i < days.size(); i++) {
                MyCalendar day = days.get(i);
                if (!day.isCurrentMonth()) {
                    continue;
                }
                int x = left + i % 7 * itemWidth;
                int y = top + monthTextHeight + weekTextHeight + i / 7 * itemHeight;
                boolean hasScheme = day.hasScheme();
                boolean isSelected = isSelected(day);
                if (isSelected || hasScheme) {
                    if (onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme) {
                        onDrawScheme(canvas, day, x, y);
                    }
                }
                onDrawText(canvas, day, x, y, hasScheme, isSelected);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int column = (int) (event.getX() / (getWidth() / COLUMNS));
            int row = (int) (event.getY() / blockHeight());
            int month = row * COLUMNS + column + 1;
            if (month >= 1 && month <= 12) {
                calendarView.showMonth(year, month);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    public abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    public abstract boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, MyCalendar calendar, int x, int y);

    public abstract void onDrawText(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
