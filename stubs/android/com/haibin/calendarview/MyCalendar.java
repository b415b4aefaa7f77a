// Stand-in for the calendar library (com.haibin.calendarview), which no registry serves: one day,
// with its lunar date (through cn.6tail:lunar) and the marks (schemes) put on it.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyCalendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public MyCalendar() {
    }

    MyCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        Calendar today = Calendar.getInstance();
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    /** Whether the day belongs to the month the grid shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /** 0 for Sunday to 6 for Saturday. */
    public int getWeek() {
        return toCalendar().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public boolean isWeekend() {
        int week = getWeek();
        return week == 0 || week == 6;
    }

    private Lunar lunar() {
        return Solar.fromYmd(year, month, day).getLunar();
    }

    /** The lunar day, or the lunar month's name on its first day. */
    public String getLunar() {
        Lunar lunar = lunar();
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }

    /** The solar term that starts on this day, or "". */
    public String getSolarTerm() {
        return lunar().getJieQi();
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    public void addScheme(List<Scheme> list) {
        if (list != null) {
            for (Scheme scheme : list) {
                addScheme(scheme);
            }
        }
    }

    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty() || schemes != null && !schemes.isEmpty();
    }

    /** The day as yyyy-MM-dd. */
    public String getDataCaStr() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** Takes the marks of the same day from another entry. */
    void mergeScheme(MyCalendar other) {
        scheme = other.scheme;
        schemeColor = other.schemeColor;
        schemes = other.schemes == null ? null : new ArrayList<>(other.schemes);
    }

    boolean sameDay(MyCalendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** Names the day: the key of a day in a scheme map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** One mark on a day; obj carries what it marks. */
    public static class Scheme implements Serializable {

        private Object obj;

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
