/*
 * Builds a time picker dialog with hour, minute and second columns from UIDialog.PickerAdapter on
 * the time_dialog layout. The columns are independent, so none of them needs a pick listener.
 * Setters can shorten the hour or minute range or hide columns. When confirm is tapped, the
 * listener receives all three values.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;

/** Hour, minute and second pickers, starting on 0. */
public final class TimeDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final UIDialog.PickerAdapter hourPicker;
        private final UIDialog.PickerAdapter minutePicker;
        private final UIDialog.PickerAdapter secondPicker;
        private OnListener listener;

        public Builder(Context context) {
            super(context, R.layout.time_dialog);
            hourPicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_time_hour), null);
            minutePicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_time_minute), null);
            secondPicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_time_second), null);
            // 0..23 gives 24 hour entries; the minute and second columns each get 60 entries,
            // 0..59.
            hourPicker.setRange(0, 23, "时");
            minutePicker.setRange(0, 59, "分");
            secondPicker.setRange(0, 59, "秒");
        }

        public Builder setMaxHour(int hour) {
            // setMaxHour(h) rebuilds the column as 0..h, which is h + 1 entries. Because from
            // stays 0, each position equals its value.
            hourPicker.setRange(0, hour, "时");
            return this;
        }

        public Builder setMaxMinute(int minute) {
            minutePicker.setRange(0, minute, "分");
            return this;
        }

        /** No second picker. */
        public Builder setIgnoreSecond() {
            // A hidden column still reports its current value in onSelected.
            findViewById(R.id.rv_time_second).setVisibility(View.GONE);
            return this;
        }

        /** Only the minute picker. */
        public Builder setMinuteOnly() {
            findViewById(R.id.rv_time_hour).setVisibility(View.GONE);
            // Hides the hour column here, then the second column through setIgnoreSecond, leaving
            // only minutes.
            return setIgnoreSecond();
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            if (listener != null) {
                // Values are passed in hour, minute, second order, matching the listener's
                // parameters.
                listener.onSelected(dialog, hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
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

        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        void onCancel(BaseDialog dialog);
    }
}
