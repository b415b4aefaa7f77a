/*
 * Detects the soft keyboard appearing and disappearing by comparing the window's visible frame
 * with the root view height on each global layout pass, and reports changes to one listener. The
 * constructor hooks a layout listener on the content view and an activity lifecycle callback. When
 * the watched activity is destroyed, both hooks are removed and all references are dropped.
 * keyboardVisible makes each change fire once, until the opposite change is seen.
 */
package com.quavatra.diary.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Desc: 键盘显示/隐藏监听类
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener, Application.ActivityLifecycleCallbacks {

    public Activity activity;

    public View contentView;

    /**
     * 键盘是否可见
     */
    public boolean keyboardVisible;

    /**
     * 状态栏高度
     */
    public int statusBarHeight;

    public SoftKeyboardStateListener listener;

    /**
     * Registration happens in the constructor, so the returned watcher is already live. Call
     * setListener afterwards to receive events.
     */
    public static KeyboardWatcher attach(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public KeyboardWatcher(Activity activity) {
        this.activity = activity;
        this.contentView = activity.findViewById(android.R.id.content);
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // 获取状态栏高度
        int statusBarId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            this.statusBarHeight = this.activity.getResources().getDimensionPixelSize(statusBarId);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The callback is registered application-wide, so it fires for every activity; only the
        // watched one triggers cleanup.
        if (this.activity == activity) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            this.activity = null;
            this.contentView = null;
            this.listener = null;
        }
    }

    @Override
    public void onGlobalLayout() {

        Rect rect = new Rect();

        this.contentView.getWindowVisibleDisplayFrame(rect);
        // 显示高度差
        int display = this.contentView.getRootView().getHeight() - (rect.bottom - rect.top);

        if (!this.keyboardVisible && display > this.contentView.getRootView().getHeight() / 4) {
            this.keyboardVisible = true;
            // Without the fullscreen flag, the visible frame also leaves out the status bar, so
            // its height is subtracted to report only the keyboard, e.g. 800 − 60 = 740.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // 非全屏
                if (this.listener != null) {
                    this.listener.onKeyboardShown(display - this.statusBarHeight);
                }
            } else {
                // 全屏
                if (this.listener != null) {
                    this.listener.onKeyboardShown(display);
                }
            }
            return;
        }

        // Both comparisons are strict, so a difference exactly equal to a quarter of the root
        // height counts as no change in either direction.
        if (this.keyboardVisible && display < this.contentView.getRootView().getHeight() / 4) {
            this.keyboardVisible = false;
            if (this.listener != null) {
                this.listener.onKeyboardHidden();
            }
            return;
        }
    }

    public void setListener(SoftKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    public interface SoftKeyboardStateListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
