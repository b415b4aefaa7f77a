/*
 * Draws the year overview: each month's name, with a grey 闰年 label after February in leap years,
 * the weekday header, and day numbers with a circle behind the selected day. onDrawScheme draws
 * nothing, so a scheme only changes which paint a day number uses.
 */
package com.quavatra.diary.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MyCalendar;
import com.haibin.calendarview.YearView;
import com.quavatra.diary.R;

public class CustomYearView extends YearView {
    public Paint leapYearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int monthTextMargin;

    public CustomYearView(Context context) {
        super(context);

        // The month name is shifted 3dp left of the cell centre, and leapYearPaint uses 12dp bold
        // grey text.
        monthTextMargin = dpToPx(context, 3);
        leapYearPaint.setTextSize(dpToPx(context, 12));
        leapYearPaint.setColor(0xffd1d1d1);
        leapYearPaint.setAntiAlias(true);
        leapYearPaint.setFakeBoldText(true);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * && binds tighter than ||, so 1900 is false while 2000 and 2024 are true.
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0);
    }

    @Override
    public void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height) {
        String[] monthString = getContext().getResources().getStringArray(R.array.month_string_array);
        // month is 1-based, so month 1 reads element 0.
        String monthText = monthString[month - 1];
        float monthXOffset = x + itemWidth / 2 - monthTextMargin;
        canvas.drawText(monthText, monthXOffset, y + monthTextBaseLine, monthTextPaint);
        // The leap label is added only for February of a leap year. It is drawn 6dp after the
        // month text's measured width in paint monthTextPaint.
        if (month == 2 && isLeapYear(year)) {
            //闰
            float monthWidth = measureTextWidth(monthTextPaint, monthText);
            // Starts from the same x as the month text, then adds its measured width and a 6dp
            // gap.
            float leapYearXOffset = x + itemWidth / 2 - monthTextMargin + monthWidth + dpToPx(getContext(), 6);
            canvas.drawText("闰年", leapYearXOffset, y + monthTextBaseLine, leapYearPaint);
        }
    }

    @Override
    public void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height) {
        // week indexes the label array directly, and the array is loaded on every call.
        canvas.drawText(getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week],
                x + width / 2, y + weekTextBaseLine, weekTextPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        // Integer division first, with 5/8: a smaller side of 40 gives 40 / 8 = 5, times 5 = 25.
        int radius = Math.min(itemWidth, itemHeight) / 8 * 5;
        canvas.drawCircle(cx, cy, radius, selectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, MyCalendar calendar, int x, int y) {

    }

    @Override
    public void onDrawText(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + itemWidth / 2;
        float top = y + textBaseLine;
        // A selected day with a scheme uses schemeTextPaint instead of selectTextPaint. When not
        // selected, today keeps curDayTextPaint with or without a scheme.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, hasScheme ? schemeTextPaint : selectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? curDayTextPaint : schemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? curDayTextPaint : curMonthTextPaint);
        }
    }
}
