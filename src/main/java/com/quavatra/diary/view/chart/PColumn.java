package com.quavatra.diary.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One column of a chart, as high as its value is against the largest value. */
public class PColumn extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private int largest = 1;

    public PColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x56, 0x95, 0xEE));
    }

    public void setData(int value, int largest) {
        this.value = value;
        // Keeps the divisor at least 1, so a largest of 0 or below never divides by zero; any
        // positive value then draws a full column.
        this.largest = Math.max(1, largest);
        invalidate();
    }

    /** The share of the view's height the column fills, 0 to 1. */
    public float getRatio() {
        // For example, value 3 of largest 4 gives 0.75. Negative values clamp to 0, and values
        // above largest clamp to 1.
        return Math.min(1f, Math.max(0f, (float) value / largest));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas y grows downward, so the top is the empty share: a ratio of 0.75 in a 200 px view
        // starts at 50 px.
        float top = getHeight() * (1 - getRatio());
        // The column fills the middle half of the width, from a quarter to three quarters.
        canvas.drawRect(getWidth() / 4f, top, getWidth() * 3 / 4f, getHeight(), paint);
    }
}
