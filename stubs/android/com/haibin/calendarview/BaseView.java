// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: what the
// month, week and year views share: the CalendarView they draw for, their cell sizes and paints.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

public abstract class BaseView extends View {

    protected CalendarView calendarView;

    public int itemWidth;
    public int itemHeight;
    /** Baseline offset of a day's number within its cell. */
    public float textBaseLine;

    /**
     * Colors and sizes are fixed in this stub; the library sets its paints from the CalendarView's
     * attributes.
     */
    public Paint curMonthTextPaint = textPaint(16, 0xff333333);
    public Paint otherMonthTextPaint = textPaint(16, 0xffe1e1e1);
    public Paint curMonthLunarTextPaint = textPaint(10, 0xffcfcfcf);
    public Paint otherMonthLunarTextPaint = textPaint(10, 0xffe1e1e1);
    public Paint selectedLunarTextPaint = textPaint(10, Color.WHITE);
    public Paint schemeTextPaint = textPaint(16, 0xff333333);
    public Paint schemeLunarTextPaint = textPaint(10, 0xffcfcfcf);
    public Paint selectTextPaint = textPaint(16, Color.WHITE);
    public Paint curDayTextPaint = textPaint(16, 0xff489dff);
    public Paint curDayLunarTextPaint = textPaint(10, 0xff489dff);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseView(Context context) {
        super(context);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xff489dff);
    }

    private Paint textPaint(float sp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setup(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /** Sets the cell size and the text baseline, then lets the subclass prepare. */
    protected void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        Paint.FontMetrics metrics = curMonthTextPaint.getFontMetrics();
        textBaseLine = height / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    public boolean isSelected(MyCalendar calendar) {
        return calendar.sameDay(calendarView.getSelectedCalendar());
    }

    /** Called when the cell sizes are known, before drawing. */
    public void onPreviewHook() {
    }
}
