/*
 * Adds even spacing around grid cells in a RecyclerView. Every item gets left and bottom space,
 * the first row also gets top space, and the last column also gets right space, so the outer edges
 * match the gaps between cells.
 */
package com.quavatra.diary.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线尺寸
     */
    public final int spacing;

    public GridSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {}

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {}

    /**
     * The layout manager must be a GridLayoutManager or the cast throws. With spanCount 3,
     * positions 2, 5 and 8 end a row and get right spacing, and positions 0 to 2 form the first
     * row and get top spacing.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前 item 下标
        int position = parent.getChildAdapterPosition(view);

        // 获取总列数
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // 最后一列留右边距，第一行留上边距，所有 item 留左边距和底部间距
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
        }
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.left = outRect.bottom = spacing;
    }
}
