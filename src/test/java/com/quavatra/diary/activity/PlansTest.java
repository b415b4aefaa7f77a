/*
 * Robolectric tests of plans as a guest: choosing a template or a custom entry, setting it through
 * SchDetilsActivity's picker dialogs, editing and ending it from its history, checking in, timing
 * a run, and reading the history and countdown rows. Plans are stored with savedPlan or by the
 * screens, handed to each screen as a serializable extra, and read back from CommDao with
 * storedPlan. Dialogs are opened by clicking and idling the main looper, and the pickers inside
 * them are set by scrolling and laying out their lists.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.widget.layout.SettingBar;
import com.quavatra.diary.R;
import com.quavatra.diary.Views;
import com.quavatra.diary.adapter.MySchRVAdapter;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.SchemeHisModel;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.view.chart.PColumn;
import com.quavatra.diary.view.widget.WaveViewBySinCos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @Before
    public void guest() {
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog openDialog(View opener) {
        // Idling after the click lets posted work finish before the newest dialog is read.
        opener.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Turns a picker of the dialog to the item at position. */
    private static void pick(Dialog dialog, int pickerId, int position) {
        RecyclerView picker = dialog.findViewById(pickerId);
        // Scrolling alone does not lay the list out, so it is measured 200 wide and laid out, with
        // idles between so the scroll and layout passes run; the assertions show the position then
        // becomes the picker's value.
        picker.scrollToPosition(position);
        idle();
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        picker.layout(0, 0, 200, picker.getMeasuredHeight());
        idle();
    }

    private static SchemPlanModel storedPlan(String name) {
        // Linear search that returns the first stored plan with that name, or null when there is
        // none.
        for (SchemPlanModel plan : CommDao.queryAll(SchemPlanModel.class)) {
            if (name.equals(plan.name)) {
                return plan;
            }
        }
        return null;
    }

    private static SchemPlanModel savedPlan(String name, int type) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = name;
        plan.iconurl = "ic_run";
        plan.supername = "img_acts";
        plan.type = type;
        plan.period = "day";
        plan.endTime = "2099-1-1";
        // Starts three days ago: 3 * 24 * 3600 * 1000L is 259,200,000 ms, and the history test
        // counts this as four days.
        plan.startTime = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        // The id is loal plus the name's hashCode, so one name always gives the same id, and
        // saveOrUpdate is matched on objectId.
        plan.objectId = "loal" + name.hashCode();
        plan.userid = UserCenter.getCurrentUser().userid;
        Map<String, Object> where = new HashMap<>();
        where.put("objectId", plan.objectId);
        CommDao.saveOrUpdate(plan, where);
        return plan;
    }

    @Test
    public void aTemplatePlanSetThroughTheDialogsIsStoredAndListed() {
        NewSchemeListActivity list = Robolectric.buildActivity(NewSchemeListActivity.class).setup().get();
        RecyclerView templates = list.findViewById(R.id.rv_scheme_list);
        Views.layOut(templates, 320, 2000);
        // Template position 3 is 跑步 (running), passed on as the schname extra.
        templates.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("跑步", ((SchemPlanModel) intent.getSerializableExtra("schname")).name);

        SchDetilsActivity details = Robolectric.buildActivity(SchDetilsActivity.class, intent).setup().get();
        // sch_ltime makes the plan type 1 and radio_week sets the week period, as the stored plan
        // shows.
        details.findViewById(R.id.sch_ltime).performClick();
        details.findViewById(R.id.radio_week).performClick();
        Dialog weekdays = openDialog(details.periodBar);
        ((android.view.ViewGroup) weekdays.findViewById(R.id.ll_menu_list)).getChildAt(3).performClick();
        Dialog clock = openDialog(details.timeBar);
        // Hour position 7 and minute position 5 are stored as 7:05.
        pick(clock, R.id.rv_time_hour, 7);
        pick(clock, R.id.rv_time_minute, 5);
        clock.findViewById(R.id.tv_ui_confirm).performClick();
        Dialog minutes = openDialog(details.dailyTimeBar);
        // Minute position 25 gives a daily length of 25 * 60 * 1000 = 1,500,000 ms.
        pick(minutes, R.id.rv_time_minute, 25);
        minutes.findViewById(R.id.tv_ui_confirm).performClick();
        Dialog end = openDialog(details.endDateBar);
        // The end date is stored as year-month-day without zero padding; month position 2 and day
        // position 6 come out as month 3 and day 7.
        pick(end, R.id.rv_date_year, 7);
        pick(end, R.id.rv_date_month, 2);
        pick(end, R.id.rv_date_day, 6);
        end.findViewById(R.id.tv_ui_confirm).performClick();
        Dialog times = openDialog(details.timesBar);
        // The times picker reuses the minute list id, and position 30 becomes a target of 30
        // check-ins.
        pick(times, R.id.rv_time_minute, 30);
        times.findViewById(R.id.tv_ui_confirm).performClick();
        details.findViewById(R.id.tv_save_btn).performClick();

        SchemPlanModel plan = storedPlan("跑步");
        assertNotNull(plan);
        assertEquals(1, plan.type);
        assertEquals("week", plan.period);
        assertEquals(3, plan.perday);
        assertEquals("7:05", plan.daytime);
        assertEquals(25 * 60 * 1000, plan.dayltime);
        assertEquals("2027-3-7", plan.endTime);
        assertEquals(30, plan.plantimes);
        assertEquals(HomeActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page 2 of the home pager lists running plans; the new plan shows 0次 done against 目标30次,
        // a target of 30.
        home.viewPager.setCurrentItem(2, false);
        idle();
        RecyclerView running = home.viewPager.findViewById(R.id.schs_list);
        Views.layOut(running, 320, 2000);
        View row = running.getChildAt(0);
        assertEquals("跑步", ((TextView) row.findViewById(R.id.calender_tit)).getText().toString());
        assertEquals("0次", ((TextView) row.findViewById(R.id.all_days)).getText().toString());
        assertEquals("目标30次", ((TextView) row.findViewById(R.id.all_days_all)).getText().toString());
    }

    @Test
    public void theCustomEntryMakesAPlanNamedAsTyped() {
        NewSchemeListActivity list = Robolectric.buildActivity(NewSchemeListActivity.class).setup().get();
        list.findViewById(R.id.tv_custom_scheme).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The custom entry passes schname_ingter 1 instead of a template, and the name is taken
        // from edit_name.
        assertEquals(1, intent.getIntExtra("schname_ingter", 0));

        SchDetilsActivity details = Robolectric.buildActivity(SchDetilsActivity.class, intent).setup().get();
        ((EditText) details.findViewById(R.id.edit_name)).setText("读书笔记");
        details.findViewById(R.id.tv_save_btn).performClick();

        SchemPlanModel plan = storedPlan("读书笔记");
        assertNotNull(plan);
        // Plans made on the device get an objectId starting with loal.
        assertTrue(plan.objectId.startsWith("loal"));
    }

    @Test
    public void editingFromTheHistoryUpdatesThePlanAndDeletingEndsIt() {
        SchemPlanModel plan = savedPlan("冥想", 0);
        plan.period = "week";
        plan.perday = 3;
        plan.daytime = "7:30";
        plan.dayltime = 25 * 60 * 1000;
        plan.plantimes = 40;
        // The changed fields are saved again under the same plan before its history opens.
        CommDao.saveOrUpdate(plan, null);
        Intent open = new Intent().putExtra("schnameToHis", plan);
        SchHisActivity history = Robolectric.buildActivity(SchHisActivity.class, open).setup().get();
        history.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(history).getNextStartedActivity();
        // The edit button passes tochange 2, which opens the details screen to change this plan.
        assertEquals(2, edit.getIntExtra("tochange", 0));

        SchDetilsActivity details = Robolectric.buildActivity(SchDetilsActivity.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.edit_name)).setText("静坐冥想");
        details.findViewById(R.id.tv_save_btn).performClick();
        // Renaming updates the existing row instead of adding one.
        assertEquals(1, CommDao.queryAll(SchemPlanModel.class).size());
        SchemPlanModel edited = storedPlan("静坐冥想");
        // what the user did not pick again is kept
        assertEquals(3, edited.perday);
        assertEquals("7:30", edited.daytime);
        assertEquals(25 * 60 * 1000, edited.dayltime);
        assertEquals("2099-1-1", edited.endTime);
        assertEquals(40, edited.plantimes);

        // A new details screen built from the same intent shows the delete button. Deleting keeps
        // the plan stored but marks it ended with endtype 1.
        details = Robolectric.buildActivity(SchDetilsActivity.class, edit).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_del).getVisibility());
        details.findViewById(R.id.tv_del).performClick();
        List<SchemPlanModel> plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(1, plans.size());
        assertEquals(1, plans.get(0).endtype);
    }

    @Test
    public void aCheckInStoresHistoryAndCountsWhicheverButtonEndsItsDialog() {
        SchemPlanModel plan = savedPlan("喝水", 0);
        Intent intent = new Intent().putExtra("schnameTocall", plan);

        SchCallActivity back = Robolectric.buildActivity(SchCallActivity.class, intent).setup().get();
        // Cancel still records the check-in: the screen finishes and opens nothing, yet a history
        // row and alltime 1 are stored.
        openDialog(back.checkInView).findViewById(R.id.tv_ui_cancel).performClick();
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
        assertEquals(1, CommDao.queryAll(SchemeHisModel.class).size());
        assertEquals(1, storedPlan("喝水").alltime);

        // Built from the stored plan, so it starts from the count of 1. Confirm adds a second
        // history row for this plan, raises alltime to 2 and opens the plan's history.
        SchCallActivity call = Robolectric.buildActivity(SchCallActivity.class,
                new Intent().putExtra("schnameTocall", storedPlan("喝水"))).setup().get();
        openDialog(call.checkInView).findViewById(R.id.tv_ui_confirm).performClick();

        List<SchemeHisModel> history = CommDao.queryAll(SchemeHisModel.class);
        assertEquals(2, history.size());
        assertEquals(plan.objectId, history.get(1).schemeid);
        assertEquals(2, storedPlan("喝水").alltime);
        assertEquals(SchHisActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planScreensOpenedWithoutTheirPlanClose() {
        // Each screen finishes during setup when its plan extra is missing.
        assertTrue(Robolectric.buildActivity(SchDetilsActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SchHisActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SchRunActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aTimedRunStoresItsSecondsAndLeavingUntimedStoresNothing() {
        SchemPlanModel plan = savedPlan("跑步", 1);
        Intent intent = new Intent().putExtra("schnameToRun", plan);

        SchRunActivity idleRun = Robolectric.buildActivity(SchRunActivity.class, intent).setup().get();
        // Backing out before timing starts finishes the screen; the later query finds only the
        // timed run's row, so this stores nothing.
        idleRun.onBackPressed();
        assertTrue(idleRun.isFinishing());

        SchRunActivity run = Robolectric.buildActivity(SchRunActivity.class, intent).setup().get();
        // the layout's wave attributes reach the view by the indices it reads them at
        assertEquals(3f, run.waveView.speed, 0);
        assertEquals(WaveViewBySinCos.DIRECTION_BOTTOM_UP, run.waveView.direction);
        assertEquals(run.waveView.dpToPx(10), run.waveView.amplitude);
        run.centerButtonText.performClick();
        // Advances the main looper 5.5 s after the start. The end dialog reports whole seconds,
        // 5秒, and confirming stores workingtime 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        Dialog end = openDialog(run.offTextView);
        assertTrue(((TextView) end.findViewById(R.id.tv_message_message)).getText().toString().contains("5秒"));
        end.findViewById(R.id.tv_ui_confirm).performClick();

        List<SchemeHisModel> history = CommDao.queryAll(SchemeHisModel.class);
        assertEquals(1, history.size());
        assertEquals(5, history.get(0).workingtime);
        assertEquals(SchHisActivity.class.getName(), shadowOf(run).getNextStartedActivity().getComponent().getClassName());

        // the wave of a screen left while timing ends with it
        ActivityController<SchRunActivity> left = Robolectric.buildActivity(SchRunActivity.class, intent).setup();
        left.get().centerButtonText.performClick();
        assertTrue(left.get().waveView.animator.isStarted());
        left.pause().stop().destroy();
        assertFalse(left.get().waveView.animator.isStarted());
    }

    @Test
    public void historyShowsCountDaysTheLatestColumnsAndTheirTotal() {
        SchemPlanModel plan = savedPlan("阅读", 1);
        // alltime is set only on this copy, which is passed to the history screen and shown as 2次.
        plan.alltime = 2;
        // eleven runs, one more than the columns: the oldest is left out
        for (int i = 0; i < 11; i++) {
            SchemeHisModel run = new SchemeHisModel();
            run.schemeid = plan.objectId;
            // Run i opens 11 - i minutes ago, so run 0 is the oldest and run 10 the newest. Only
            // runs 0, 1 and 10 have time: 6000, 600 and 1800 s.
            run.workingtime = i == 0 ? 6000 : i == 1 ? 600 : i == 10 ? 1800 : 0;
            run.opentime = System.currentTimeMillis() - (11 - i) * 60_000L;
            CommDao.saveOrUpdate(run, new HashMap<>());
        }

        SchHisActivity history = Robolectric.buildActivity(SchHisActivity.class, new Intent().putExtra("schnameToHis", plan)).setup().get();

        assertEquals("2次", history.timesText.getText().toString());
        // A start three days ago counts as four days.
        assertEquals("4天", history.numDayText.getText().toString());
        // The latest ten runs total 600 + 1800 = 2400 s, which is 40 minutes; the oldest run's
        // 6000 s is left out, otherwise the total would be 140 minutes.
        assertEquals("共计  0小时40分钟", history.allTimeText.getText().toString());
        RecyclerView columns = history.hisList;
        Views.layOut(columns, 320, 200);
        assertEquals(10, columns.getAdapter().getItemCount());
        // Columns are scaled to the largest run shown. The first column is run 1 at 600 / 1800 =
        // 1/3, and the last is run 10 at full height.
        assertEquals(1f / 3, ((PColumn) columns.getChildAt(0).findViewById(R.id.sch_zhu_h)).getRatio(), 0.001);
        assertEquals(1f, ((PColumn) columns.getChildAt(9).findViewById(R.id.sch_zhu_h)).getRatio(), 0.001);
    }

    @Test
    public void aCountdownRowShowsDaysLeftAndEndedOnes() {
        SchemPlanModel running = savedPlan("考试", 2);
        // endTime and endtype are changed only on these objects after storing, so the host lists
        // both stored plans while the adapter below gets the changed copies.
        running.endTime = "2099-1-1";
        SchemPlanModel ended = savedPlan("旅行", 2);
        ended.endtype = 1;
        HisDailysActivity host = Robolectric.buildActivity(HisDailysActivity.class).setup().get();
        assertEquals(2, host.plansList.getAdapter().getItemCount());

        // A separate list using MySchRVAdapter and the dailys row layout shows these in-memory
        // plans directly.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new MySchRVAdapter(host, java.util.Arrays.asList(running, ended), R.layout.dailys_lits_item));
        Views.layOut(list, 320, 800);

        // A running countdown's row opens 距离考试还有N天, the days left until 考试; an ended one says the
        // countdown has ended.
        Dialog daysLeft = openDialog(list.getChildAt(0));
        String message = ((TextView) daysLeft.findViewById(R.id.tv_message_message)).getText().toString();
        assertTrue(message, message.matches("距离考试还有\\d+天"));
        Dialog over = openDialog(list.getChildAt(1));
        assertEquals("倒计时已经结束啦", ((TextView) over.findViewById(R.id.tv_hint_message)).getText().toString());
    }
}
