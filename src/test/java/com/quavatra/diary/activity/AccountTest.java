/*
 * Robolectric tests of the account flows, run from HomeActivity's Mine tab against the local
 * backend that Cloud provides. Each test starts as a guest with the server emptied. It drives the
 * registration form, the personal data page, phone reset, the Mine rows and the Find tab's widgets
 * by clicking views, and it checks toasts, started intents and the objects the server holds. After
 * each test, image loads are drained and Glide is torn down, so no request outlives its test.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.widget.view.CountdownView;
import com.hjq.base.widget.view.SwitchButton;
import com.quavatra.diary.Cloud;
import com.quavatra.diary.R;
import com.quavatra.diary.fragment.FindFragment;
import com.quavatra.diary.fragment.MineFragment;
import com.quavatra.diary.model.UserCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.LeanCloudServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LeanCloudServer server;
    private HomeActivity home;
    private MineFragment mine;

    @Before
    public void guestOnMine() {
        server = Cloud.server();
        // UserCenter.currentUser is static and so survives between tests in the same JVM. It is
        // cleared before the guest login so that each test starts from the same state.
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page 5 is the Mine tab. Idling the looper lets its fragment be created before
        // home.mineFragment is read.
        home.viewPager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        mine = home.mineFragment;
    }

    @After
    public void stopImageLoads() {
        // Runs after every test, including failed ones, so a late image request cannot crash the
        // next test.
        Cloud.stopImageLoads();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Some clicks start a page plainly and some start it for a result. This checks the plain queue
     * first, then the for-result queue.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent != null ? intent : shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Signs in as a user would: Mine's name opens the form, a good form signs in. */
    private void signIn(String phone) {
        mine.nickNameText.performClick();
        // While the user is a guest, the name click starts the form for a result. The request
        // Intent is kept so the result can be handed back later.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
        fill(form, R.id.et_register_phone, phone);
        fill(form, R.id.et_register_code, "123456");
        fill(form, R.id.et_register_password1, "pass1");
        fill(form, R.id.et_register_password2, "pass1");
        form.mCommitView.performClick();
        assertEquals(string(R.string.register_succeed), ShadowToast.getTextOfLatestToast());
        // Activities built separately are not linked, so the form's result Intent is delivered to
        // home by hand.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Waits on the main looper until Mine shows the placeholder nickname of a new account,
        // which means the sign-in has reached the screen.
        Cloud.await(() -> mine.nickNameText.getText().toString().equals("请修改你的昵称"));
    }

    @Test
    public void theFormRefusesBadInputAndAGoodOneSignsInAndExitReturnsToTheGuest() {
        assertEquals("点击前往登录", mine.nickNameText.getText().toString());
        // A guest's avatar URL is the drawable scheme followed by a resource id. The id's entry
        // name shows which drawable is used.
        int avatar = Integer.parseInt(UserCenter.getAvatarUrl().substring("drawable://".length()));
        assertEquals("ic_round_la", home.getResources().getResourceEntryName(avatar));
        mine.nickNameText.performClick();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // Ten digits, one short of a phone number, so the phone check fails first. The mismatched
        // passwords are reported only after the phone is corrected to 11 digits.
        fill(form, R.id.et_register_phone, "1380000000");
        fill(form, R.id.et_register_code, "123456");
        fill(form, R.id.et_register_password1, "pass1");
        fill(form, R.id.et_register_password2, "pass2");
        form.mCommitView.performClick();
        assertEquals(string(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        fill(form, R.id.et_register_phone, "13800000011");
        form.mCommitView.performClick();
        assertEquals(string(R.string.common_password_input_unlike), ShadowToast.getTextOfLatestToast());
        // A refused form stays open for another try.
        assertFalse(form.isFinishing());

        signIn("13800000011");
        // The server was emptied before the test, so exactly one PlanUser means this sign-in
        // created one account.
        assertEquals(1, server.objects("PlanUser").size());
        assertEquals("ID: " + UserCenter.getCurrentUser().userid, mine.idText.getText().toString());
        assertEquals(View.VISIBLE, mine.exitButton.getVisibility());

        mine.exitButton.performClick();
        assertEquals("点击前往登录", mine.nickNameText.getText().toString());
        assertEquals("ID:游客", mine.idText.getText().toString());
        assertEquals(View.GONE, mine.exitButton.getVisibility());
    }

    @Test
    public void aNewNicknameIsSavedToTheServerAndShownOnMine() {
        signIn("13800000012");
        mine.nickNameText.performClick();
        // nextStarted is used because the same name click opens PersonalDataActivity once the user
        // is signed in.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, nextStarted()).setup().get();
        fill(data, R.id.et_person_data_name, "小明");
        data.onRightClick(null);
        // The save goes to the server, and the page finishes only after the answer arrives on the
        // main looper, so the test waits for it.
        Cloud.await(data::isFinishing);

        assertEquals("小明", server.objects("PlanUser").get(0).get("nickname").getAsString());
        // loadData refreshes Mine from the current user before the name is read.
        mine.loadData();
        assertEquals("小明", mine.nickNameText.getText().toString());

        // a user the backend no longer holds is refused, and the page stays for a retry
        server.clear();
        mine.nickNameText.performClick();
        data = Robolectric.buildActivity(PersonalDataActivity.class, nextStarted()).setup().get();
        fill(data, R.id.et_person_data_name, "小红");
        data.onRightClick(null);
        // The refusal comes back from the server later, so the test waits for its toast instead of
        // checking at once.
        Cloud.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data.isFinishing());
    }

    @Test
    public void phoneResetChecksThePhoneAndTheCodeLength() {
        Intent intent = new Intent(home, PhoneResetActivity.class).putExtra("code", "13800000013");
        PhoneResetActivity reset = Robolectric.buildActivity(PhoneResetActivity.class, intent).setup().get();
        // A 3-digit phone fails the phone check. Then an 11-digit phone with a 4-digit code fails
        // the code check, and a 6-digit code passes and finishes the page.
        fill(reset, R.id.et_phone_reset_phone, "138");
        fill(reset, R.id.et_phone_reset_code, "123456");
        reset.mCommitView.performClick();
        assertEquals(string(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        fill(reset, R.id.et_phone_reset_phone, "13900000013");
        fill(reset, R.id.et_phone_reset_code, "1234");
        reset.mCommitView.performClick();
        assertEquals(string(R.string.common_code_error_hint), ShadowToast.getTextOfLatestToast());
        fill(reset, R.id.et_phone_reset_code, "123456");
        reset.mCommitView.performClick();
        assertEquals(string(R.string.phone_reset_commit_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void minesRowsOpenTheirPagesAndAGuestsTilesOpenSignIn() {
        // For a guest, the target tile leads to sign-in. After signIn the same tile opens
        // HisDailysActivity.
        mine.targetStatView.performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.findViewById(R.id.lay_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // About and Settings show the same version number with different wording.
        assertEquals("版本 1.1.3", text(about, R.id.tv_about_version));
        home.findViewById(R.id.lay_set).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        assertEquals("当前版本 1.1.3", text(settings, R.id.tv_setting_version));

        signIn("13800000014");
        mine.targetStatView.performClick();
        assertEquals(HisDailysActivity.class.getName(), nextStarted().getComponent().getClassName());
        mine.endStatView.performClick();
        assertEquals(SignListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void findsSwitchShowsItsStateAndTheCountdownRunsDisabled() {
        // Page 4 is the Find tab. getItem(4) returns its fragment.
        home.viewPager.setCurrentItem(4, false);
        FindFragment find = (FindFragment) home.pagerAdapter.getItem(4);
        SwitchButton switchButton = find.switchButton;
        switchButton.performClick();
        // Each click toasts the switch's new state as the text true or false.
        assertEquals("true", ShadowToast.getTextOfLatestToast());
        switchButton.performClick();
        assertEquals("false", ShadowToast.getTextOfLatestToast());

        CountdownView countdown = find.countdownView;
        countdown.performClick();
        assertEquals(string(R.string.common_code_send_hint), ShadowToast.getTextOfLatestToast());
        // After 3 seconds of looper time the countdown is running: it is disabled and shows a
        // count in the fifties, such as "57 s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(countdown.isEnabled());
        assertTrue(countdown.getText().toString().matches("5\\d s"));
        // Running TOTAL_SECONDS more of looper time ends the count and enables the view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(CountdownView.TOTAL_SECONDS));
        assertTrue(countdown.isEnabled());
    }
}
