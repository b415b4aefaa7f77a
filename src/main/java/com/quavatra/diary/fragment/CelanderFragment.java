/*
 * Shows a month calendar that marks dates for stored plans, with a list of the selected day's
 * plans below it. loadData reads the plans with endtype 0 and turns each one into dated MyCalendar
 * entries according to its type or period. addScheme merges those entries per key into schemeMap,
 * which is then passed to the CalendarView. Picking a day runs onCalendarSelect, which updates the
 * headings and rebuilds todayPlans through updateTodayList. The arrow buttons scroll between
 * months, and the title opens the year picker at curYear.
 */
package com.quavatra.diary.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MyCalendar;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.PictureActivity;
import com.quavatra.diary.adapter.MyCelanderDayRVAdapter;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.widget.XCollapsingToolbarLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CelanderFragment extends MyFragment<HomeActivity> implements XCollapsingToolbarLayout.OnScrimsListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    public CalendarView mCalendarView;
    public ImageView backMonthView;
    public ImageView nextMonthView;
    public TextView monthText;
    public CalendarLayout mCalendarLayout;
    /**
     * Year that the year picker opens at; it is set in initView and again on each day selection.
     */
    public int curYear;
    public WrapRecyclerView todayStatusList;
    public MyCelanderDayRVAdapter dayAdapter;
    public List<SchemPlanModel> todayPlans;
    /**
     * Marked dates keyed by a MyCalendar's string form; each value holds every plan scheme that
     * addScheme merged under that key.
     */
    public Map<String, MyCalendar> schemeMap;
    /**
     * Plans read by loadData; updateTodayList scans this list again for type 2 plans.
     */
    public List<SchemPlanModel> allPlans;

    public static CelanderFragment newInstance() {
        return new CelanderFragment();
    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
    }

    @Override
    public void onYearChange(int year) {
        titleText.setText(String.valueOf(year));
    }

    @Override
    public int getLayoutId() {
        return R.layout.today_fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {

        backMonthView = findViewById(R.id.back_month);
        monthText = findViewById(R.id.month_txt2);
        nextMonthView = findViewById(R.id.next_month);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView = findViewById(R.id.calendarView);

        todayStatusList = findViewById(R.id.today_status_list);

        curYear = mCalendarView.getCurYear();
        monthText.setText(curYear + "年" + mCalendarView.getCurMonth() + "月");

        schemeMap = new HashMap<>();
        todayPlans = new ArrayList<>();
        allPlans = new ArrayList<>();

        dayAdapter = new MyCelanderDayRVAdapter(getContext(), todayPlans, R.layout.calender_lits_item);
        todayStatusList.setLayoutManager(new LinearLayoutManager(getContext()));
        todayStatusList.setAdapter(dayAdapter);
        titleText = findViewById(R.id.tv_tishi_date);
    }

    /**
     * This field is assigned in initView, so initView has to run before loadData and initListener,
     * which both use it.
     */
    public TextView titleText;

    @Override
    public void loadData() {
        String[] weekStr = getResources().getStringArray(R.array.chinese_week_string_array);
        titleText.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日" + "|" + weekStr[mCalendarView.getSelectedCalendar().getWeek()]);
        // Today's year, month and day are taken in the GMT+8 zone and serve as the base for the
        // daily, weekly and monthly expansions below.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;//月份从0开始的，所以要加1
        int day = today.get(Calendar.DATE);

        // allPlans is emptied before the query, so if the query throws, the exception is printed
        // and the calendar is built with no plans.
        allPlans.clear();
        try {
            // When a user is logged in, only rows whose userid equals that user's objectId are
            // read; otherwise every endtype 0 row is read. Both queries sort by dayltime
            // ascending.
            if (UserCenter.isLoggedIn()) {
                List<SchemPlanModel> plans = CommDao.queryBuilder(SchemPlanModel.class).orderBy("dayltime", true).where()
                        .eq("endtype", 0).and().eq("userid", UserCenter.getCurrentUser().objectId).query();
                if (plans != null) allPlans.addAll(plans);
            } else {
                List<SchemPlanModel> plans = CommDao.queryBuilder(SchemPlanModel.class).orderBy("dayltime", true).where()
                        .eq("endtype", 0).query();
                if (plans != null) allPlans.addAll(plans);
            }

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        // For every mark, the map key comes from one createScheme call and the value from a second
        // call with the same arguments.
        schemeMap.clear();
        for (int i = 0; i < allPlans.size(); i++) {

            SchemPlanModel sch = allPlans.get(i);
            // Type 2 is checked before period and marks only the date in endTime, which must be
            // three dash-separated integers; any other text makes Integer.parseInt throw, and that
            // exception is not caught here.
            if (sch.type == 2) {//事件
                addScheme(createScheme(Integer.parseInt(sch.endTime.split("-")[0]), Integer.parseInt(sch.endTime.split("-")[1]), Integer.parseInt(sch.endTime.split("-")[2]),
                        0xFFdf1356, "事", sch).toString(), createScheme(Integer.parseInt(sch.endTime.split("-")[0]), Integer.parseInt(sch.endTime.split("-")[1]), Integer.parseInt(sch.endTime.split("-")[2]),
                        0xFFdf1356, "事", sch));
            } else if ("day".equals(sch.period)) {//每天
                int daysSince = ModTimeUtil.getDaysSince(sch.startTime);
                int firstDay = day;
                // If the plan started fewer than five days ago by getDaysSince, the seven marked
                // days begin at the start date's day of month.
                if (daysSince < 5) {
                    firstDay = ModTimeUtil.getDayOfMonth(sch.startTime);
                    // A start in last month counts back from this month's first day, e.g. Nov 29
                    // gives -1, so the window's days in this month are marked.
                    if (firstDay > day) {
                        // month - 2 is last month's zero-based index; in January it is -1, which
                        // the lenient GregorianCalendar reads as December of the previous year.
                        firstDay -= new GregorianCalendar(year, month - 2, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                } else {
                    // Otherwise the window begins two days before today, with a floor of day 1:
                    // today 10 marks days 8 to 14, and today 2 marks days 1 to 7.
                    if (firstDay < 3) {
                        firstDay = 1;
                    } else {
                        firstDay = firstDay - 2;
                    }
                }
                for (int k = 0; k < 7; k++) {
                    // markedDay can pass the month's length, e.g. 28 + 6 = 34; createScheme
                    // receives that value as is.
                    int markedDay = firstDay + k;
                    addScheme(createScheme(year, month, markedDay, 0xFFdf1356, "事", sch).toString(), createScheme(year, month, markedDay, 0xFFdf1356, "事", sch));
                }
            } else if ("week".equals(sch.period)) {//每周

                Calendar calendar = new GregorianCalendar(year, month - 1, 1);//从0开始，所以要减1
                int week = 1;
                // monthIndex is the zero-based month. The loop test compares the zero-based
                // calendar month with the one-based month, so the loop keeps running while the
                // date is in or before the current month.
                int monthIndex = month - 1;
                // stop once the weeks run into the next year, where the month index starts again at 0
                while (calendar.get(Calendar.MONTH) < month && calendar.get(Calendar.YEAR) <= year) {
                    calendar.set(Calendar.WEEK_OF_YEAR, week);
                    // Calendar.SUNDAY is 1, so perday 0 picks Sunday and perday 6 picks Saturday
                    // in each week walked from week 1 of the year.
                    calendar.set(Calendar.DAY_OF_WEEK, sch.perday + 1);
                    week++;
                    // Only dates falling in the current month of this year are marked (the first
                    // week of January can hold the end of last December); earlier weeks are
                    // stepped past.
                    if (calendar.get(Calendar.MONTH) == monthIndex && calendar.get(Calendar.YEAR) == year) {
                        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        addScheme(createScheme(year, month, dayOfMonth, 0xFFdf1356, "事", sch).toString(), createScheme(year, month, dayOfMonth, 0xFFdf1356, "事", sch));
                    }
                    // The loop test then reads that week's Saturday, so the walk ends after the
                    // week whose Saturday falls past the current month.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                }
            } else if ("month".equals(sch.period)) {//每月
                // A monthly plan is marked on day perday of the previous, current and next months,
                // and the year rolls at either end: in January the marks land in December of last
                // year, January and February.
                addScheme(createScheme(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1, sch.perday, 0xFFdf1356, "事", sch).toString(), createScheme(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1, sch.perday, 0xFFdf1356, "事", sch));
                addScheme(createScheme(year, month, sch.perday, 0xFFdf1356, "事", sch).toString(), createScheme(year, month, sch.perday, 0xFFdf1356, "事", sch));
                addScheme(createScheme(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, sch.perday, 0xFFdf1356, "事", sch).toString(), createScheme(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, sch.perday, 0xFFdf1356, "事", sch));
            }
        }
        mCalendarView.setSchemeDate(schemeMap);
        updateTodayList(mCalendarView.getSelectedCalendar());
    }

    @Override
    public void initListener() {

        titleText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mCalendarView.showYearSelectLayout(curYear);
                titleText.setText(String.valueOf(curYear));
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        backMonthView.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mCalendarView.scrollToPre(true);
            }
        });
        nextMonthView.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mCalendarView.scrollToNext(true);
            }
        });
    }

    @Override
    public boolean isStatusBarHidden() {
        return !super.isStatusBarHidden();
    }

    /**
     * Returns a dated entry only when isNotAfterDate passes for the end and isAfterDayBefore for the start; otherwise a blank
     * MyCalendar is returned and still added to the map.
     */
    private MyCalendar createScheme(int year, int month, int day, int color, String text, SchemPlanModel plan) {
        MyCalendar calendar = new MyCalendar();
        if (ModTimeUtil.isNotAfterDate(year, month, day, plan.endTime)
                && ModTimeUtil.isAfterDayBefore(year, month, day, plan.startTime)) {
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme(text);

            // The plan itself is stored as the scheme's object, and updateTodayList reads it back
            // with getObj.
            MyCalendar.Scheme scheme = new MyCalendar.Scheme();
            scheme.setObj(plan);
            calendar.addScheme(scheme);
        }

        return calendar;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(MyCalendar calendar, boolean isClick) {
        String[] weekStr = getResources().getStringArray(R.array.chinese_week_string_array);
        titleText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日" + "|" + weekStr[calendar.getWeek()]);
        monthText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        curYear = calendar.getYear();
        updateTodayList(calendar);
    }

    @Override
    public void onCalendarOutOfRange(MyCalendar calendar) {

    }

    /**
     * Rebuilds todayPlans in two steps: first the plans attached to the day's schemes, then every
     * type 2 plan in allPlans for which getDaysBetween(endTime, day) is positive. Each added plan
     * has daytis set to the day's date string. These plan objects are the same ones held in
     * allPlans, so daytis keeps the last date written to it.
     */
    private void updateTodayList(MyCalendar calendar) {
        todayPlans.clear();
        List<MyCalendar.Scheme> mySchemes = calendar.getSchemes();
        if (mySchemes != null) {
            for (int i = 0; i < mySchemes.size(); i++) {
                if (mySchemes.get(i).getObj() instanceof SchemPlanModel) {
                    ((SchemPlanModel) mySchemes.get(i).getObj()).daytis = calendar.getDataCaStr();
                    todayPlans.add((SchemPlanModel) mySchemes.get(i).getObj());
                }
            }
        }

        for (int i = 0; i < allPlans.size(); i++) {
            SchemPlanModel p = allPlans.get(i);
            if (p.type == 2) {
                if (ModTimeUtil.getDaysBetween(p.endTime, calendar.getDataCaStr()) > 0) {
                    p.daytis = calendar.getDataCaStr();
                    todayPlans.add(p);
                }
            }
        }

        // The built list is passed to SaveSchData.saveSignRecord only when the selected day is
        // today's date.
        if (calendar.getDataCaStr().equals(ModTimeUtil.getCurrentDate())) {
            SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), todayPlans);
        }

        if (todayPlans.size() > 0) {
            todayStatusList.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides an empty list but keeps the space it takes in the layout.
            todayStatusList.setVisibility(View.INVISIBLE);
        }
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLeftClick(View v) {
        mCalendarView.scrollToCurrent();
    }

    /**
     * The first calendar stored under a key is kept as it is. A later calendar with the same key
     * only adds its schemes to the stored one, and that later MyCalendar object is dropped.
     */
    private void addScheme(String key, MyCalendar calendar) {
        if (schemeMap.containsKey(key)) {
            MyCalendar myCalendar = schemeMap.get(key);
            myCalendar.addScheme(calendar.getSchemes());
            schemeMap.put(key, myCalendar);
        } else {
            schemeMap.put(key, calendar);
        }
    }

    @Override
    public void onRightClick(View v) {
        startActivity(PictureActivity.class);
    }
}
