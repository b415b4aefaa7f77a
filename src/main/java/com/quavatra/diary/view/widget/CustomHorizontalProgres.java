/*
 * A progress bar view. It draws a light grey rounded track over its full size, then a rounded bar
 * in reachColor from the left edge, as wide as the progress percentage of the width. Both setters
 * call invalidate so the change shows on the next frame.
 */
package com.quavatra.diary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal progress bar: the reached part (0 to 100 percent) over a grey track. */
public class CustomHorizontalProgres extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int reachColor = Color.rgb(0xFF, 0x7E, 0x37);

    public CustomHorizontalProgres(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setReachColor(int color) {
        reachColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully rounded ends.
        float r = getHeight() / 2f;
        paint.setColor(Color.rgb(0xE6, 0xE6, 0xE6));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(reachColor);
        // progress is clamped to 0..100 only here. getProgress still returns the raw value. With
        // width 200, progress 150 draws 200 wide and progress 25 draws 50.
        float reached = getWidth() * Math.min(100, Math.max(0, progress)) / 100f;
        canvas.drawRoundRect(0, 0, reached, getHeight(), r, r, paint);
    }
}
