/*
 * Draws a filled sine wave across the view's width and animates it by redrawing on every frame.
 * The constructor reads the XML attributes, sets baseline equal to amplitude so the crests reach
 * the edge, builds the path and gradient paint, then creates the repeating animator. The
 * animator's only job is to call invalidate. Each onDraw lowers the shared phase by speed/100 and
 * rebuilds wavePath from scratch. onSizeChanged sets frequency so that one full sine period spans
 * the view's width.
 */
package com.quavatra.diary.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;

import com.quavatra.diary.R;

/**
 * 水波：使用Sin和Cos方式进行绘制
 */
public class WaveViewBySinCos extends View {
    public Path wavePath;
    public Paint paint;

    /**
     * Both colours default to the same value, so the gradient looks like one solid colour until
     * the attributes give two different colours.
     */
    public int startColor = 0xAAFF7E37;
    public int endColor = 0xAAFF7E37;
    public ValueAnimator animator;
    public Context context;

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        baseline = amplitude;
        initDrawObjects();
        setupAnimator();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RadarWaveView);
        shapeMode = ta.getInt(R.styleable.RadarWaveView_waveShapeMode,
                STYLE_DEFAULT);
        direction = ta.getInt(R.styleable.RadarWaveView_waveDirection,
                DIRECTION_BOTTOM_UP);
        // The 10dp default is turned into pixels first, and the resulting pixel offset is
        // truncated to an int.
        amplitude = ta.getDimensionPixelOffset(R.styleable.RadarWaveView_waveAmplitude, dpToPx(10));
        startColor = ta.getColor(R.styleable.RadarWaveView_waveStartColor, startColor);
        endColor = ta.getColor(R.styleable.RadarWaveView_waveEndColor, endColor);
        speed = ta.getFloat(R.styleable.RadarWaveView_waveSpeed, speed);
        // The value is multiplied by π when drawing, so 0.5 shifts the curve by π/2 and turns the
        // sine into a cosine.
        phaseShift = ta.getFloat(R.styleable.RadarWaveView_wavePhaseShift, 0f);
        autoStart = ta.getBoolean(R.styleable.RadarWaveView_waveAutoStart, false);
        ta.recycle();
    }

    /**
     * 绘制水波
     */
    private void drawWave(Canvas canvas) {
        // A direction other than the two constants falls through both cases, so nothing is drawn.
        switch (direction) {
            case DIRECTION_TOP_DOWN:
                drawSineFillTop(canvas);
                break;
            case DIRECTION_BOTTOM_UP:
                drawSineFillBottom(canvas);
                break;
        }
    }

    /**
     * 波浪源自底部
     */
    private void drawSineFillBottom(Canvas canvas) {
        // Phase moves once per draw, not per unit of time. With the default speed 3.0, each frame
        // subtracts 0.03 rad, which makes the wave travel toward increasing x.
        phase -= (speed / 100);
        wavePath.reset();
        // Starting at the top-left corner and closing through the bottom corners fills the whole
        // area below the curve. Because baseline equals amplitude, the curve's y stays between 0
        // and 2×amplitude.
        wavePath.moveTo(0, 0);
        // The curve is sampled every 10 px. When the width is not a multiple of 10, the last
        // sample falls short and a straight line joins it to the right edge.
        for (float i = 0; i <= getWidth(); i += 10) {
            wavePath.lineTo(i, (float) (amplitude * Math.sin(frequency * i + phase + (phaseShift * Math.PI)) + baseline));
        }
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }

    /**
     * 波浪源自顶部
     */
    private void drawSineFillTop(Canvas canvas) {
        // The phase step matches the bottom variant, but here the curve is sampled every 20 px.
        phase -= (speed / 100);
        wavePath.reset();
        wavePath.moveTo(0, getHeight());
        for (float i = 0; i <= getWidth(); i += 20) {
            // The bottom formula is mirrored by subtracting it from the height, so the filled area
            // runs from the curve up to the top edge.
            wavePath.lineTo(i, getHeight() - (float) (amplitude * Math.sin(frequency * i + phase + (phaseShift * Math.PI)) + baseline));
        }
        wavePath.lineTo(getWidth(), 0);
        wavePath.lineTo(0, 0);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }

    private void setupAnimator() {
        // The animated values are never read. The listener only forces a redraw each frame, and
        // the infinite repeat keeps the wave moving.
        animator = ValueAnimator.ofInt(0, getWidth());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }

        });
        if (autoStart) {
            animator.start();
        }
    }

    private void initDrawObjects() {
        wavePath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The gradient runs from startColor at y=400 to endColor at y=0. REPEAT tiles it again
        // beyond that 400 px band.
        LinearGradient linearGradient = new LinearGradient(0, 400, 0, 0, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An unknown shapeMode draws nothing.
        switch (shapeMode) {
            case STYLE_DEFAULT:
                drawWave(canvas);
                break;
            case STYLE_ALTERNATE:
                drawWaveMirror(canvas);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w = 2π / λ
        frequency = 2 * Math.PI / getWidth();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /** The endless animation ends with the view's screen, so neither is kept alive by it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public int dpToPx(int dp) {
        // The cast truncates, so 10dp at density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }


    //----------------- ↓ WAVE PARAMS ↓ -----------------//

    public final static int STYLE_DEFAULT = 0;
    public final static int STYLE_ALTERNATE = 1;

    public final static int DIRECTION_TOP_DOWN = 0;
    public final static int DIRECTION_BOTTOM_UP = 1;

    /**
     * 振幅
     */
    public int amplitude;

    /**
     * 偏移量
     */
    public float phase;

    /**
     * 频率
     */
    public double frequency;

    /**
     * 相移量
     */
    public double phaseShift;

    /**
     * 水波纹 high
     */
    public int baseline;

    /**
     * 波浪样式
     */
    public int shapeMode;

    /**
     * 波浪方向
     */
    public int direction;

    /**
     * 波浪播放速度
     */
    public float speed = 3.0f;

    /**
     * 是否自动播放
     */
    public boolean autoStart;

    /**
     * This dispatches on direction exactly as drawWave does, so both shape modes currently produce
     * the same drawing.
     */
    private void drawWaveMirror(Canvas canvas) {
        switch (direction) {
            case DIRECTION_TOP_DOWN:
                drawSineFillTop(canvas);
                break;
            case DIRECTION_BOTTOM_UP:
                drawSineFillBottom(canvas);
                break;
        }
    }


}
