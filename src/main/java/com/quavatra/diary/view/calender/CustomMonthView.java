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

        schemeRadius = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
        Paint.FontMetrics metrics = schemeBgPaint.getFontMetrics();
        // FontMetrics.top is negative, so bottom - top is the full line height. The offset comes
        // from schemeBgPaint metrics plus 1dp, not from schemePaint.
        schemeTextOffset = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 7dp at density 2.75 gives 19.25 +
        // 0.5, which becomes 19.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void d() {

        solarTermPaint.setTextSize(d.getTextSize());
        // Integer division runs before the multiply, so the result is a multiple of 5. For
        // example, a minimum of 100 gives 100 / 11 = 9, then 45.
        circleRadius = Math.min(q, p) / 11 * 5;
    }

    @Override
    public boolean a(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        canvas.drawCircle(cx, cy, circleRadius, i);
        return true;
    }

    @Override
    public void a(Canvas canvas, MyCalendar calendar, int x, int y) {
        if (b(calendar)) {
            dotPaint.setColor(0xffffffff);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // The dot sits three dotOffsets above y + p. Its colour depends on b(calendar).
        canvas.drawCircle(x + q / 2, y + p - (3 * dotOffset), dotRadius, dotPaint);
    }

    @Override
    public void a(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        // Integer division, so p / 6 rounds toward zero.
        int top = y - p / 6;
        //绘制圆
        if (calendar.isCurrentDay() && !isSelected)
            canvas.drawCircle(cx, cy, circleRadius, todayPaint);

        // Only an unselected current day gets the grey fill. The fill is drawn before the scheme
        // marker and the text, so both paint over it.
        if (hasScheme) {
            //日历右上圆点
            float cox = x + q - dotOffset - schemeRadius / 2.0f;
            float coy = y + dotOffset + schemeRadius;
            canvas.drawCircle(cox, coy, schemeRadius, schemeBgPaint);
            //标记文字
            schemePaint.setColor(calendar.getSchemeColor());
            // schemePaint keeps the default left alignment, so the text starts half a radius left
            // of the circle centre.
            canvas.drawText(calendar.getScheme(), x + q - dotOffset - schemeRadius, y + dotOffset + schemeTextOffset, schemePaint);
        }

        //calender文字颜色
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            b.setColor(0xff489dff);
            d.setColor(0xff489dff);
            j.setColor(0xff489dff);
            g.setColor(0xff489dff);
            f.setColor(0xff489dff);
            c.setColor(0xff489dff);
        } else {
            b.setColor(0xff333333);
            d.setColor(0xffcfcfcf);
            j.setColor(0xff333333);
            g.setColor(0xffcfcfcf);
            c.setColor(0xffe1e1e1);
            f.setColor(0xffe1e1e1);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, k);
            canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, e);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r,
                    calendar.isCurrentMonth() ? j : c);
            // A non-empty solar term switches the lunar line to solarTermPaint. TextUtils.isEmpty
            // also treats null as empty.
            canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : g);
        } else {
            // Here the solar-term highlight applies only in the current month; other months always
            // use f.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, calendar.isCurrentDay() ? l :
                    calendar.isCurrentMonth() ? b : c);
            //绘制农历
            canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, calendar.isCurrentDay() ? m :
                    calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : d : f);
        }
    }

}
