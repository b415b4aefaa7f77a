/*
 * Draws a divider after every child of a RecyclerView, below it for VERTICAL or to its right for
 * HORIZONTAL, and reserves the same dividerSize pixels through item offsets so the line sits in
 * the gap. The drawable comes either from the theme's listDivider or, when blank is set, from an
 * app drawable; its own size is ignored and only dividerSize sets its thickness. It overrides the
 * RecyclerView callbacks without State, which the State-taking callbacks call by default.
 */
package com.quavatra.diary.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.R;

public class SupportDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    public Drawable divider;

    public int orientation;

    /**
     * Thickness in pixels; the constructors without a size argument keep 2.
     */
    public int dividerSize = 2;


    public SupportDividerItemDecoration(Context context, int orientation) {
        this(context, orientation, false);
    }

    public SupportDividerItemDecoration(Context context, int orientation, boolean blank) {
        if (blank) {
            divider = ContextCompat.getDrawable(context, R.drawable.shape_common_dash_divide);
        } else {
            // Reads listDivider from the context's theme; the TypedArray is recycled right after
            // the drawable is taken.
            TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            divider = typedArray.getDrawable(0);
            typedArray.recycle();
        }
        setOrientation(orientation);
    }

    public SupportDividerItemDecoration(Context context, int orientation, int dividerSize, boolean blank) {
        this.dividerSize = dividerSize;
        if (blank) {
            divider = ContextCompat.getDrawable(context, R.drawable.shape_common_dash_divide);
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            divider = typedArray.getDrawable(0);
            typedArray.recycle();
        }
        setOrientation(orientation);
    }



    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's right margin and spans the parent's padded
            // height; child translation is not included.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Below the bottom margin: bottom 100 with margin 4 and size 2 fills 104 to 106.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }



    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // Every item, including the last, gets the gap; itemPosition is not used.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Called by each constructor, so an orientation other than 0 or 1 fails at construction.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
