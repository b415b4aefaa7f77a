/*
 * Robolectric tests of app start-up: the splash screen's choice between the guide and home, the
 * guide's start button, refused permissions and the crash screen. Setup clears the current user,
 * calls Cloud.server() and grants the storage and camera permissions on the application.
 * launchSplash builds the splash and advances the main looper by two seconds so that its delayed
 * navigation runs. Each test then reads which activity was started next from the shadow of the
 * activity or the application.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.hjq.base.manager.SPUtil;
import com.quavatra.diary.Cloud;
import com.quavatra.diary.R;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.UserCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The test application, whose shadow grants or denies permissions and records started
     * activities.
     */
    private Application app;

    @Before
    public void grantPermissions() {
        UserCenter.currentUser = null;
        Cloud.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private SplashActivity launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed work fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToHome() {
        Intent next = shadowOf(launchSplash()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Pressing start stores the first_open_APP flag, logs in a guest whose userid starts with
        // yk_, and leaves two plans in the database.
        assertNotNull(SPUtil.getInstance().getString("first_open_APP"));
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
        assertEquals(2, CommDao.queryAll(SchemPlanModel.class).size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home holds six pages; the sixth tab, at index 5, is labelled 我的.
        assertEquals(6, home.pagerAdapter.getCount());
        assertEquals("我的", home.tabLayout.getTabAt(5).getText());
    }

    @Test
    public void laterLaunchGoesStraightHomeOnceWhenNoAdComes() {
        // Setting the flag beforehand marks this as a later launch, so the guide is skipped.
        SPUtil.getInstance().putString("first_open_APP", "1");

        SplashActivity splash = launchSplash();

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that home was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
    }

    @Test
    public void permissionsRefusedForGoodCloseTheSplash() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission library works through a fragment tagged XXPermissions; its result
        // callback is fed a denial for every permission the splash asked for.
        Fragment request = splash.getSupportFragmentManager().findFragmentByTag("XXPermissions");
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;

        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Request code 1 with every permission denied must finish the splash.
        request.onRequestPermissionsResult(1, asked, refused);

        assertTrue(splash.isFinishing());
    }

    @Test
    public void crashScreenShowsTheError() {
        CrashActivity.start(app, new IllegalStateException("磁盘已满"));

        // start launches from the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        String shown = ((TextView) crash.findViewById(R.id.tv_crash_message)).getText().toString();
        // The message view must show the exception's simple class name followed by its message.
        assertTrue(shown, shown.contains("IllegalStateException: 磁盘已满"));
    }
}
