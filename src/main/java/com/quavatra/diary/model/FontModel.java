/*
 * Pairs a font name with its loaded Android Typeface object.
 */
package com.quavatra.diary.model;

import android.graphics.Typeface;

public class FontModel {
    public String fontName;
    public Typeface typeface;
}
