/*
 * Shows an icon and a message in the hint_dialog layout. Each show also posts a dismiss to run
 * DURATION milliseconds later on the main-thread handler of ActivityStackManager.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;
import com.quavatra.diary.helper.ActivityStackManager;

/** An icon and a message that close by themselves after a moment. */
public final class HintDialog {

    /**
     * In milliseconds, so the hint stays up for two seconds.
     */
    public static final int DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.hint_dialog);
        }

        public Builder setIcon(int id) {
            this.<ImageView>findViewById(R.id.iv_hint_icon).setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_hint_message).setText(text);
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // The handler holds this builder until the delayed dismiss runs, and every call to
            // show posts another dismiss.
            ActivityStackManager.postDelayed(this::dismiss, DURATION);
            return dialog;
        }
    }
}
