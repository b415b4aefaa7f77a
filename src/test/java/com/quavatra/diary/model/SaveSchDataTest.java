/*
 * Runs SaveSchData against the local database under Robolectric, each test starting as a guest.
 * Renaming one of the two default plans and saving it must change that row rather than add one.
 * Two sign records for one date must leave a single row holding the later plan list.
 * countOpenedToday must count only openings since local midnight.
 */
package com.quavatra.diary.model;

import static org.junit.Assert.assertEquals;

import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.other.ModTimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SaveSchDataTest {

    @Before
    public void guest() {
        // currentUser is a static field that outlives each test, so it is reset before logging in
        // as a guest.
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
    }

    @Test
    public void defaultPlansAreTwoAndAChangedPlanUpdatesItsRow() {
        SaveSchData.addDefaultPlans();
        List<SchemPlanModel> plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(2, plans.size());

        SchemPlanModel plan = plans.get(0);
        plan.name = "喝八杯水";
        int[] code = new int[1];
        // A lambda cannot assign a local variable, so the result code goes into a one-element
        // array; the assertion right after relies on the callback having run before saveScheme
        // returns, with 200 taken as success.
        SaveSchData.saveScheme(plan, (msg, resultCode) -> code[0] = resultCode);

        assertEquals(200, code[0]);
        plans = CommDao.queryAll(SchemPlanModel.class);
        // Still two rows: the saved plan changed its own row, and exactly one row now carries the
        // new name.
        assertEquals(2, plans.size());
        assertEquals(1, plans.stream().filter(p -> "喝八杯水".equals(p.name)).count());
    }

    @Test
    public void signRecordOfTheSameDayIsKeptOnce() {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = "跑步";
        plan.objectId = "loal1";
        // The first call stores today with an empty plan list; the second, for the same date, must
        // replace it, leaving one record with a count of 1 and a taskStr of "&" followed by the
        // plan's objectId.
        SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), new ArrayList<>());
        SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), Arrays.asList(plan));

        List<SignModel> records = CommDao.queryAll(SignModel.class);
        assertEquals(1, records.size());
        assertEquals(1, records.get(0).signTotalTask);
        assertEquals("&loal1", records.get(0).taskStr);
    }

    /**
     * Builds a plan whose name and objectId are both id, and as a side effect saves a
     * SchemeHisModel opening for that id at the given epoch millis; only the returned plan goes on
     * to saveSignRecord.
     */
    private static SchemPlanModel openedAt(String id, long when) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = id;
        plan.objectId = id;
        SchemeHisModel run = new SchemeHisModel();
        run.schemeid = id;
        run.opentime = when;
        CommDao.saveOrUpdate(run, new HashMap<>());
        return plan;
    }

    @Test
    public void todaysOpeningsCountFromLocalMidnightAndADayWithoutRecordCountsNone() {
        // With no opening stored, the count is 0 rather than an error.
        assertEquals(0, SaveSchData.countOpenedToday());

        // a zone whose date is not UTC's at this moment, east or west
        TimeZone zone = TimeZone.getDefault();
        // At UTC hour h, GMT+13 reads h+13 and GMT-13 reads h-13. Choosing +13 when h is 12 or
        // more pushes the local clock past a day boundary, so local midnight differs from UTC
        // midnight. For example, h=15 gives 04:00 the next day, and h=3 gives 14:00 the previous
        // day.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour >= 12 ? "GMT+13:00" : "GMT-13:00"));
        try {
            // Local midnight today in the swapped zone; an opening one minute before it belongs to
            // yesterday and must not be counted.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), Arrays.asList(
                    openedAt("yesterday", midnight.getTimeInMillis() - 60_000), openedAt("today", System.currentTimeMillis())));

            // Only the opening at the current time counts, which shows that counting starts at
            // local midnight and not at UTC midnight.
            assertEquals(1, SaveSchData.countOpenedToday());
        } finally {
            // The default time zone is process-wide, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
