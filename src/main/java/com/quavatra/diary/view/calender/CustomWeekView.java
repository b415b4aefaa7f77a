/*
 * Draws one row of day cells for the calendar library's WeekView. It uses the same paints, badge,
 * dot, today disc and colour rules as the month view. There is no y parameter, so every vertical
 * position is measured from the top of the row. onPreviewHook sizes the selection and today discs
 * from the cell, and onDrawText resets all six inherited text paints on each call.
 */
package com.quavatra.diary.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.MyCalendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {
    public Paint schemePaint = new Paint();
    public Paint solarTermPaint = new Paint();
    public Paint dotPaint = new Paint();
    public Paint todayPaint = new Paint();
    public Paint schemeBgPaint = new Paint();
    public int circleRadius;
    public float schemeRadius; //圆的半径
    public int dotOffset;
    public float dotRadius;
    public float schemeTextOffset;

    public CustomWeekView(Context context) {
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

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(0xffeaeaea);

        // Badge radius is 7dp, inset is 3dp and dot radius is 2dp, each rounded to whole pixels.
        schemeRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
        Paint.FontMetrics metrics = schemeBgPaint.getFontMetrics();
        // Badge label baseline: one radius, less the descent, plus half the font's top-to-bottom
        // height of schemeBgPaint, plus 1dp.
        schemeTextOffset = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    /**
     * Adds 0.5 before truncating: at density 3, 2.2dp gives 6.6 + 0.5 = 7.1, stored as 7.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onPreviewHook() {
        solarTermPaint.setTextSize(curMonthLunarTextPaint.getTextSize());

        // Integer division first: a 120×90 cell gives 90 / 11 = 8, times 5 = 40.
        circleRadius = Math.min(itemWidth, itemHeight) / 11 * 5;
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme) {
        int cx = x + itemWidth / 2;
        // The vertical centre is half the cell height, since the row starts at 0.
        int cy = itemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, selectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, MyCalendar calendar, int x) {
        // The shared dotPaint is recoloured on each call: white over the selection disc, grey
        // otherwise.
        if (isSelected(calendar)) {
            dotPaint.setColor(0xffffffff);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // The dot sits three dotOffsets above itemHeight. Its colour depends on isSelected(calendar).
        canvas.drawCircle(x + itemWidth / 2, itemHeight - (3 * dotOffset), dotRadius, dotPaint);
    }

    @Override
    public void onDrawText(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + itemWidth / 2;
        int cy = itemHeight / 2;
        // There is no row offset here, so top is -itemHeight / 6, with integer division.
        int top = -itemHeight / 6;
        //绘制圆
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, todayPaint);
        }

        // The badge centre sits dotOffset plus half a radius from the right edge and dotOffset
        // plus one radius from the top. Its left-aligned label starts half a radius left of that
        // centre.
        if (hasScheme) {
            //日历右上圆点
            float cox = x + itemWidth - dotOffset - schemeRadius / 2.0f;
            float coy = dotOffset + schemeRadius;
            canvas.drawCircle(cox, coy, schemeRadius, schemeBgPaint);
            //标记文字
            schemePaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + itemWidth - dotOffset - schemeRadius, dotOffset + schemeTextOffset, schemePaint);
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

        // The day number sits itemHeight / 6 above textBaseLine and the lunar line sits itemHeight
        // / 10 below it.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, selectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine,
                    calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : schemeLunarTextPaint);
        } else {
            // For non-selected cells without a scheme, the solar-term test comes before the
            // current-month test. Solar-term days outside the shown month therefore also get
            // solarTermPaint, unlike the month view.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint :
                    calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            //绘制农历
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint :
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
        }


        }
}
