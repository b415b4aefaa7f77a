/*
 * Robolectric tests of the calendar tab of the home screen, run as a guest with the default time
 * zone set to GMT+8. Each test stores plans straight through CommDao, then opens the home activity
 * on page one. It measures and lays out the calendar 350 pixels wide so the month grid has cell
 * sizes, then checks titles, marked days, the today list and taps. Helpers read the grid's cells
 * and build the expected Chinese date titles from the same Calendar fields that setup computes.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.MyCalendar;
import com.haibin.calendarview.YearView;
import com.quavatra.diary.R;
import com.quavatra.diary.Views;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.fragment.CelanderFragment;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.SchemeHisModel;
import com.quavatra.diary.model.SignModel;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.ModTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Used as every plan's start time, so each plan has already started in the month the tests
     * look at.
     */
    private static final long LONG_AGO = 1577836800000L; // 2020-01-01

    /**
     * Default zone before the test, restored in backHome, because TimeZone.setDefault changes the
     * whole JVM and would leak into later tests.
     */
    private TimeZone zone;
    private Calendar today;
    private int year;
    private int month;
    private int day;
    private HomeActivity home;
    private CelanderFragment tab;

    /** The tab reads some dates in GMT+8 and some in the device's zone: a device in China. */
    @Before
    public void guestInChina() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // Read after the zone change, so year, month and day are today's date in GMT+8; month is
        // made one-based to match the titles.
        today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        // Clearing the static current user first means each test logs in as guest from the same
        // state instead of keeping the previous test's user.
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
    }

    @After
    public void backHome() {
        TimeZone.setDefault(zone);
    }

    /**
     * Stores a plan whose objectId is loal plus its name, with objectId as the match key for
     * saveOrUpdate. The first test's expectations show how the other fields work: type 2 is a
     * countdown that ends on endTime, a week period uses perday as the weekday, and a month period
     * uses it as the day of the month.
     */
    private SchemPlanModel plan(String name, int type, String period, int perday, String endTime, long startTime) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = name;
        plan.objectId = "loal" + name;
        plan.iconurl = "ic_read";
        plan.type = type;
        plan.period = period;
        plan.perday = perday;
        plan.endTime = endTime;
        plan.startTime = startTime;
        HashMap<String, Object> where = new HashMap<>();
        where.put("objectId", plan.objectId);
        CommDao.saveOrUpdate(plan, where);
        return plan;
    }

    private void openTab() {
        // setup() runs create, start and resume. Page 1 is the calendar tab, set without
        // animation, and idling the main looper runs what the switch posted before the fragment is
        // read.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        tab = (CelanderFragment) home.pagerAdapter.getItem(1);
        // Only the width is fixed; the height is left unspecified so the calendar takes what its
        // rows need, and layout then gives the month grid the item sizes that tapDay relies on.
        tab.mCalendarView.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tab.mCalendarView.layout(0, 0, 350, tab.mCalendarView.getMeasuredHeight());
    }

    private Set<Integer> markedDays() {
        // Cells from the neighbouring months also fill the grid, so only current-month cells with
        // a scheme count.
        Set<Integer> days = new TreeSet<>();
        for (MyCalendar cell : tab.mCalendarView.getMonthDays()) {
            if (cell.isCurrentMonth() && cell.hasScheme()) {
                days.add(cell.getDay());
            }
        }
        return days;
    }

    private void tapDay(int dayOfMonth) {
        // The last MonthView child is used; if there is none, grid stays null and the coordinate
        // step below throws.
        MonthView grid = null;
        for (int i = 0; i < tab.mCalendarView.getChildCount(); i++) {
            if (tab.mCalendarView.getChildAt(i) instanceof MonthView) {
                grid = (MonthView) tab.mCalendarView.getChildAt(i);
            }
        }
        // Position of the current-month cell for that day among all grid cells, leading days of
        // the previous month included; get() throws if the month has no such day.
        int index = tab.mCalendarView.getMonthDays().indexOf(tab.mCalendarView.getMonthDays().stream()
                .filter(c -> c.isCurrentMonth() && c.getDay() == dayOfMonth).findFirst().get());
        // The grid has seven columns, so index 9 is column 2, row 1, and the tap lands at 2.5 item
        // widths and 1.5 item heights, the centre of that cell.
        float x = (index % 7 + 0.5f) * grid.itemWidth;
        float y = (index / 7 + 0.5f) * grid.itemHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make the grid see a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String weekName(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // clear() drops the current time so only the date set next counts; Calendar months are
        // zero-based, hence month - 1.
        date.clear();
        date.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
        // array, which starts with Sunday.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[date.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private View todayRow(int position) {
        RecyclerView list = tab.todayStatusList;
        Views.layOut(list, 350, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void theMonthShowsTodayAndTheMarksOfEachKindOfPlan() {
        plan("每天", 0, "day", 1, "2099-12-31", LONG_AGO);
        plan("每周三", 0, "week", 3, "2099-12-31", LONG_AGO);
        plan("每月15号", 0, "month", 15, "2099-12-31", LONG_AGO);
        plan("倒计时", 2, "day", 1, year + "-" + month + "-20", LONG_AGO);
        openTab();

        // The title is year 年, month 月, day 日, a bar, then the weekday name.
        assertEquals(year + "年" + month + "月" + day + "日|" + weekName(year, month, day), tab.titleText.getText().toString());
        assertEquals(year + "年" + month + "月", tab.monthText.getText().toString());
        Set<Integer> expected = new TreeSet<>();
        // The daily plan marks seven days starting two before today, clipped to the month: day 10
        // gives 8 to 14, day 2 gives 1 to 7, and day 28 of a 30-day month gives 26 to 30.
        int first = day < 3 ? 1 : day - 2;
        int length = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = first; d < first + 7 && d <= length; d++) {
            expected.add(d);
        }
        // The weekly plan with perday 3 marks each Wednesday (周三); the monthly plan marks the
        // 15th, and the countdown marks its end day, the 20th.
        for (int d = 1; d <= length; d++) {
            if (weekName(year, month, d).equals("周三")) {
                expected.add(d);
            }
        }
        expected.add(15);
        expected.add(20);
        assertEquals(expected, markedDays());
    }

    @Test
    public void tappingADayListsItsPlansAndTodaysListChecksIn() {
        SchemPlanModel daily = plan("晨读", 0, "day", 1, "2099-12-31", LONG_AGO);
        plan("倒计时", 2, "day", 1, "2099-12-31", LONG_AGO);
        openTab();

        // Row 0 is the daily plan, whose button reads 打卡 (check in) while today has no check-in.
        View row = todayRow(0);
        assertEquals("晨读", ((TextView) row.findViewById(R.id.calender_tit)).getText().toString());
        assertEquals("打卡", ((TextView) row.findViewById(R.id.all_days)).getText().toString());
        row.findViewById(R.id.all_days).performClick();
        assertEquals(SchCallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The check-in click also stores a sign record for today; its taskStr joins every plan's
        // objectId, each preceded by an ampersand, with the daily plan first.
        SignModel record = CommDao.queryAll(SignModel.class).get(0);
        assertEquals(ModTimeUtil.getCurrentDate(), record.signDay);
        assertEquals("&" + daily.objectId + "&loal倒计时", record.taskStr);

        // A history entry opened now counts as today's check-in once loadData reloads the list,
        // which turns the label into 已打卡 (checked in).
        SchemeHisModel checkIn = new SchemeHisModel();
        checkIn.schemeid = daily.objectId;
        checkIn.opentime = System.currentTimeMillis();
        CommDao.saveOrUpdate(checkIn, new HashMap<>());
        tab.loadData();
        assertEquals("已打卡", ((TextView) todayRow(0).findViewById(R.id.all_days)).getText().toString());
        // a running countdown's row tells its days left
        todayRow(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String told = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString();
        assertTrue(told, told.endsWith("天后—倒计时"));

        // Picks a neighbouring day that stays inside the month: day 1 gives 2, and day 20 gives
        // 19.
        int other = day > 3 ? day - 1 : day + 1;
        tapDay(other);
        assertEquals(year + "年" + month + "月" + other + "日|" + weekName(year, month, other), tab.titleText.getText().toString());
        // Both plans are still listed for the other day, because the daily plan repeats and the
        // countdown has not ended.
        assertEquals(2, tab.todayPlans.size());
    }

    @Test
    public void monthsMoveTheYearViewOpensAndTheLeftTitleReturnsToToday() {
        openTab();
        // Moving to the next month wraps December to January of the following year.
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;

        tab.nextMonthView.performClick();
        assertEquals(nextYear + "年" + nextMonth + "月", tab.monthText.getText().toString());
        tab.backMonthView.performClick();
        assertEquals(year + "年" + month + "月", tab.monthText.getText().toString());

        // Clicking the title opens the year view and shows only the year in the title.
        tab.titleText.performClick();
        assertEquals(String.valueOf(year), tab.titleText.getText().toString());
        View yearView = null;
        for (int i = 0; i < tab.mCalendarView.getChildCount(); i++) {
            if (tab.mCalendarView.getChildAt(i) instanceof YearView) {
                yearView = tab.mCalendarView.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, yearView.getVisibility());

        // The left-click handler is called with a null view; it closes the year view and returns
        // to today's title and selection.
        tab.onLeftClick(null);
        assertEquals(View.GONE, yearView.getVisibility());
        assertEquals(year + "年" + month + "月" + day + "日|" + weekName(year, month, day), tab.titleText.getText().toString());
        assertTrue(tab.mCalendarView.getSelectedCalendar().isCurrentDay());
    }
}
