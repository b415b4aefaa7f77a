/*
 * Builds a date picker dialog from three PickerAdapter columns on the date_dialog layout. Picking
 * a year or a month calls updateDays, so the day column always matches that month's length. The
 * constructor fills the month column first, then the years, then the days, and only then selects
 * today's day, because each step reads the values set before it. When confirm is tapped, the
 * listener receives the three picked values.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;

import java.util.Calendar;

/** Year, month and day pickers, starting on today. */
public final class DateDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final UIDialog.PickerAdapter yearPicker;
        private final UIDialog.PickerAdapter monthPicker;
        private final UIDialog.PickerAdapter dayPicker;
        private final Calendar today = Calendar.getInstance();
        /**
         * With a current year Y, the default year column runs from Y - 100 to Y, which is 101
         * entries.
         */
        private int startYear = today.get(Calendar.YEAR) - 100;
        private int endYear = today.get(Calendar.YEAR);
        private OnListener listener;

        public Builder(Context context) {
            super(context, R.layout.date_dialog);
            yearPicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_date_year), (view, index) -> updateDays());
            monthPicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_date_month), (view, index) -> updateDays());
            dayPicker = new UIDialog.PickerAdapter(findViewById(R.id.rv_date_day), null);
            monthPicker.setRange(1, 12, "月");
            monthPicker.setValue(today.get(Calendar.MONTH) + 1);
            setYears();
            // Must run after the month value and the year range are set, because it reads both
            // pickers; today's day is selected only afterwards so that it falls inside the new
            // range.
            updateDays();
            dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));
        }

        private void setYears() {
            yearPicker.setRange(startYear, endYear, "年");
            yearPicker.setValue(today.get(Calendar.YEAR));
        }

        /** The day picker holds as many days as the chosen month has. */
        private void updateDays() {
            Calendar month = Calendar.getInstance();
            // Starting from a cleared calendar means only the year, the month and day 1 decide the
            // maximum.
            month.clear();
            // The picker counts months from 1 and Calendar from 0. A picked month of 2 becomes
            // Calendar month 1 (February), so getActualMaximum returns 29 in a leap year and 28
            // otherwise.
            month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            dayPicker.setRange(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "日");
        }

        public Builder setStartYear(int year) {
            startYear = year;
            // setYears selects today's year again, and setValue clamps it into the new range. If
            // today's year lies outside start..end, the column lands on the nearest end.
            setYears();
            return this;
        }

        public Builder setEndYear(int year) {
            endYear = year;
            setYears();
            return this;
        }

        /** Only the day of the month is picked. */
        public Builder setDayOnly() {
            // The hidden columns keep their values, so onSelected still reports the year and month
            // they hold.
            findViewById(R.id.rv_date_year).setVisibility(View.GONE);
            findViewById(R.id.rv_date_month).setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            if (listener != null) {
                listener.onSelected(dialog, yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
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

        void onSelected(BaseDialog dialog, int year, int month, int day);

        void onCancel(BaseDialog dialog);
    }
}
