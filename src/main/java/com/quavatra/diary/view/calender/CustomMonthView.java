/*
 * Draws each day cell of a month grid for the calendar library's MonthView. A cell can show a grey
 * disc behind today, a disc behind the selected day, a small badge with a label in the top-right
 * corner, a dot near the bottom, and the day number above its lunar text. The constructor builds
 * its own paints in dp sizes, and onPreviewHook derives the circle radius from the cell size.
 * onDrawText recolours the inherited text paints for every cell, so both colour branches set all
 * six of them.
 */
package com.quavatra.diary.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.MyCalendar;

public class CustomMonthView extends MonthView {
    public Paint schemePaint = new Paint();
    public Paint solarTermPaint = new Paint();
    public Paint dotPaint = new Paint();
    public Paint todayPaint = new Paint();
    public int circleRadius;
    public Paint schemeBgPaint = new Paint();
    public float schemeRadius; //圆的半径
    public int dotOffset;
    public float dotRadius;
    public float schemeTextOffset;
    public CustomMonthView(Context context) {
        super(context);
        schemePaint.setTextSize(dpToPx(context, 8));
        schemePaint.setColor(0xffffffff);
        schemePaint.setAntiAlias(true);
        schemePaint.setFakeBoldText(true);

        solarTermPaint.setColor(0xff489dff);
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        schemeBgPaint.setAntiAlias(true);
        schemeBgPaint.setStyle(Paint.Style.FILL);
        schemeBgPaint.setTextAlign(Paint.Align.CENTER);
        schemeBgPaint.setFakeBoldText(true);
        schemeBgPaint.setColor(0xffffffff);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(0xffeaeaea);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        // Badge radius is 7dp, badge and dot inset is 3dp and dot radius is 2dp, each rounded to
        // whole pixels by dpToPx.
        schemeRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
        Paint.FontMetrics metrics = schemeBgPaint.getFontMetrics();
        // Badge label baseline below the inset: one radius, less the font descent, plus half the
        // font's top-to-bottom height, plus 1dp. It uses schemeBgPaint's metrics, not
        // schemePaint's.
        schemeTextOffset = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    /**
     * Rounds half up by adding 0.5 before the int cast: at density 2.75, 7dp gives 19.25 + 0.5 =
     * 19.75, stored as 19.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onPreviewHook() {

        solarTermPaint.setTextSize(curMonthLunarTextPaint.getTextSize());
        // Division runs before multiplication, so the radius is a whole pixel count: a 100×80 cell
        // gives 80 / 11 = 7, times 5 = 35.
        circleRadius = Math.min(itemWidth, itemHeight) / 11 * 5;
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, selectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, MyCalendar calendar, int x, int y) {
        // dotPaint is shared by all cells, so its colour is reset on each call: white on the
        // selected disc, grey elsewhere.
        if (isSelected(calendar)) {
            dotPaint.setColor(0xffffffff);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // The dot sits three dotOffsets above y + itemHeight. Its colour depends on isSelected(calendar).
        canvas.drawCircle(x + itemWidth / 2, y + itemHeight - (3 * dotOffset), dotRadius, dotPaint);
    }

    @Override
    public void onDrawText(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        // Integer division, so itemHeight / 6 rounds toward zero.
        int top = y - itemHeight / 6;
        //绘制圆
        if (calendar.isCurrentDay() && !isSelected)
            canvas.drawCircle(cx, cy, circleRadius, todayPaint);

        // The badge centre sits dotOffset plus half a radius in from the cell's right edge and
        // dotOffset plus one radius down from its top. The label, left-aligned by Paint's default,
        // starts half a radius left of that centre.
        if (hasScheme) {
            //日历右上圆点
            float cox = x + itemWidth - dotOffset - schemeRadius / 2.0f;
            float coy = y + dotOffset + schemeRadius;
            canvas.drawCircle(cox, coy, schemeRadius, schemeBgPaint);
            //标记文字
            schemePaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + itemWidth - dotOffset - schemeRadius, y + dotOffset + schemeTextOffset, schemePaint);
        }

        //calender文字颜色
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            curMonthTextPaint.setColor(0xff489dff);
            curMonthLunarTextPaint.setColor(0xff489dff);
            schemeTextPaint.setColor(0xff489dff);
            schemeLunarTextPaint.setColor(0xff489dff);
            otherMonthLunarTextPaint.setColor(0xff489dff);
            otherMonthTextPaint.setColor(0xff489dff);
        } else {
            curMonthTextPaint.setColor(0xff333333);
            curMonthLunarTextPaint.setColor(0xffcfcfcf);
            schemeTextPaint.setColor(0xff333333);
            schemeLunarTextPaint.setColor(0xffcfcfcf);
            otherMonthTextPaint.setColor(0xffe1e1e1);
            otherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }

        // The day number sits itemHeight / 6 above y + textBaseLine and the lunar line sits
        // itemHeight / 10 below it. Selected cells use the select paints. Scheme cells use the
        // scheme paints, or the other-month paint outside the shown month.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, selectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine,
                    calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : schemeLunarTextPaint);
        } else {
            // Here the solar-term highlight applies only in the current month; other months always
            // use otherMonthLunarTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint :
                    calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            //绘制农历
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint :
                    calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : curMonthLunarTextPaint : otherMonthLunarTextPaint);
        }
    }

}
