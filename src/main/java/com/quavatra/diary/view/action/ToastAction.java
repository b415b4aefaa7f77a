package com.quavatra.diary.view.action;

import androidx.annotation.StringRes;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {
    /**
     * 显示短吐司
     * @param id 字符串资源id
     */
    void toastRes(@StringRes int id);

    /**
     * 显示短吐司
     * @param text 内容
     */
    void toast(CharSequence text);

    /**
     * 显示短吐司
     * @param object 任意类型对象
     */
    void toastObject(Object object);
}
