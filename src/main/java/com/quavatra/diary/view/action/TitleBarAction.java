package com.quavatra.diary.view.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏
 */
public interface TitleBarAction extends OnTitleBarListener {
    /**
     * 获取标题栏的对象
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     *  创建一个新的TitleBar
     */
    TitleBar createTitleBar(ViewGroup parent);

    /**
     * 设置TitleBar标题-res
     */
    void setTitle(@StringRes int id);

    /**
     * 设置TitleBar标题-String
     * @param title 标题内容
     */
    void setTitle(CharSequence title);

    /**
     * 获取TitleBar标题
     */
    CharSequence getTitle();

    /**
     * Same signature as in OnTitleBarListener. Every implementation of this interface must handle
     * title clicks.
     */
    @Override
    void onTitleClick(View view);

    /**
     * 设置 left Icon
     */
    void setLeftIcon(Drawable drawable);

    /**
     * 获取 left Icon
     */
    @Nullable
    Drawable getLeftIcon();

    /**
     * 设置 left Icon res
     */
    void setLeftIconRes(int id);

    /**
     * 设置 left Title
     * @param title 标题
     */
    void setLeftTitle(CharSequence title);

    /**
     * 设置 left Title Res
     * @param id 标题res
     */
    void setLeftTitleRes(int id);

    /**
     * 设置 right Icon
     */
    void setRightIcon(Drawable drawable);

    /**
     * 获取 right Icon
     */
    @Nullable
    Drawable getRightIcon();

    /**
     * 设置 right Icon res
     */
    void setRightIconRes(int id);

    /**
     * 设置 right Title
     * @param title right Title
     */
    void setRightTitle(CharSequence title);

    /**
     * 获取 right Title
     */
    CharSequence getRightTitle();

    /**
     * 设置 right Title res
     */
    void setRightTitleRes(int id);

    /**
     * Declared again from OnTitleBarListener. Implementers must provide the left-click handler.
     */
    @Override
    void onLeftClick(View view);

    /**
     * Declared again from OnTitleBarListener. Implementers must provide the right-click handler.
     */
    @Override
    void onRightClick(View view);
}
