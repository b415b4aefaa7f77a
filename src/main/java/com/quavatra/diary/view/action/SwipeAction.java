package com.quavatra.diary.view.action;

/**
 *    desc   : 滑动返回事件
 */
public interface SwipeAction {
    /**
     * 判断是否可以滑动
     */
    boolean isSwipeEnabled();
}
