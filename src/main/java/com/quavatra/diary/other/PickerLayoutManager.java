/*
 * Lays out a RecyclerView as a wheel picker. A LinearSnapHelper snaps the nearest item to the
 * centre, and each child is scaled, and optionally faded, by its distance from the centre after
 * layout and scroll steps. When visibleCount is non-zero, onMeasure sizes the list to that many
 * items and pads both ends so the first and last items can reach the centre. When scrolling
 * settles, the snapped adapter position goes to the OnPickerListener. Instances come from Builder,
 * since the constructor is private.
 */
package com.quavatra.diary.other;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 滚轮选择器布局管理器，按与中心的距离缩放 item
 */
public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Attached in onAttachedToWindow; it drives both snapping and getCurrentPosition.
     */
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Set while attached and cleared on detach; onMeasure and onScrollStateChanged read it.
     */
    public RecyclerView recyclerView;
    public OnPickerListener listener;

    public final int visibleCount;
    public final int orientation;
    public final float scaleFactor;
    public final boolean alphaEnabled;

    private PickerLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleCount, float scaleFactor, boolean alphaEnabled) {
        super(context, orientation, reverseLayout);
        this.visibleCount = visibleCount;
        this.orientation = orientation;
        this.alphaEnabled = alphaEnabled;
        this.scaleFactor = scaleFactor;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // A visibleCount of zero hands sizing to RecyclerView's auto-measure. Any other count
        // makes RecyclerView call the onMeasure below.
        return visibleCount == 0;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // With clip-to-padding off, items are drawn inside the padding added in onMeasure, so the
        // neighbours of the centre item show at the edges.
        this.recyclerView.setClipToPadding(false);
        this.snapHelper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // Default sizes come from the specs and are used as is when there are no items or no
        // visible count. recyclerView must already be attached at this point.
        int w = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), ViewCompat.getMinimumWidth(this.recyclerView));
        int h = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), ViewCompat.getMinimumHeight(this.recyclerView));

        // The first item's measured size stands for every item. E.g. vertical, 5 visible and 100
        // px items give padding (5 − 1) / 2 × 100 = 200 at top and bottom and a height of 500.
        // With 4 visible, integer division gives padding 100.
        if (state.getItemCount() != 0 && this.visibleCount != 0) {
            View scrap = recycler.getViewForPosition(0);
            measureChildWithMargins(scrap, widthSpec, heightSpec);
            if (this.orientation == HORIZONTAL) {
                int itemWidth = scrap.getMeasuredWidth();
                int padding = (this.visibleCount - 1) / 2 * itemWidth;
                this.recyclerView.setPadding(padding, 0, padding, 0);
                w = this.visibleCount * itemWidth;
            } else if (this.orientation == VERTICAL) {
                int itemHeight = scrap.getMeasuredHeight();
                int padding = (this.visibleCount - 1) / 2 * itemHeight;
                this.recyclerView.setPadding(0, padding, 0, padding);
                h = this.visibleCount * itemHeight;
            }
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes, used for predictive animations, are skipped; scaling runs only on the
        // real layout.
        if (getItemCount() >= 0 && !state.isPreLayout()) {
            if (orientation == HORIZONTAL) {
                applyHorizontalScale();
            } else if (orientation == VERTICAL) {
                applyVerticalScale();
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs before super scrolls, so it uses child positions from before this dx is
        // applied. The next scroll call or layout brings them up to date.
        applyHorizontalScale();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        applyVerticalScale();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so a fling yields one callback after the motion stops
        // rather than one per frame.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.listener != null) {
                this.listener.onPickerSelected(this.recyclerView, getCurrentPosition());
            }
        }
    }

    public void setOnPickerListener(PickerLayoutManager.OnPickerListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        View snapView = this.snapHelper.findSnapView(this);
        // With no snap view, e.g. an empty list, position 0 is reported.
        if (snapView != null) {
            return getPosition(snapView);
        } else {
            return 0;
        }
    }

    private void applyHorizontalScale() {
        // Distance is capped at half the width, so scale runs from 1 at the centre down to
        // scaleFactor at or beyond an edge. With scaleFactor 0.6, width 1000 and a child 250 px
        // off centre, scale is 1 − 0.4 × 250 / 500 = 0.8.
        float midpoint = getWidth() / 2.f;  // 中心点
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            // 当前 item 中心点
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
            // 当前 item 距离屏幕中心点偏移值
            float distanceFromCenter = Math.min(midpoint, Math.abs(midpoint - childMidpoint));
            // 取中间值 或者 边界值 ，根据偏移距离进行缩放，距离中心距离越远缩放大,缩放范围[1 -> 1-(1-scale)]
            float scale = 1 + (-1 * (1 - scaleFactor) * distanceFromCenter / midpoint);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha reuses the scale value, so edge items are as transparent as they are small.
            if (alphaEnabled) {
                child.setAlpha(scale);
            }
        }
    }

    private void applyVerticalScale() {
        // Same formula as the horizontal case, using the height and the top and bottom edges.
        float midpoint = getHeight() / 2.f;     // 中心点
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            // 当前 item 中心点
            float childMidpoint = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.f;
            // 当前 item 距离屏幕中心点偏移值
            float distanceFromCenter = Math.min(midpoint, Math.abs(midpoint - childMidpoint));
            // 取中间值 或者 边界值 ，根据偏移距离进行缩放，距离中心距离越远缩放大,缩放范围[1 -> 1-(1-scale)]
            float scale = 1 + (-1 * (1 - scaleFactor) * distanceFromCenter / midpoint);
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (alphaEnabled) {
                child.setAlpha(scale);
            }
        }
    }

    public interface OnPickerListener {
        void onPickerSelected(RecyclerView recyclerView, int curIndex);
    }

    public static final class Builder {
        public final Context context;

        /**
         * Defaults are vertical, three visible items, an edge scale of 0.6 and fading on;
         * reverseLayout defaults to false.
         */
        public int orientation = LinearLayoutManager.VERTICAL;
        public int visibleCount = 3;
        public float scaleFactor = 0.6F;
        public boolean reverseLayout;
        public boolean alphaEnabled = true;

        public OnPickerListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVisibleCount(int count) {
            this.visibleCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setOnPickerListener(OnPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setScaleFactor(float factor) {
            this.scaleFactor = factor;
            return this;
        }

        public Builder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        public Builder setAlphaEnabled(boolean enabled) {
            this.alphaEnabled = enabled;
            return this;
        }

        public PickerLayoutManager build() {
            PickerLayoutManager manager = new PickerLayoutManager(this.context, this.orientation, this.reverseLayout, this.visibleCount, this.scaleFactor, this.alphaEnabled);

            if (this.listener != null) {
                manager.setOnPickerListener(this.listener);
            }
            return manager;
        }

        /**
         * Replaces whatever layout manager the RecyclerView had with a newly built one.
         */
        public void into(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(build());
        }
    }
}
