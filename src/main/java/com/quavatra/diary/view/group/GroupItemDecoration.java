/*
 * Draws a titled header strip above the first item of each group in a vertical list and keeps the
 * current group's header pinned at the top. headerMap, filled by updateHeaders from a
 * GroupRecyclerAdapter, maps the flat position that starts each group to that group, whose
 * toString is the title. getItemOffsets reserves headerHeight above those positions, onDraw paints
 * headers into that gap, and onDrawOver paints the sticky header over the items, pushing it up as
 * the next group's header arrives. updateHeaders must be run again after the adapter's data
 * changes, since nothing else updates the map.
 */
package com.quavatra.diary.view.group;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class GroupItemDecoration<Group, Child> extends RecyclerView.ItemDecoration {
    public int headerHeight;

    @SuppressLint("UseSparseArrays")
    public Map<Integer, Group> headerMap = new HashMap<>();

    public int bottomOffset;

    public Paint backgroundPaint;

    public Paint textPaint;

    public boolean centerText;
    public int textOffsetX;
    public int textOffsetY = 0;
    public int headerMarginTop;

    public boolean hasTopOffset;
    /**
     * see {@link Paint.FontMetrics}
     */
    public float textBaseline;

    public GroupItemDecoration() {
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xfff5f7f8);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(0xff353535);
        textPaint.setAntiAlias(true);
    }

    /**
     * 设置头部高度
     *
     * @param headerHeight 以像素为单位
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // headerHeight / 2 is integer division. E.g. headerHeight 60, descent 6, top -28, bottom
        // 7: 30 - 6 + 35 / 2 = 41.5 px below the header top.
        textBaseline = this.headerHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textBaseline = headerHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * 设置文字的x和y偏移
     *
     * @param textOffsetX 以像素为单位
     * @param textOffsetY 以像素为单位
     */
    public void setTextOffset(int textOffsetX, int textOffsetY) {
        this.textOffsetX = textOffsetX;
        this.textOffsetY = textOffsetY;
    }

    /**
     * 计算文字横向居中时候的偏移
     *
     * @param str 文字
     * @return 居中的偏移
     */
    public float getCenterOffset(String str) {
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        // Integer division: a bounds width of 75 gives 37.
        return rect.width() / 2;
    }

    /**
     * 获取文字的宽度
     *
     * @param str 文字
     * @return 宽度
     */
    public float measureTextWidth(String str) {
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * 设置是否居中显示分割头部文字
     *
     * @param center true: 居中 false: 按 textOffsetX 显示
     */
    public void setCenterText(boolean center) {
        centerText = center;
    }

    /**
     * 设置是否hasTopOffset
     *
     * @param hasTopOffset true or false
     */
    public void setHasTopOffset(boolean hasTopOffset) {
        this.hasTopOffset = hasTopOffset;
    }

    /**
     * 给定位置 计算item的四个方向的offset
     *
     * @param outRect  四个方向的偏移
     * @param view     item view
     * @param parent   RecyclerView
     * @param position 位置
     */
    public void computeOffsets(Rect outRect, View view, RecyclerView parent, int position) {
        if (headerMap.containsKey(position)) {
            // A group's first item gets headerHeight above it; any item whose next position starts
            // a new group gets no bottom gap, otherwise bottomOffset. E.g. headers at 0 and 3,
            // headerHeight 60, bottomOffset 8: position 0 gets top 60 and bottom 8, position 2
            // gets bottom 0.
            outRect.set(0, headerHeight, 0, headerMap.containsKey(position + 1) ? 0 : bottomOffset);
        } else {
            outRect.set(0, 0, 0, headerMap.containsKey(position + 1) ? 0 : bottomOffset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //compute offset
        computeOffsets(outRect, view, parent, parent.getChildViewHolder(view).getAdapterPosition());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //draw headers
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawStickyHeader(c, parent);
    }

    /**
     * Draw the header background and text above each group's first item
     *
     * @param c      Canvas
     * @param parent RecyclerView
     */
    public void drawHeaders(Canvas c, RecyclerView parent) {
        int right = parent.getWidth() - parent.getPaddingRight();
        int left = parent.getPaddingLeft();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (headerMap.containsKey(position)) {
                // Layout position is used because drawing follows what is laid out; the strip
                // spans the padded width directly above the item's top margin, in the gap
                // getItemOffsets reserved.
                c.drawRect(left, view.getTop() - params.topMargin - headerHeight, right, view.getTop() - params.topMargin, backgroundPaint);
                String name = headerMap.get(params.getViewLayoutPosition()).toString();
                float x = textOffsetX;
                // adjust center
                if (centerText) {
                    // Centring uses the measured RecyclerView width, ignoring padding.
                    x = parent.getMeasuredWidth() / 2 - getCenterOffset(name);
                }
                c.drawText(name, x, view.getTop() - params.topMargin - headerHeight + textBaseline, textPaint);
            }
        }
    }

    public void drawStickyHeader(Canvas c, RecyclerView parent) {
        // Requires a LinearLayoutManager; any other layout manager fails the cast.
        LinearLayoutManager mManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItemPosition = mManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
            return;
        Group group = findHeader(firstVisibleItemPosition);
        if (group == null)
            return;
        String name = group.toString();
        if (TextUtils.isEmpty(name))
            return;
        Group nextGroup = findHeader(firstVisibleItemPosition + 1);
        boolean translate = false;
        // The push-up effect applies only when the next item begins a different group, i.e. the
        // first visible item is the last of its group.
        if (nextGroup != null && !group.equals(nextGroup)) {
            RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            View child = viewHolder.itemView;
            // When that item's bottom rises above headerHeight, the canvas shifts up by the
            // overlap: top -40 and height 80 give bottom 40, so with headerHeight 60 the header is
            // drawn 20 px higher.
            if ((child.getTop() + child.getMeasuredHeight()) < headerHeight) {
                c.save();
                translate = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
            }
        }
        int right = parent.getWidth() - parent.getPaddingRight();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        // Drawn at the padded top of the RecyclerView, over whatever items are there.
        c.drawRect(left, top, right, headerHeight + top, backgroundPaint);
        float x = textOffsetX;
        // adjust center
        if (centerText) {
            x = parent.getMeasuredWidth() / 2 - getCenterOffset(name);
        }
        c.drawText(name, x, top + textBaseline, textPaint);
        // save ran only on the translate path, so restore is guarded by the same flag to keep the
        // calls paired.
        if (translate) {
            c.restore();
        }
    }

    /**
     * Find the header showing now
     *
     * @param position item' position
     */
    public Group findHeader(int position) {
        // Walks back from position to the nearest group start, so cost grows with the distance to
        // it; null when no start is at or before position.
        for (int i = position; i >= 0; i--) {
            if (headerMap.containsKey(i)) {
                return headerMap.get(i);
            }
        }
        return null;
    }

    /**
     * Update the headers from the adapter's groups
     */
    public void updateHeaders(GroupRecyclerAdapter<Group, Child> adapter) {
        headerMap.clear();
        if (adapter == null)
            return;
        int index = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (i == 0) {
                // With a top offset the first group starts at flat position 1 and every later
                // start shifts by one. E.g. groups of 3 and 2 children give keys 0 and 3, or 1 and
                // 4 with hasTopOffset.
                headerMap.put(hasTopOffset ? 1 : 0, adapter.getGroup(i));
                index += adapter.getChildCount(i) + (hasTopOffset ? 1 : 0);
            } else {
                headerMap.put(index, adapter.getGroup(i));
                index += adapter.getChildCount(i);
            }
        }
    }
}
