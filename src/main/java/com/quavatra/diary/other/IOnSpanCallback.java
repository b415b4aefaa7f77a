/*
 * Single-method callback that hands an ImageSpan to a listener when a span click is reported.
 */
package com.quavatra.diary.other;

import android.text.style.ImageSpan;

public interface IOnSpanCallback {

    /**
     * ImageSpan 回调
     */
    void onSpanClick(ImageSpan imageSpan);
}
