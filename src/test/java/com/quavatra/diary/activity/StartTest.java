package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void grantPermissions() {
        UserCenter.currentUser = null;
        Cloud.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private Intent launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToHome() {
        Intent next = launchSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SPUtil.getInstance().getString("first_open_APP"));
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
        assertEquals(2, CommDao.queryAll(SchemPlanModel.class).size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(6, home.pagerAdapter.getCount());
        assertEquals("我的", home.tabLayout.getTabAt(5).getText());
    }

    @Test
    public void laterLaunchGoesStraightHomeWhenNoAdComes() {
        SPUtil.getInstance().putString("first_open_APP", "1");

        Intent next = launchSplash();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
    }

    @Test
    public void crashScreenShowsTheError() {
        CrashActivity.start(app, new IllegalStateException("磁盘已满"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        String shown = ((TextView) crash.findViewById(R.id.tv_crash_message)).getText().toString();
        assertTrue(shown, shown.contains("IllegalStateException: 磁盘已满"));
    }
}
