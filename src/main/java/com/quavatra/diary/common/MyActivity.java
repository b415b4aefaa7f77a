/*
 * onCreate sets the layout and finds the first TitleBar in it by a depth-first search, then
 * listens to it. It then sets up the status bar with ImmersionBar and only after that calls
 * initView() and initData(), so both can look up views. Subclasses also get title bar
 * pass-throughs, toasts through ToastUtils, click helpers that route to onClick(View), and intent
 * helpers.
 */
package com.quavatra.diary.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.view.action.SwipeAction;
import com.quavatra.diary.view.action.TitleBarAction;
import com.quavatra.diary.view.action.ToastAction;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), then runs initView() and
 * initData(); listens to the TitleBar in the layout (left finishes the screen) and sets the status
 * bar.
 */
public abstract class MyActivity extends AppCompatActivity
        implements TitleBarAction, ToastAction, SwipeAction, View.OnClickListener {

    /**
     * Found once in onCreate and null when the layout has none. The left and right icon and title
     * methods use it directly, so they need a layout with a TitleBar.
     */
    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must be found before configImmersionBar(), which hands it to ImmersionBar.
        titleBar = createTitleBar(getContentView());
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        configImmersionBar().init();
        // initView() runs before initData(), so loading can use the views it found.
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @NonNull
    public ImmersionBar configImmersionBar() {
        // With isStatusBarFit() the whole window is fitted below the system bars. Otherwise any
        // TitleBar is handed to ImmersionBar, and with neither only the dark status bar icons are
        // set.
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (isStatusBarFit()) {
            return bar.fitsSystemWindows(true);
        }
        return titleBar != null ? bar.titleBar(titleBar) : bar;
    }

    /** True when the content should sit below the status bar rather than under it. */
    public boolean isStatusBarFit() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        // Subclasses return false to turn swipe-back off, as GuideActivity and HomeActivity do.
        return true;
    }

    public Context getContext() {
        return this;
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    /** A string extra of the intent that opened this screen. */
    public String getString(String key) {
        // Overloads Activity's getString(int); returns null when the intent has no such extra.
        return getIntent().getStringExtra(key);
    }

    public void startActivity(Class<? extends Activity> type) {
        startActivity(new Intent(this, type));
    }

    public void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews(View... views) {
        for (View view : views) {
            // GONE rather than INVISIBLE, so hidden views take no room in the layout.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends each view's clicks to this screen's onClick(View), where subclasses tell them apart by
     * comparing the view.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Every id must be in the layout; an id not found gives null and the call throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void toastRes(int id) {
        ToastUtils.show(id);
    }

    @Override
    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    @Override
    public void toastObject(Object object) {
        ToastUtils.show(object);
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** Finds the TitleBar in the given layout, or null when it has none. */
    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        // Depth-first in child order, so the first TitleBar met wins, even one nested inside an
        // earlier child group.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            if (child instanceof ViewGroup) {
                TitleBar bar = createTitleBar((ViewGroup) child);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(int id) {
        // Resolves the string resource and goes through setTitle(CharSequence), so the TitleBar
        // gets it too.
        setTitle(getText(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The Activity title is set either way, so this works on layouts without a TitleBar.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        titleBar.setLeftIcon(drawable);
    }

    @Nullable
    @Override
    public Drawable getLeftIcon() {
        return titleBar.getLeftIcon();
    }

    @Override
    public void setLeftIconRes(int id) {
        setLeftIcon(ContextCompat.getDrawable(this, id));
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        titleBar.setLeftTitle(title);
    }

    @Override
    public void setLeftTitleRes(int id) {
        setLeftTitle(getText(id));
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        titleBar.setRightIcon(drawable);
    }

    @Nullable
    @Override
    public Drawable getRightIcon() {
        return titleBar.getRightIcon();
    }

    @Override
    public void setRightIconRes(int id) {
        setRightIcon(ContextCompat.getDrawable(this, id));
    }

    @Override
    public void setRightTitle(CharSequence title) {
        titleBar.setRightTitle(title);
    }

    @Override
    public CharSequence getRightTitle() {
        return titleBar.getRightTitle();
    }

    @Override
    public void setRightTitleRes(int id) {
        setRightTitle(getText(id));
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * Does nothing here; PersonalDataActivity overrides it to save.
     */
    @Override
    public void onRightClick(View view) {
    }
}
