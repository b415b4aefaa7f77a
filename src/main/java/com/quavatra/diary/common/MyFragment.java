/*
 * onAttach keeps the context and the host activity. onCreateView inflates the layout, listens to
 * the first TitleBar found by the activity's search, then calls initView() and initListener().
 * onResume calls loadData() each time, and the status bar is set from onResume or
 * setUserVisibleHint, whichever finds the page both visible and resumed.
 */
package com.quavatra.diary.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.view.action.ToastAction;

/**
 * Base of the tabs' pages: inflates getLayoutId(), then runs initView() and initListener(), and
 * loadData() each time the page resumes; the page shown sets the status bar.
 */
public abstract class MyFragment<A extends MyActivity> extends Fragment
        implements OnTitleBarListener, ToastAction, View.OnClickListener {

    /**
     * The host must be a MyActivity, since onAttach casts to it; the cast to the exact A is not
     * checked there.
     */
    public A activity;
    public Context context;
    private View rootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (A) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Uses the activity's depth-first search on the page's own layout; the activity is set,
        // since onAttach runs first.
        TitleBar titleBar = activity.createTitleBar((ViewGroup) rootView);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages kept off screen in a ViewPager resume too, and only the visible one may set the
        // status bar, or the last page to resume would win.
        if (getUserVisibleHint()) {
            configStatusBar();
        }
        // Runs on every resume, including the return from another screen, so pages reload each
        // time they come back.
        loadData();
    }

    /** The page shown in a ViewPager sets the status bar. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page made visible after it resumed sets the status bar here, since its onResume ran
        // while hidden.
        if (isVisibleToUser && isResumed()) {
            configStatusBar();
        }
    }

    private void configStatusBar() {
        // Dark icons always; the bar is hidden or shown as isStatusBarHidden() says, hidden by
        // default.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .hideBar(isStatusBarHidden() ? BarHide.FLAG_HIDE_STATUS_BAR : BarHide.FLAG_SHOW_BAR)
                .fitsSystemWindows(isStatusBarFit())
                .init();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void loadData();

    public boolean isStatusBarHidden() {
        return true;
    }

    /** True when the page should sit below the status bar rather than under it. */
    public boolean isStatusBarFit() {
        return false;
    }

    public <V extends View> V findViewById(int id) {
        // Only valid after onCreateView(); before that rootView is null.
        return rootView.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> type) {
        startActivity(new Intent(context, type));
    }

    public void showViews(View... views) {
        // Delegates to the host activity, so the fragment must be attached.
        activity.showViews(views);
    }

    public void hideViews(View... views) {
        activity.hideViews(views);
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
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

    @Override
    public void onLeftClick(View v) {
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }
}
