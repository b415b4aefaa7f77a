/*
 * Robolectric tests of writing diaries as a guest. Each test drives WriteDiaryActivity through its
 * buttons, title bar and activity results, then checks the stored PlanDiaryModel rows through
 * CommDao and the diary list on the home screen. Title bar child 2 is the right-hand action,
 * labelled save or edit, and child 0 leaves the editor. List rows are read after laying out the
 * list at a fixed size, and image loads are stopped after each test.
 */
package com.quavatra.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.Cloud;
import com.quavatra.diary.R;
import com.quavatra.diary.Views;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.PlanDiaryModel;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.FontTool;
import com.quavatra.diary.other.WriteDiaryPicHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Before
    public void guest() {
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
    }

    @After
    public void stopImageLoads() {
        // Stops image loads that list rows and editors started, so none keep running into the next
        // test.
        Cloud.stopImageLoads();
    }

    private static WriteDiaryActivity editor(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and the
        // intent's extras are ready when it is returned.
        return Robolectric.buildActivity(WriteDiaryActivity.class, intent).setup().get();
    }

    private static void type(WriteDiaryActivity editor, String text) {
        // Appends after the text already in the editor, so typing into an opened diary adds to its
        // content.
        editor.contentEdit.getText().append(text);
    }

    private static void save(WriteDiaryActivity editor) {
        // Child 2 of the title bar is the right action: it saves, or, in a diary opened for
        // reading, first switches to editing.
        editor.getTitleBar().getChildAt(2).performClick();
    }

    private static View diaryRow(HomeActivity home, int position) {
        // The list sits in a page of the home pager; laying it out at 320 by 2000 attaches its
        // rows so getChildAt can find them.
        RecyclerView list = home.viewPager.findViewById(R.id.wrap_cycdiarys);
        Views.layOut(list, 320, 2000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewDiaryWithItsStyleIsStoredAndListed() {
        WriteDiaryActivity editor = editor(new Intent());
        type(editor, "今天去公园散步");
        editor.emojiButton.performClick();
        ((ViewGroup) editor.emojiList.getAdapter().getView(0, null, editor.emojiList)).getChildAt(0).performClick();
        editor.skinButton.performClick();
        ((LinearLayout) editor.findViewById(R.id.skinlayout)).getChildAt(3).performClick();
        editor.fontButton.performClick();
        editor.findViewById(R.id.textSize20).performClick();
        editor.findViewById(R.id.color2).performClick();
        editor.findViewById(R.id.font1).performClick();
        editor.weatherButton.performClick();
        // The weather button starts the chooser for a result. The test builds the chooser from
        // that same intent, picks item 4, and hands the chooser's result intent back to the editor
        // as the system would.
        Intent weatherRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        ChooseWeatherActivity weather = Robolectric.buildActivity(ChooseWeatherActivity.class, weatherRequest).setup().get();
        ((ViewGroup) weather.findViewById(R.id.ll_weather_list)).getChildAt(4).performClick();
        shadowOf(editor).receiveResult(weatherRequest, Activity.RESULT_OK, shadowOf(weather).getResultIntent());
        save(editor);

        // 保存成功 is the saved toast, and the editor finishes after saving.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        List<PlanDiaryModel> diaries = CommDao.queryAll(PlanDiaryModel.class);
        assertEquals(1, diaries.size());
        PlanDiaryModel diary = diaries.get(0);
        // Emoji stay in the stored text as img tags with a mipmap source.
        assertEquals("今天去公园散步<img src=\"mipmap://emoji_1\"/>", diary.content);
        assertEquals(3, diary.skin);
        assertEquals(20, diary.textSize);
        assertEquals(Color.parseColor("#FFE53935"), diary.textColor);
        assertEquals(1, diary.font);
        assertEquals(4, diary.weather);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = diaryRow(home, 0);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(diary.time);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(row, R.id.day));
        assertEquals(day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1), text(row, R.id.month));
        assertTrue(text(row, R.id.week).startsWith("周"));
        // The list renders the img tag as an image, so the row's text holds exactly one ImageSpan.
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.diary_content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    /** Puts a cropped picture into the diary being written, as the crop screen's result does. */
    private static void addPicture(WriteDiaryActivity editor) throws Exception {
        // The JPEG must exist at the crop path before onActivityResult runs, since the editor
        // reads the picture from there; 2 is the request code the editor handles as the crop
        // result.
        Bitmap crop = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(WriteDiaryPicHelper.cropUri.getPath()))) {
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor.onActivityResult(2, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void anOpenedDiaryIsReadInItsFontThenEditedInPlace() {
        WriteDiaryActivity first = editor(new Intent());
        type(first, "第一天");
        first.fontButton.performClick();
        first.findViewById(R.id.font2).performClick();
        save(first);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        diaryRow(home, 0).performClick();
        // Clicking a row starts the editor for a result with the diary in the intent, and it opens
        // read-only: text view shown, edit box gone, right title 编辑 (edit).
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        WriteDiaryActivity reader = editor(open);
        assertEquals(View.VISIBLE, reader.contentView.getVisibility());
        assertEquals(View.GONE, reader.contentEdit.getVisibility());
        assertEquals("第一天", reader.contentView.getText().toString());
        // assertSame checks identity, so the reader must use the same Typeface object that
        // FontTool.getFont(1) returns.
        assertSame(FontTool.getFont(1), reader.contentView.getTypeface());
        assertEquals("编辑", reader.getRightTitle().toString());

        // The first right-title click switches to editing; the second, after typing, saves over
        // the same diary, so only one row exists.
        save(reader);
        assertEquals(View.VISIBLE, reader.contentEdit.getVisibility());
        type(reader, "，又写了一句");
        save(reader);

        List<PlanDiaryModel> diaries = CommDao.queryAll(PlanDiaryModel.class);
        assertEquals(1, diaries.size());
        assertEquals("第一天，又写了一句", diaries.get(0).content);
    }

    @Test
    public void anEmptyDiaryIsRefusedAndAnUnsavedOneBecomesTheDraft() {
        WriteDiaryActivity empty = editor(new Intent());
        save(empty);
        // With no text the save is refused with 还没有记录内容 (nothing recorded yet); the label stays 保存
        // and the editor stays open.
        assertEquals("还没有记录内容", ShadowToast.getTextOfLatestToast());
        assertEquals("保存", empty.getRightTitle().toString());
        assertFalse(empty.isFinishing());
        assertEquals(0, CommDao.queryAll(PlanDiaryModel.class).size());

        WriteDiaryActivity unsaved = editor(new Intent());
        type(unsaved, "没写完的一段");
        // Child 0 is the back action. Leaving without saving stores no diary but keeps the text as
        // a draft, which the next new editor loads.
        unsaved.getTitleBar().getChildAt(0).performClick();
        assertTrue(unsaved.isFinishing());
        assertEquals(0, CommDao.queryAll(PlanDiaryModel.class).size());

        WriteDiaryActivity next = editor(new Intent());
        assertEquals("没写完的一段", next.contentEdit.getText().toString());
    }

    @Test
    public void aCroppedPictureIsSavedShownKeptAsItsTagAndListed() throws Exception {
        WriteDiaryActivity editor = editor(new Intent());
        type(editor, "晚霞");
        addPicture(editor);

        Spanned shown = editor.contentEdit.getText();
        ImageSpan[] pictures = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        // The span covers the tag text itself, so the content stored on save contains that tag.
        String tag = shown.subSequence(shown.getSpanStart(pictures[0]), shown.getSpanEnd(pictures[0])).toString();
        assertTrue(tag, tag.matches("<img src=\"file://.+\\.jpg\"/>"));
        String path = tag.substring("<img src=\"file://".length(), tag.length() - 3);
        assertTrue(new File(path).exists());
        save(editor);
        assertTrue(CommDao.queryAll(PlanDiaryModel.class).get(0).content.contains(tag));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, diaryRow(home, 0).findViewById(R.id.diary_pic).getVisibility());
        // Runs the work the rows posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowWhoseDiaryHasNoPictureHidesThePictureItsRowShowedBefore() throws Exception {
        // The _date extra dates this diary before the one written next, so it is listed second
        // once both exist.
        WriteDiaryActivity older = editor(new Intent().putExtra("_date", "2026-01-01"));
        type(older, "有图的一天");
        addPicture(older);
        save(older);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(View.VISIBLE, diaryRow(screen.get(), 0).findViewById(R.id.diary_pic).getVisibility());

        WriteDiaryActivity newer = editor(new Intent());
        type(newer, "没有图的一天");
        save(newer);
        // Pausing and resuming the home screen reloads the list. Row 0 now shows the newer diary,
        // which has no picture, so the picture that row showed before must be hidden.
        screen.pause().resume();
        assertEquals(View.GONE, diaryRow(screen.get(), 0).findViewById(R.id.diary_pic).getVisibility());
        assertEquals(View.VISIBLE, diaryRow(screen.get(), 1).findViewById(R.id.diary_pic).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLongPressDeletesAndAGuestsUploadOpensSignIn() {
        WriteDiaryActivity editor = editor(new Intent());
        type(editor, "要删掉的");
        save(editor);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = diaryRow(home, 0);
        // For a guest, the upload button opens RegisterActivity for a result instead of uploading.
        row.findViewById(R.id.imgUpload).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A long press opens a menu dialog whose first item deletes the diary from the store.
        row.performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(menu);
        menu.clickOnItem(0);
        assertEquals(0, CommDao.queryAll(PlanDiaryModel.class).size());
    }
}
