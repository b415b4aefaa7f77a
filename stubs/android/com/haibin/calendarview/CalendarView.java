// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: a month of
// days under a week bar, the marks of setSchemeDate, a selected day, the previous and next month,
// and a year view. The month, week, week-bar and year classes come from the layout's attributes.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavatra.diary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public static final int ITEM_HEIGHT_DP = 56;
    /** Weeks start on Sunday. */
    public static final int WEEK_START = 1;

    private final WeekBar weekBar;
    private final MonthView monthView;
    private final WeekView weekView;
    private final YearView yearView;
    private Map<String, MyCalendar> schemes = new HashMap<>();
    private int shownYear;
    private int shownMonth;
    private List<MyCalendar> monthDays = new ArrayList<>();
    private MyCalendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        weekBar = create(array.getString(R.styleable.CalendarView_week_bar_view), WeekBar.class);
        monthView = create(array.getString(R.styleable.CalendarView_month_view), MonthView.class);
        weekView = create(array.getString(R.styleable.CalendarView_week_view), WeekView.class);
        yearView = create(array.getString(R.styleable.CalendarView_year_view), YearView.class);
        array.recycle();
        for (View view : new View[]{weekBar, monthView, weekView, yearView}) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (view instanceof BaseView) {
                ((BaseView) view).setup(this);
            }
        }
        weekView.setVisibility(GONE);
        yearView.setVisibility(GONE);
        // The first weekday is fixed at Sunday here and the week_start_with layout attribute is
        // not read, whereas the library lets that attribute set the start day.
        weekBar.onWeekStartChange(WEEK_START);
        selected = today();
        showMonthOf(selected);
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    private <T extends View> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(getContext()));
        } catch (Exception e) {
            throw new IllegalArgumentException("no " + type.getSimpleName() + " " + className, e);
        }
    }

    private static MyCalendar today() {
        Calendar now = Calendar.getInstance();
        return new MyCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public MyCalendar getSelectedCalendar() {
        return selected;
    }

    /** The six weeks shown for the month now on screen. */
    public List<MyCalendar> getMonthDays() {
        return monthDays;
    }

    /** The six weeks of a month, starting on WEEK_START, each day with its marks. */
    public List<MyCalendar> getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        List<MyCalendar> days = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            MyCalendar day = withScheme(new MyCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)));
            day.setCurrentMonth(day.getMonth() == month);
            days.add(day);
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** The week of the selected day. */
    public List<MyCalendar> getSelectedWeek() {
        for (int i = 0; i < monthDays.size(); i++) {
            if (monthDays.get(i).sameDay(selected)) {
                return monthDays.subList(i / 7 * 7, i / 7 * 7 + 7);
            }
        }
        return monthDays.subList(0, 7);
    }

    private MyCalendar withScheme(MyCalendar day) {
        MyCalendar marked = schemes.get(day.toString());
        if (marked != null) {
            day.mergeScheme(marked);
        }
        return day;
    }

    public void setSchemeDate(Map<String, MyCalendar> schemes) {
        this.schemes = new HashMap<>(schemes);
        monthDays = getMonthDays(shownYear, shownMonth);
        selected = withScheme(new MyCalendar(selected.getYear(), selected.getMonth(), selected.getDay()));
        selected.setCurrentMonth(selected.getMonth() == shownMonth);
        invalidateViews();
    }

    private void showMonthOf(MyCalendar day) {
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        monthDays = getMonthDays(shownYear, shownMonth);
    }

    /** Selects a day, moving to its month when it lies outside the one shown. */
    void select(MyCalendar day, boolean isClick) {
        if (day.getYear() != shownYear || day.getMonth() != shownMonth) {
            showMonthOf(day);
        }
        selected = withScheme(new MyCalendar(day.getYear(), day.getMonth(), day.getDay()));
        selected.setCurrentMonth(true);
        weekBar.onDateSelected(selected, WEEK_START, isClick);
        invalidateViews();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void invalidateViews() {
        monthView.invalidate();
        weekView.invalidate();
        yearView.invalidate();
    }

    /** Shows a month, with today selected in today's month and its first day in any other. */
    void showMonth(int year, int month) {
        yearView.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        monthView.setVisibility(VISIBLE);
        MyCalendar today = today();
        boolean current = today.getYear() == year && today.getMonth() == month;
        select(current ? today : new MyCalendar(year, month, 1), false);
    }

    /**
     * smoothScroll is ignored here and in scrollToNext, so the month switches at once, while the
     * library animates its month pages when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    /** Shows the twelve months of a year in place of the month. */
    public void showYearSelectLayout(int year) {
        yearView.setYear(year);
        weekBar.setVisibility(GONE);
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /**
     * This stub never calls onCalendarOutOfRange, since it keeps no minimum or maximum date; the
     * library calls it when a chosen day falls outside its set range.
     */
    public interface OnCalendarSelectListener {

        /** A day outside the range the calendar allows was chosen. */
        void onCalendarOutOfRange(MyCalendar calendar);

        void onCalendarSelect(MyCalendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {

        void onYearChange(int year);
    }
}
