// Stand-in for the app's base library (com.hjq.base), which no registry serves: counts seconds down
// on its own text and stays disabled until the count ends.
package com.hjq.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    public static final int TOTAL_SECONDS = 60;

    private CharSequence text;
    private int seconds;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        text = getText();
        setEnabled(false);
        seconds = TOTAL_SECONDS;
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        setText(text);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (seconds == 0) {
            stop();
            return;
        }
        setText(seconds-- + " s");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
