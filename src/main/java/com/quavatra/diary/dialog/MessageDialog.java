/*
 * Message dialog built on UIDialog.Builder with the message_dialog layout. UIDialog closes the
 * dialog on either button and then calls onConfirm or onCancel here, which pass the call on to the
 * listener if one is set.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;

/** A message with a title, a confirm and a cancel button. */
public final class MessageDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context, R.layout.message_dialog);
        }

        public Builder setMessage(CharSequence message) {
            // The message view belongs to this layout only; the title and button texts come from
            // UIDialog's setters.
            this.<TextView>findViewById(R.id.tv_message_message).setText(message);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            // With no listener, either button only closes the dialog.
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        }

        @Override
        protected void onCancel(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
