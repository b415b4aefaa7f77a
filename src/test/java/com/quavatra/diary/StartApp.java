/*
 * Drives the app with Robolectric through real clicks and intents. start builds each activity from
 * the Intent that the previous one started. addPlan walks the plan-creation screens. shot runs
 * pending main-looper work and then renders the activity's window into a PNG. Cloud.server() runs
 * first, so the backend the app contacts is up and empty.
 */
package com.quavatra.diary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.activity.GuideActivity;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.NewSchemeListActivity;
import com.quavatra.diary.activity.SchDetilsActivity;
import com.quavatra.diary.activity.SplashActivity;
import com.quavatra.diary.fragment.AllDailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

/**
 * The README's start command: runs the app as a user starts it (with the LeanCloud stand-in),
 * from the launcher's SplashActivity through the first-launch guide to HomeActivity, adds a plan
 * from the plans tab, then shows each tab, and writes a PNG of each screen under target/screens/.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the working directory of the test run. start creates it before the first shot.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws IOException {
        // Started before any activity, so the app's first network calls find it. It also grants
        // the network permissions.
        Cloud.server();
        dir.mkdirs();
        // the user grants what the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(splash, "1-splash");
        // Advancing the main looper's clock by 2 seconds runs work the splash posted with a delay.
        // The Intent it started is then read from its shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();

        // The guide screen is handled only when the splash chose it. next ends up as the Intent
        // that HomeActivity is built from.
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            shot(guide, "2-guide");
            guide.findViewById(R.id.btn_guide_start).performClick();
            next = shadowOf(guide).getNextStartedActivity();
        }

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        addPlan(home);
        // Pause and resume run home's lifecycle callbacks again after the plan screens, as coming
        // back to it would.
        controller.pause().resume();
        for (int tab = 0; tab < home.pagerAdapter.getCount(); tab++) {
            home.viewPager.setCurrentItem(tab, false);
            // Half a second of looper time lets the page switch and its loads finish before the
            // shot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shot(home, "3-home-" + tab + "-" + home.pagerAdapter.getPageTitle(tab));
        }
    }

    /** As a user: the plans tab's 新建, the first template, every day, an end date next year, 保存. */
    private void addPlan(HomeActivity home) throws IOException {
        // Tab 2 holds the AllDailFragment. The looper is idled after selecting it so that the
        // fragment's views exist before onRightClick is called.
        home.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((AllDailFragment) home.pagerAdapter.getItem(2)).onRightClick(null);
        NewSchemeListActivity list = Robolectric.buildActivity(NewSchemeListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shot(list, "4-new-plan");
        RecyclerView templates = list.findViewById(R.id.rv_scheme_list);
        // Row 0 must already be laid out, or findViewHolderForAdapterPosition returns null.
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        SchDetilsActivity details = Robolectric.buildActivity(SchDetilsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.radio_day).performClick();
        details.endDateBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog endDate = ShadowDialog.getLatestDialog();
        RecyclerView years = endDate.findViewById(R.id.rv_date_year);
        // The index takes list position 0 as the year 2020, so in 2025 this scrolls to position 6,
        // which is 2026.
        years.scrollToPosition(Calendar.getInstance().get(Calendar.YEAR) + 1 - 2020);
        shadowOf(Looper.getMainLooper()).idle();
        endDate.findViewById(R.id.tv_ui_confirm).performClick();
        shot(details, "5-plan-details");
        details.findViewById(R.id.tv_save_btn).performClick();
    }

    private void shot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view has a size after setup's layout. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printed so the test output lists each file that was written.
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
