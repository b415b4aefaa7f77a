/*
 * A horizontal scroll row that reveals buttons when the user swipes left. menuWidth, recomputed on
 * each layout change from the three image views plus 10 dp, is the scroll distance of the open
 * state; on release, settle snaps to open or closed by whether scrollX passed half of it.
 * contentView is translated by the scroll amount so it stays put while the rest slides. The three
 * image views and the sliding listener must be set before layout and touch, as they are
 * dereferenced without null checks.
 */
package com.quavatra.diary.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.quavatra.diary.other.ModTimeUtil;

public class LeftSlideView extends HorizontalScrollView {


    public int menuWidth;

    public Boolean menuOpen = false; //menu是否开启

    public Boolean measured = false; //是否已经测量过

    public ImageView leftButton;

    public ImageView rightButton;

    public ImageView contentView;

    public IonSlidingButtonListener slidingListener;

    /**
     * 接口
     */

    public interface IonSlidingButtonListener {
        void onMenuOpened(View view);

        void onSlidingStart(LeftSlideView leftSlideView);


    }

    public void setSlidingButtonListener(IonSlidingButtonListener l) {
        slidingListener = l;
    }


    /*****************************
     *                           *
     *    初始化Constructor       *
     *                           *
     *****************************/

    public LeftSlideView(Context context, AttributeSet attrs) {
        // Calls super directly, so unlike the three-argument form this one keeps the default
        // overscroll mode.
        super(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);

    }

    public LeftSlideView(Context context) {
        super(context, null);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {

            this.scrollTo(0, 0); //滚回 初始状态

            menuWidth = leftButton.getWidth() + rightButton.getWidth() + contentView.getWidth() + ModTimeUtil.dp2px(getContext(), 10.0F); //计算偏移量时，额外留10dp
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
        }
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Shifting contentView by the scroll offset cancels its scroll, keeping it fixed on screen
        // while the buttons come in.
        contentView.setTranslationX(l);
    }

    /*****************************
     *                           *
     *           事件处理         *
     *                           *
     *****************************/

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        /*
         * 松手或取消时，scrollX 超过 menuWidth 一半则打开menu，否则弹回至原点
         */
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both down and move report the start of a slide, so the listener hears it
                // repeatedly during a drag.
                slidingListener.onSlidingStart(this);
                break;

            case MotionEvent.ACTION_MOVE:
                slidingListener.onSlidingStart(this);


                break;
            case MotionEvent.ACTION_CANCEL:// 让其回滚至menu关闭或打开位置
                // Returning true without calling super skips HorizontalScrollView's own fling,
                // leaving the smooth scroll from settle as the only motion.
                settle();
                return true; // 不传递时
            case MotionEvent.ACTION_UP:
                //无论何时滚动结束，都反馈
                settle();
                return true; // 不传递时

        }

        return super.onTouchEvent(ev);
    }

    // 打开或者关闭view
    public void openMenu() {
        // Opening notifies onMenuOpened; closeMenu sends no callback.
        if (menuOpen) {
            return;
        }
        this.smoothScrollTo(menuWidth, 0);
        menuOpen = true;
        slidingListener.onMenuOpened(this);
    }

    public void closeMenu() {
        if (!menuOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);

        menuOpen = false;
    }


    public void settle() {
        //根据当前 scrollX 决定打开或关闭menu
        int currentScX = getScrollX();

        // Half of menuWidth is the threshold using integer division: with menuWidth 205, scrollX
        // 102 opens and 101 closes.
        if (currentScX >= menuWidth / 2) {
            this.smoothScrollTo(menuWidth, 0);
            menuOpen = true;
            // Unlike openMenu, this notifies even when the menu was already open.
            slidingListener.onMenuOpened(this);

        } else {
            this.smoothScrollTo(0, 0);
            menuOpen = false;
        }

    }
}
