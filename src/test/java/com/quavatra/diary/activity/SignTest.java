/*
 * Robolectric tests of the sign tab on the home screen and of the picture and sign-list screens,
 * all run as a guest after Cloud.server() is called. Setup pins the default zone to GMT+8, clears
 * the current user, logs in as a guest and stores four pictures. Teardown stops image loads and
 * restores the zone. Helpers store plans and runs through CommDao, open the tab at pager index 3
 * and find today's sign record. Each test arranges database rows, drives a screen through
 * onRightClick and dialog buttons, and then reads the stored SignModel back.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.Cloud;
import com.quavatra.diary.R;
import com.quavatra.diary.Views;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.fragment.SignFragment;
import com.quavatra.diary.http.response.ImageBean;
import com.quavatra.diary.model.SaveSchData;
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

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * Holds the default zone found before setup changes it, so teardown can put it back for later
     * tests.
     */
    private TimeZone zone;

    /** The tab reads today in GMT+8, and the records in the device's zone: a device in China. */
    @Before
    public void guestInChinaWithPictures() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Cloud.server();
        // currentUser is static, so it is cleared before loginAsGuest to drop a user left by an
        // earlier test.
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
        // Picture i gets time i, so the four have distinct, increasing times; the tests expect
        // 第1句, with the lowest time, as the day text.
        for (int i = 1; i <= 4; i++) {
            ImageBean picture = new ImageBean();
            picture.url = "http://127.0.0.1:1/picture" + i + ".jpg";
            picture.text = "第" + i + "句";
            picture.time = i;
            // An empty match map is passed here, unlike plan(), which matches on objectId.
            CommDao.saveOrUpdate(picture, new HashMap<>());
        }
    }

    @After
    public void stopImageLoads() {
        Cloud.stopImageLoads();
        TimeZone.setDefault(zone);
    }

    /** A running daily plan, which the calendar puts in today's sign record. */
    private static SchemPlanModel plan(String id) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = id;
        plan.objectId = id;
        plan.iconurl = "ic_run";
        plan.period = "day";
        plan.endTime = "2099-1-1";
        plan.startTime = System.currentTimeMillis();
        // The where map makes objectId the match condition for saveOrUpdate.
        HashMap<String, Object> where = new HashMap<>();
        where.put("objectId", id);
        CommDao.saveOrUpdate(plan, where);
        return plan;
    }

    private static void opened(String planId, long when) {
        SchemeHisModel run = new SchemeHisModel();
        run.schemeid = planId;
        run.opentime = when;
        CommDao.saveOrUpdate(run, new HashMap<>());
    }

    private static SignFragment signTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Passing false switches pages without smooth scrolling; idling the main looper then runs
        // work the tab posted when shown, before the fragment is read from the adapter.
        home.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (SignFragment) home.pagerAdapter.getItem(3);
    }

    private static SignModel todaysRecord() {
        // Scans every record for a signDay equal to today's date string and returns null when none
        // matches, so a test that dereferences the result also checks that the record exists.
        for (SignModel record : CommDao.queryAll(SignModel.class)) {
            if (record.signDay.equals(ModTimeUtil.getCurrentDate())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void theTabShowsTodayAndThePicturesThreeToARowAndATapPutsOneOnTop() {
        SignFragment sign = signTab();

        String header = sign.timeText.getText().toString();
        // Calendar.getInstance() uses the GMT+8 default set in setup, so it gives the same day of
        // month as the tab.
        assertTrue(header, header.startsWith(Calendar.getInstance().get(Calendar.DATE) + " 日"));
        // Four stored pictures give two adapter items, and the first picture's text fills the day
        // input.
        assertEquals(2, sign.imageAdapter.getItemCount());
        assertEquals("第1句", sign.dayInput.getText().toString());

        RecyclerView list = sign.recyclerView;
        // Laying the list out at 320 by 3000 pixels creates its child views, so rows can be read
        // by index; child 1 is the first picture row.
        Views.layOut(list, 320, 3000);
        View firstRow = list.getChildAt(1);
        assertEquals("第3句", ((TextView) firstRow.findViewById(R.id.tvText3)).getText().toString());
        // Clicking the row's second slot puts that picture's text, 第2句, in the day input.
        firstRow.findViewById(R.id.layout2).performClick();
        assertEquals("第2句", sign.dayInput.getText().toString());
    }

    @Test
    public void signingWithPlansLeftAsksFirstThenStoresTheRecordAndShowsTheCard() {
        plan("p1");
        plan("p2");
        // One hour before today's start lies in yesterday; the second run, at the current time, is
        // today's.
        opened("p1", ModTimeUtil.getTodayStartMillis() - 3600_000);
        opened("p1", System.currentTimeMillis());
        SignFragment sign = signTab();
        sign.dayInput.setText("今天也很好");

        // p2 has no run today, so the press opens a confirm dialog; cancelling it must leave
        // today's record with signTask 0.
        sign.onRightClick(null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals(0, todaysRecord().signTask);
        // Kept to check that confirming does not move the sign time backwards.
        long before = todaysRecord().signDate;

        sign.onRightClick(null);
        // Confirming signs the day: signTask becomes 1, and the latest dialog is the card showing
        // the typed text and today's day of month.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();

        SignModel record = todaysRecord();
        assertEquals(1, record.signTask);
        assertTrue(record.signDate >= before);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("今天也很好", ((TextView) card.findViewById(R.id.tv_sign_text)).getText().toString());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)),
                ((TextView) card.findViewById(R.id.tv_sign_day)).getText().toString());
    }

    @Test
    public void signingWithEveryPlanOpenedSignsAtOnceAndTheDayKeepsItsCount() {
        plan("p1");
        opened("p1", System.currentTimeMillis());
        SignFragment sign = signTab();
        // The latest dialog before the press, kept so a newly shown card can be told apart from
        // it.
        Dialog before = ShadowDialog.getLatestDialog();

        // Every plan has a run today, so no question is asked and the card appears directly.
        sign.onRightClick(null);

        SignModel signed = todaysRecord();
        assertEquals(1, signed.signTask);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_text) != null);

        // Adding a plan and reopening the tab raises signTotalTask to 2 but keeps signTask and
        // signDate.
        plan("p2");
        signTab();
        assertEquals(1, todaysRecord().signTask);
        assertEquals(signed.signDate, todaysRecord().signDate);
        assertEquals(2, todaysRecord().signTotalTask);
    }

    @Test
    public void theSignListShowsEachDaysPercentInTheFiveColoursInTurn() {
        // Record number day gets signTask day out of 10 and a signDate that many days ago, so rows
        // come newest first: child 0 shows 10% and child 1 shows 20%.
        for (int day = 1; day <= 6; day++) {
            SignModel record = new SignModel();
            record.signDay = "2026-11-0" + day;
            record.signDate = System.currentTimeMillis() - day * 86_400_000L;
            record.signTask = day;
            record.signTotalTask = 10;
            CommDao.saveOrUpdate(record, new HashMap<>());
        }
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class).setup().get();
        RecyclerView rows = list.recyclerView;
        Views.layOut(rows, 320, 3000);

        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("当日完成 20%", ((TextView) rows.getChildAt(1).findViewById(R.id.tvPrecent)).getText().toString());
        // Five backgrounds repeat in turn, so the sixth row is red again.
        int[] backgrounds = {R.drawable.bg_halfconner_red, R.drawable.bg_halfconner_orange, R.drawable.bg_halfconner_green,
                R.drawable.bg_halfconner_blue, R.drawable.bg_halfconner_purper, R.drawable.bg_halfconner_red};
        for (int i = 0; i < 6; i++) {
            assertEquals(backgrounds[i], shadowOf(rows.getChildAt(i).findViewById(R.id.layoutDate).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void signingBeforeAnyPictureOrTodaysRecordStillShowsTheCard() {
        // With the picture table emptied, the picture screen's sign press must still show a card.
        CommDao.clearTable(ImageBean.class);
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class).setup().get();
        pictures.onRightClick(null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_text) != null);

        SignFragment sign = signTab();
        Dialog before = ShadowDialog.getLatestDialog();
        // No plan exists, so signing yields today's record with signTask 0.
        sign.onRightClick(null);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertEquals(0, todaysRecord().signTask);
    }

    @Test
    public void thePictureScreenDoesTheSameAsTheTab() {
        // Today's record is created directly with p1 in it, before the run is stored, rather than
        // by opening the tab.
        SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), Arrays.asList(plan("p1")));
        opened("p1", System.currentTimeMillis());
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class).setup().get();
        assertEquals("第1句", pictures.dayText.getText().toString());
        assertEquals(2, pictures.adapter.getItemCount());

        // The picture screen's press signs the same way: signTask becomes 1 and the card carries
        // dayText's 第1句.
        pictures.onRightClick(null);

        assertEquals(1, todaysRecord().signTask);
        assertEquals("第1句", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_text)).getText().toString());
    }
}
