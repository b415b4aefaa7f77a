package com.quavatra.diary.view.action;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.quavatra.diary.view.widget.HintLayout;

/**
 *    desc   : 状态布局界面意图
 */
public interface StatusAction {

    /**
     * 显示空数据布局
     */
    void showEmpty();

    /**
     * 显示定制化布局-Res
     * @param iconId   图标id
     * @param hintId   提示信息id
     * @param listener 监听器
     */
    void showLayoutRes(@DrawableRes int iconId, @StringRes int hintId, View.OnClickListener listener);

    /**
     * 显示定制化布局-Drawable
     * @param icon     图标
     * @param hint     提示信息
     * @param listener 监听器
     */
    void showLayoutDrawable(Drawable icon, CharSequence hint, View.OnClickListener listener);


    /**
     * 显示错误布局
     * @param listener 监听器
     */
    void showError(View.OnClickListener listener);

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 显示加载动画
     */
    void showLoadingAnimation(@RawRes int resId);

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 获取Hint布局
     */
    HintLayout getHintLayout();
}
