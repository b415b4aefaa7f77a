/*
 * Robolectric tests of syncing users, plans, runs, diaries and pictures between the local database
 * and the backend held by the LeanCloudServer that Cloud.server() returns. Setup resets that
 * server, the current user, the diary cipher and the three sync page indices, which are all
 * static, and then logs in as a guest. Helpers log in by phone, write objects to the backend
 * through the LeanCloud SDK, and query the server's stored JSON by field. Tests drive screens or
 * sync calls, then use Cloud.await to block until the server or the local tables reach the
 * expected state, because saves and syncs complete asynchronously.
 */
package com.quavatra.diary.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hjq.base.manager.SPUtil;
import com.quavatra.diary.Cloud;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.SchCallActivity;
import com.quavatra.diary.activity.SchDetilsActivity;
import com.quavatra.diary.activity.SchRunActivity;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.PictureActivity;
import com.quavatra.diary.activity.WriteDiaryActivity;
import com.quavatra.diary.fragment.SignFragment;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.http.PictureHttp;
import com.quavatra.diary.http.response.ImageBean;
import com.quavatra.diary.other.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import cn.leancloud.AVObject;
import standin.LeanCloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * The backend whose stored objects the tests read as JSON and can clear.
     */
    private LeanCloudServer server;

    @Before
    public void guest() {
        server = Cloud.server();
        UserCenter.currentUser = null;
        // These statics change during tests, so each is reset to keep one test's cipher or page
        // position from reaching the next.
        SaveSchData.cipher = null;
        SaveSchData.schemePageIndex = 0;
        SaveSchData.diaryPageIndex = 0;
        SaveSchData.schemeHisPageIndex = 0;
        UserCenter.loginAsGuest();
    }

    private static UserModel phoneUser(String phone) {
        UserModel user = new UserModel();
        user.logintype = "phone";
        user.loginSelect = phone;
        user.logintoken = phone;
        user.phone = phone;
        user.password = "secret";
        // For an 11-digit phone, substring(7) is the last four digits, so 13800000001 gets the
        // nickname 小0001.
        user.nickname = "小" + phone.substring(7);
        return user;
    }

    private static void login(String phone) {
        AtomicBoolean done = new AtomicBoolean();
        // The callback sets done on any result code, so this helper returns after a failed login
        // too; tests check success themselves.
        UserCenter.login(phoneUser(phone), (msg, code) -> done.set(true));
        Cloud.await(done::get);
    }

    private List<JsonObject> objects(String className, String field, String value) {
        return server.objects(className).stream()
                .filter(o -> o.has(field) && value.equals(o.get(field).getAsString()))
                .collect(Collectors.toList());
    }

    /** Saves an object as the backend would hold it. */
    private static void put(String className, Map<String, Object> fields) {
        AtomicBoolean done = new AtomicBoolean();
        AVObject object = new AVObject(className);
        fields.forEach(object::put);
        // Only success sets done; the save goes through the SDK directly rather than through the
        // app's upload code.
        object.saveInBackground().subscribe(saved -> done.set(true));
        Cloud.await(done::get);
    }

    @Test
    public void aNewPhoneCreatesItsUserAndSigningInAgainFindsAndUpdatesItKeepingItsProfile() {
        login("13800000001");
        assertTrue(UserCenter.isLoggedIn());
        // The first login with a new phone must create exactly one PlanUser, whose objectId
        // becomes the current user's.
        List<JsonObject> users = objects("PlanUser", "loginSelect", "13800000001");
        assertEquals(1, users.size());
        assertEquals(users.get(0).get("objectId").getAsString(), UserCenter.getCurrentUser().objectId);
        UserModel profile = UserCenter.getCurrentUser();
        profile.city = "杭州";
        profile.birthday = "1990-05-01";
        profile.sex = 2;
        AtomicBoolean saved = new AtomicBoolean();
        // The profile fields saved here must survive the second login.
        UserCenter.uploadUserInfo(profile, (msg, code) -> saved.set(true));
        Cloud.await(saved::get);

        UserCenter.logout();
        UserModel again = phoneUser("13800000001");
        again.password = "secret2";
        AtomicBoolean done = new AtomicBoolean();
        UserCenter.login(again, (msg, code) -> done.set(true));
        // Also waits for the new password to reach the stored user, which shows the second login
        // updated the existing row instead of adding a new one.
        Cloud.await(() -> done.get() && objects("PlanUser", "password", "secret2").size() == 1);

        users = objects("PlanUser", "loginSelect", "13800000001");
        assertEquals(1, users.size());
        assertEquals(users.get(0).get("objectId").getAsString(), UserCenter.getCurrentUser().objectId);
        // The profile must be kept on the backend and restored to the local user.
        assertEquals("杭州", users.get(0).get("city").getAsString());
        assertEquals("1990-05-01", users.get(0).get("birthday").getAsString());
        assertEquals(2, users.get(0).get("sex").getAsInt());
        assertEquals("1990-05-01", UserCenter.getCurrentUser().birthday);
        assertEquals(2, UserCenter.getCurrentUser().sex);
    }

    @Test
    public void signingInUploadsCheckedPlansAndBringsDownTheUsersData() {
        SchemPlanModel checked = new SchemPlanModel();
        checked.name = "本地跑步";
        checked.objectId = "loal1";
        // Only this plan sets alltime, and the test expects it alone to be uploaded on login while
        // the other stays with the guest.
        checked.alltime = 3;
        SchemPlanModel unchecked = new SchemPlanModel();
        unchecked.name = "本地喝水";
        unchecked.objectId = "loal2";
        CommDao.saveOrUpdate(checked, new HashMap<>());
        CommDao.saveOrUpdate(unchecked, new HashMap<>());
        login("13800000002");
        String userId = UserCenter.getCurrentUser().objectId;
        Cloud.await(() -> objects("PlanScheme", "name", "本地跑步").size() == 1);
        assertTrue(objects("PlanScheme", "name", "本地喝水").isEmpty());
        // the plan not uploaded stays the guest's
        assertTrue(CommDao.queryAll(SchemPlanModel.class).stream().anyMatch(p -> "loal2".equals(p.objectId)));

        // Writes 101 extra plans for the user straight to the backend, plus one run whose user and
        // schemeid are pointers.
        for (int i = 0; i < 101; i++) {
            Map<String, Object> plan = new HashMap<>();
            plan.put("userid", userId);
            plan.put("name", "云端" + i);
            plan.put("startTime", (long) i);
            plan.put("endTime", "2099-1-1");
            put("PlanScheme", plan);
        }
        Map<String, Object> run = new HashMap<>();
        run.put("user", AVObject.createWithoutData("PlanUser", userId));
        run.put("schemeid", AVObject.createWithoutData("PlanScheme", "s1"));
        run.put("workingtime", 90);
        put("PlanSchemeHis", run);
        SaveSchData.syncSchemes();
        SaveSchData.syncSchemeHistory();

        // 103 is the 101 backend-only plans plus the two that began locally; the run's schemeid
        // comes down as the pointer's objectId, s1.
        Cloud.await(() -> CommDao.queryAll(SchemPlanModel.class).size() == 103 && CommDao.queryAll(SchemeHisModel.class).size() == 1);
        assertEquals("s1", CommDao.queryAll(SchemeHisModel.class).get(0).schemeid);
        // schemePageIndex, zeroed in setup, must end at 1 after paging through the backend's
        // plans.
        assertEquals(1, SaveSchData.schemePageIndex);
    }

    @Test
    public void aSignedInUsersPlanIsCreatedUpdatedEndedAndItsRunsUploaded() {
        login("13800000003");
        String userId = UserCenter.getCurrentUser().objectId;

        // schname_ingter 1 opens the editor for a new plan; the saved plan must carry userid and a
        // user pointer, and its local copy takes the backend objectId.
        Intent custom = new Intent().putExtra("schname_ingter", 1);
        SchDetilsActivity details = Robolectric.buildActivity(SchDetilsActivity.class, custom).setup().get();
        ((EditText) details.findViewById(R.id.edit_name)).setText("云端目标");
        details.findViewById(R.id.tv_save_btn).performClick();
        Cloud.await(() -> objects("PlanScheme", "name", "云端目标").size() == 1
                && CommDao.queryAll(SchemPlanModel.class).stream().anyMatch(p -> userId.equals(p.userid)));
        JsonObject created = objects("PlanScheme", "name", "云端目标").get(0);
        assertEquals(userId, created.get("userid").getAsString());
        assertEquals(userId, created.getAsJsonObject("user").get("objectId").getAsString());
        SchemPlanModel plan = CommDao.queryAll(SchemPlanModel.class).get(0);
        assertEquals(created.get("objectId").getAsString(), plan.objectId);
        assertEquals(userId, plan.userid);

        // Reopening the editor with the plan and tochange 2 edits that plan; the rename, and then
        // tv_del setting endtype to 1 on the same object, are checked on the backend.
        Intent edit = new Intent().putExtra("schname", plan).putExtra("tochange", 2);
        details = Robolectric.buildActivity(SchDetilsActivity.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.edit_name)).setText("云端目标二");
        details.findViewById(R.id.tv_save_btn).performClick();
        Cloud.await(() -> objects("PlanScheme", "name", "云端目标二").size() == 1);
        details = Robolectric.buildActivity(SchDetilsActivity.class, edit).setup().get();
        details.findViewById(R.id.tv_del).performClick();
        Cloud.await(() -> objects("PlanScheme", "endtype", "1").size() == 1);
        assertEquals(plan.objectId, objects("PlanScheme", "endtype", "1").get(0).get("objectId").getAsString());

        SchCallActivity call = Robolectric.buildActivity(SchCallActivity.class, new Intent().putExtra("schnameTocall", plan)).setup().get();
        // The check-in and the three-second timed run must yield runs with workingtime 0 and 3;
        // the timed one must point to both the user and the plan.
        call.checkInView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        SchRunActivity run = Robolectric.buildActivity(SchRunActivity.class, new Intent().putExtra("schnameToRun", plan)).setup().get();
        run.centerButtonText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        run.offTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();

        Cloud.await(() -> objects("PlanSchemeHis", "workingtime", "3").size() == 1 && objects("PlanSchemeHis", "workingtime", "0").size() >= 1);
        JsonObject timed = objects("PlanSchemeHis", "workingtime", "3").get(0);
        assertEquals(userId, timed.getAsJsonObject("user").get("objectId").getAsString());
        assertEquals(plan.objectId, timed.getAsJsonObject("schemeid").get("objectId").getAsString());

        // a plan the backend no longer holds is refused, and the editor stays for a retry
        server.clear();
        details = Robolectric.buildActivity(SchDetilsActivity.class, edit).setup().get();
        details.findViewById(R.id.tv_save_btn).performClick();
        Cloud.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save shows 保存失败 and leaves the editor open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void aSignedInDiaryIsUploadedEncryptedSyncsBackAndIsDeletedThere() throws Exception {
        login("13800000004");
        String userId = UserCenter.getCurrentUser().objectId;
        WriteDiaryActivity editor = Robolectric.buildActivity(WriteDiaryActivity.class, new Intent()).setup().get();
        editor.contentEdit.setText("只给自己看的话");
        // Pressing the title bar's third child saves the diary; the wait holds until it is on the
        // backend and marked uploaded locally.
        editor.getTitleBar().getChildAt(2).performClick();
        Cloud.await(() -> objects("PlanDiaryModel", "userid", userId).size() == 1
                && CommDao.queryAll(PlanDiaryModel.class).stream().anyMatch(d -> d.hasUpLoaded));

        JsonObject uploaded = objects("PlanDiaryModel", "userid", userId).get(0);
        // The stored content is Base64 of DES ciphertext keyed by the user's objectId in UTF-8,
        // and decrypting it must give the exact typed bytes.
        byte[] sealed = Base64.decode(uploaded.get("content").getAsString());
        assertArrayEquals("只给自己看的话".getBytes(StandardCharsets.UTF_8),
                new DesUtil(userId.getBytes(StandardCharsets.UTF_8)).decrypt(sealed));
        PlanDiaryModel local = CommDao.queryAll(PlanDiaryModel.class).get(0);
        assertTrue(local.hasUpLoaded);
        assertEquals(uploaded.get("objectId").getAsString(), local.objectId);

        // Emptying the local table and then syncing must bring the diary back already decrypted.
        CommDao.clearTable(PlanDiaryModel.class);
        SaveSchData.syncDiaries();
        Cloud.await(() -> CommDao.queryAll(PlanDiaryModel.class).size() == 1);
        assertEquals("只给自己看的话", CommDao.queryAll(PlanDiaryModel.class).get(0).content);

        // deleteEventually goes straight through the SDK, so only the backend copy is removed and
        // the local diary remains.
        AVObject.createWithoutData(PlanDiaryModel.class.getSimpleName(), local.objectId).deleteEventually();
        Cloud.await(() -> objects("PlanDiaryModel", "userid", userId).isEmpty());

        // editing it now fails there: the edits stay in the editor, ready to save again
        WriteDiaryActivity reader = Robolectric.buildActivity(WriteDiaryActivity.class,
                new Intent().putExtra("diary", CommDao.queryAll(PlanDiaryModel.class).get(0))).setup().get();
        // The first press comes before the text is changed; the second tries the save, which fails
        // because the object is gone.
        reader.getTitleBar().getChildAt(2).performClick();
        reader.contentEdit.setText("改过的话");
        reader.getTitleBar().getChildAt(2).performClick();
        Cloud.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the right title still reads 保存, and pressing the font button keeps the
        // edited text.
        assertEquals("保存", reader.getRightTitle().toString());
        reader.fontButton.performClick();
        assertEquals("改过的话", reader.contentEdit.getText().toString());
    }

    @Test
    public void aSignInTheBackendCantAnswerEndsWithAnError() {
        // Stopping the backend makes login fail; code starts at -1 so the wait can tell when the
        // callback has run.
        Cloud.stop();
        try {
            int[] code = {-1};
            UserCenter.login(phoneUser("13800000007"), (msg, resultCode) -> code[0] = resultCode);
            Cloud.await(() -> code[0] != -1);
            assertNotEquals(0, code[0]);
            assertFalse(UserCenter.isLoggedIn());
        } finally {
            // Restarts the backend even when an assertion fails, so later tests still have one.
            Cloud.server();
        }
    }

    @Test
    public void anotherPhoneSignedInOnTheSameDeviceSealsItsDiariesWithItsOwnKey() throws Exception {
        login("13800000005");
        // Builds the cipher while the first user is signed in, so the test shows it is not reused
        // for the second.
        SaveSchData.getCipher();
        UserCenter.logout();
        login("13800000006");
        String userId = UserCenter.getCurrentUser().objectId;
        PlanDiaryModel diary = new PlanDiaryModel();
        diary.time = System.currentTimeMillis();
        diary.content = "第二个人的话";
        AtomicBoolean done = new AtomicBoolean();
        SaveSchData.uploadDiary(diary, (msg, code) -> done.set(true));
        Cloud.await(done::get);

        // The second user's diary must decrypt with that user's own objectId as the key.
        byte[] sealed = Base64.decode(objects("PlanDiaryModel", "userid", userId).get(0).get("content").getAsString());
        assertArrayEquals("第二个人的话".getBytes(StandardCharsets.UTF_8),
                new DesUtil(userId.getBytes(StandardCharsets.UTF_8)).decrypt(sealed));
    }

    /** count pictures, one a day back from today, and one of tomorrow. */
    private static void pictures(int count) {
        long now = System.currentTimeMillis();
        // now is rounded down to a whole UTC day and one day is added; picture i lies i+1 days
        // before that. With now at 1.5 days, endOfToday is 2 days, picture 0 sits at 1 day and
        // picture 1 at 0.
        long endOfToday = now - now % 86_400_000L + 86_400_000L;
        for (int i = 0; i < count; i++) {
            Map<String, Object> picture = new HashMap<>();
            picture.put("url", "http://127.0.0.1:1/p" + i + ".jpg");
            picture.put("text", "句子" + i);
            picture.put("time", endOfToday - (i + 1) * 86_400_000L);
            put("ImageModel", picture);
        }
        Map<String, Object> tomorrow = new HashMap<>();
        tomorrow.put("url", "http://127.0.0.1:1/tomorrow.jpg");
        // One second past endOfToday, so a load that stops at the end of today leaves this picture
        // out.
        tomorrow.put("time", endOfToday + 1000);
        put("ImageModel", tomorrow);
    }

    @Test
    public void pagesOfPicturesComeNewestFirstUpToTheEndOfToday() {
        pictures(12);
        PictureHttp http = new PictureHttp();
        // Page 0 must return the ten newest pictures, set record_page to 1 and isLoadMore, cache
        // those ten and stamp image_save.
        http.loadImages(0);
        Cloud.await(() -> http.mList.size() == 10);
        assertEquals("句子0", http.mList.get(0).text);
        assertEquals(1, http.record_page);
        assertTrue(http.isLoadMore);
        assertEquals(10, CommDao.queryAll(ImageBean.class).size());
        long saved = SPUtil.getInstance().getLong("image_save", 0L);
        assertTrue(saved > 0);

        // Page 1 returns the remaining two and clears isLoadMore, changing neither the cache nor
        // the stamp.
        http.loadImages(1);
        Cloud.await(() -> !http.isLoadMore);
        assertEquals("句子10", http.mList.get(0).text);
        assertEquals(10, CommDao.queryAll(ImageBean.class).size());
        assertEquals(saved, SPUtil.getInstance().getLong("image_save", 0L));
        assertFalse(http.mList.stream().anyMatch(p -> p.url.contains("tomorrow")));
    }

    @Test
    public void theSignTabsFirstPageReplacesTheCachedPicturesAndIsStoredOnceADay() {
        ImageBean cached = new ImageBean();
        cached.text = "旧的";
        // A cached picture that the first page must replace.
        CommDao.saveOrUpdate(cached, new HashMap<>());
        pictures(31);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPager.setCurrentItem(3, false);
        SignFragment sign = (SignFragment) home.pagerAdapter.getItem(3);
        // The tab's first page holds 30 of the 31 pictures and replaces the cache with exactly
        // those 30.
        Cloud.await(() -> sign.imageList.size() == 30);
        assertEquals("句子0", sign.imageList.get(0).text);
        assertEquals("句子0", sign.dayInput.getText().toString());
        assertEquals(30, CommDao.queryAll(ImageBean.class).size());
        long saved = SPUtil.getInstance().getLong("image_save", 0L);

        // The second page adds the last picture, leaves hasMore false and the stamp unchanged, and
        // keeps the newest picture's text as the day text.
        sign.loadImages();
        Cloud.await(() -> sign.imageList.size() == 31);
        assertFalse(sign.hasMore);
        assertEquals(saved, SPUtil.getInstance().getLong("image_save", 0L));
        // a short second page leaves the newest picture on top, on the tab and the picture screen
        assertEquals("句子0", sign.dayInput.getText().toString());
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        // The picture screen loads its two pages the same way and keeps 句子0 as its day text.
        screen.loadPage();
        Cloud.await(() -> screen.page == 1);
        screen.loadPage();
        Cloud.await(() -> !screen.hasMore);
        assertEquals("句子0", screen.dayText.getText().toString());
        // Stops the image loads that the tab and the picture screen started.
        Cloud.stopImageLoads();
    }
}
