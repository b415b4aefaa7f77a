/*
 * Fills the menu_dialog list with one inflated row per string. A tap on a row closes the dialog,
 * then passes that row's position and text to the listener.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;

/** A list of choices; the one tapped is reported with its position and text. */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
        }

        public Builder setList(String... items) {
            LinearLayout list = findViewById(R.id.ll_menu_list);
            // Clears the old rows so that calling setList again replaces the list instead of
            // adding to it.
            list.removeAllViews();
            for (int i = 0; i < items.length; i++) {
                TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, list, false);
                item.setText(items[i]);
                // The lambda needs a fixed copy of the loop index; with items "A" and "B", tapping
                // the second row reports position 1 and text "B".
                int position = i;
                item.setOnClickListener(v -> {
                    // The dialog closes even when no listener is set. The listener is read at tap
                    // time, so one set after setList is still called.
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, items[position]);
                    }
                });
                list.addView(item);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, int position, String text);
    }
}
