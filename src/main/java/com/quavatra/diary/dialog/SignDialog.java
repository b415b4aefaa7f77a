/*
 * Fills the sign_dialog layout with a picture loaded through GlideApp, the day number, a
 * year-and-month line with a weekday name, and the card's text.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;
import com.quavatra.diary.http.glide.GlideApp;

/** The day's sign card: the picture, the date and the text. */
public final class SignDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.sign_dialog);
        }

        public Builder setImageUrl(String url) {
            // Glide loads the image asynchronously and places it in the view when it arrives.
            GlideApp.with(getContext()).load(url).into(this.<ImageView>findViewById(R.id.iv_sign_image));
            return this;
        }

        /** month counts from 0, weekday from 1 (Sunday) as Calendar gives them. */
        public Builder setDate(int year, int month, int weekday, int day, String[] weekNames) {
            this.<TextView>findViewById(R.id.tv_sign_day).setText(String.valueOf(day));
            // Shifts month and weekday into other bases: setDate(Y, 4, 2, 9, names) shows "9" and
            // "Y.5  " followed by names[1]. weekNames therefore needs an entry for each weekday
            // from 1 up, starting with Sunday, or the index is out of bounds.
            this.<TextView>findViewById(R.id.tv_sign_date).setText(year + "." + (month + 1) + "  " + weekNames[weekday - 1]);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_sign_text).setText(text);
            return this;
        }
    }
}
