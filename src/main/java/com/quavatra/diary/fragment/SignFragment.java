/*
 * Shows a daily sign-in screen: a date panel and a large picture on top, over a paged list of past
 * pictures. initView fills the list from the local ImageBean table and shows its first row;
 * loadData sizes topImage and fills timeText, relying on the views initView looked up. loadImages
 * fetches pictures from the LeanCloud ImageModel class, newest first, replaces the cached rows
 * with the first reply and rewrites the local cache at most once per dayMillis. The right button
 * stores today's completed task count on the day's SignModel row, then opens a SignDialog with the
 * picture, date and text.
 */
package com.quavatra.diary.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.hjq.base.BaseDialog;
import com.hjq.base.listener.LoadMoreOnScrollListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.SignListActivity;
import com.quavatra.diary.adapter.ImageAdapter;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.dialog.MessageDialog;
import com.quavatra.diary.dialog.SignDialog;
import com.quavatra.diary.http.glide.GlideApp;
import com.quavatra.diary.http.response.ImageBean;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.SignModel;
import com.quavatra.diary.other.CommonData;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.group.SupportDividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SignFragment extends MyFragment<HomeActivity> {
    public WrapRecyclerView recyclerView;
    /**
     * Backs imageAdapter, which holds this same list, so it is only cleared and extended in place
     * after initView creates it.
     */
    public List<ImageBean> imageList;
    /**
     * Holds the editable text of the current picture; it is read back into currentImage before
     * each SignDialog is shown.
     */
    public EditText dayInput;
    public AppCompatImageView topImage;
    public TextView timeText;
    public ImageAdapter imageAdapter;
    public RelativeLayout headerLayout;
    /** The picture shown on top; an empty one until the first is shown, so signing never waits on it. */
    public ImageBean currentImage = new ImageBean();
    public RelativeLayout topLayout;

    /**
     * month is 0-based as in Calendar.MONTH and dayOfWeek runs from 1 (Sunday) to 7;
     * completedTasks is set in onRightClick and written by saveSign.
     */
    public int year, month, dayOfMonth, dayOfWeek, completedTasks;

    /**
     * Indexed by dayOfWeek - 1, so Sunday, which Calendar reports as 1, maps to index 0.
     */
    public String[] weekdayNames = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    /**
     * Indexed by the 0-based month directly, so March (2) gives "MAR.".
     */
    public String[] monthNames = {"JAN.", "FEB.", "MAR.", "APR.", "MAY.", "JUN.", "JUL.", "AUG.", "SEP.", "OCT.", "NOV.", "DEC."};

    /**
     * Counts full pages received. It grows only when a reply holds pageSize rows, and it sets the
     * skip offset of the next query.
     */
    public int page = 0;
    public boolean hasMore = true;
    /**
     * True while the list shows cached rows, so the next non-empty network reply clears them
     * before adding its own.
     */
    public boolean refreshing = false;

    public Typeface fontTypeface;

    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    public boolean isStatusBarFit() {
        return true;
    }

    @Override
    public void onRightClick(View v) {
        // Counted before the lookup so that saveSign stores this value whether it runs at once or
        // later from the dialog's confirm.
        completedTasks = SaveSchData.countOpenedToday();
        try {
            SignModel model = CommDao.queryBuilder(SignModel.class).where()
                    .eq("signDay", ModTimeUtil.getCurrentDate()).queryForFirst();
            // Signing with fewer tasks than the day's total needs confirmation. Reaching or
            // exceeding the total, or a day with no record yet, signs at once.
            if (model != null && completedTasks < model.signTotalTask) {
                new MessageDialog.Builder(getContext()).setTitle("提示").setMessage(
                        "今日还未完成所有打卡任务，确认签到吗").setConfirm("继续签到").setCancel("暂不打卡").setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        saveSign();
                    }
                }).show();
            } else {
                saveSign();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            saveSign();
        }
    }

    @Override
    public void onLeftClick(View v) {
        Intent intent = new Intent(context, SignListActivity.class);
        context.startActivity(intent);
    }

    public void loadImages() {
        // Defaults to 0 when the cache was never saved, so the first non-empty reply always
        // rewrites the local table.
        final long lastSaveTime = SPUtil.getInstance().getLong("image_save", 0L);
        AVQuery<AVObject> query = new AVQuery<>("ImageModel");
        query.orderByDescending("time");
        final long currentTimeMillis = System.currentTimeMillis();
        // 当天结束时刻
        final long end = currentTimeMillis - currentTimeMillis % dayMillis + dayMillis;
        // With now at 1.5 days after the epoch, end is 2 days, so any picture timed up to the last
        // millisecond of that day qualifies; the day here counts from the epoch in UTC, not in the
        // GMT+8 calendar of loadData.
        query.whereLessThanOrEqualTo("time", end - 1);
        query.limit(pageSize);
        // With page 2 and pageSize 30 the query skips 60 rows and returns rows 61 to 90.
        query.skip(page * pageSize);
        // Captured now because the reply may increment page before the check below runs.
        final boolean firstPage = page == 0;

        // 执行查询
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<AVObject> avObjects) {
                // A null or empty reply changes nothing: page, hasMore and refreshing keep their
                // values and the cached list stays on screen.
                if (avObjects != null && avObjects.size() > 0) {
                    List<ImageBean> newData = new ArrayList<>();
                    for (int i = 0; i < avObjects.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        AVObject avObject = avObjects.get(i);
                        imageBean.date = avObject.getString("date");
                        imageBean.url = avObject.getString("url");
                        imageBean.text = avObject.getString("text");
                        imageBean.time = avObject.getLong("time");
                        newData.add(imageBean);
                    }
                    // A reply of 30 rows moves page from 0 to 1 for the next call; a reply of 12
                    // sets hasMore to false and leaves page as it is.
                    if (newData.size() < pageSize) {
                        hasMore = false;
                    } else {
                        page++;
                        hasMore = true;
                    }
                    Log.e("error", newData.size() + "/" + imageList.size() + "/" + page);
                    if (refreshing) {
                        imageList.clear();
                        refreshing = false;
                    }
                    imageList.addAll(newData);
                    imageAdapter.notifyDataSetChanged();
                    // This fires on the first page only. The top image then switches from the
                    // cached entry to the newest fetched one.
                    if (firstPage) showImage(newData.get(0));
                    // 若超过 24 小时再更新本地数据
                    if (System.currentTimeMillis() - lastSaveTime > dayMillis) {
                        // The table is replaced with the whole accumulated imageList, not only
                        // this page, and the save time is stamped so the next rewrite waits
                        // another day.
                        CommDao.clearTable(ImageBean.class);
                        SPUtil.getInstance().putLong("image_save", System.currentTimeMillis());
                        CommDao.saveOrUpdate(imageList, new HashMap<>());
                    }
                    Log.e("error", newData.size() + "/" + imageList.size() + "/" + page
                            + "/" + imageAdapter.getItemCount());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void saveSign() {
        try {
            // Looked up again because saveSign is also reached later from the confirm dialog, when
            // the row may have changed.
            SignModel model = CommDao.queryBuilder(SignModel.class).where()
                    .eq("signDay", ModTimeUtil.getCurrentDate()).queryForFirst();
            // a day with no record yet has no count to store
            if (model != null) {
                model.signTask = completedTasks;
                model.signDate = System.currentTimeMillis();
                Map<String, Object> whereMap = new HashMap<>();
                whereMap.put("signDay", model.signDay);
                CommDao.saveOrUpdate(model, whereMap);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The user's edited text is kept on the image before the dialog shows it.
        currentImage.text = dayInput.getText().toString();
        new SignDialog.Builder(context).setImageUrl(currentImage.url).setDate(year, month,
                dayOfWeek, dayOfMonth, weekdayNames).setText(currentImage.text).show();
    }

    public void showImage(ImageBean image) {
        // Later dialogs and signs use this picture's url and text.
        currentImage = image;
        GlideApp.with(context).load(currentImage.url).into(topImage);
        dayInput.setText(currentImage.text);
        // fontTypeface stays null until loadData has loaded it.
        dayInput.setTypeface(fontTypeface);
        dayInput.setPaintFlags(dayInput.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.sign_hisimg);
        imageList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SupportDividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                ModTimeUtil.dp2px(context, 10.0F), true));
        // Tapping a row puts that picture on top in place of the current one.
        imageAdapter = new ImageAdapter(context, imageList, (view, position, item) -> {
            showImage(item);
        });
        headerLayout = (RelativeLayout) recyclerView.addHeaderView(R.layout.sign_rece_header);

        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        // The header is as tall as the screen is wide, reserving room in the list for the square
        // top picture drawn over it.
        layoutParams.height = CommonData.screenWidth;
        headerLayout.setLayoutParams(layoutParams);
        recyclerView.setAdapter(imageAdapter);

        topImage = findViewById(R.id.img_top_sign_fram);
        timeText = findViewById(R.id.sign_hesd_time_fram);
        dayInput = findViewById(R.id.day_txt_fram);
        topLayout = findViewById(R.id.lay_top_sign);
        try {
            // Cached rows from an earlier fetch are shown at once; refreshing marks them to be
            // replaced by the first network reply.
            List<ImageBean> beans = CommDao.queryBuilder(ImageBean.class).query();
            if (beans != null && beans.size() > 0) {
                imageList.addAll(beans);
                imageAdapter.notifyDataSetChanged();
                showImage(beans.get(0));
                refreshing = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        // The top picture is made square. With a 1080 px screen and 20 dp as 60 px, both sides
        // become 1020 px.
        params.height = params.width = CommonData.screenWidth - ModTimeUtil.dp2px(context, 20.0F);
        topImage.setLayoutParams(params);

        fontTypeface = Typeface.createFromAsset(context.getAssets(), "font/方正兰亭黑_GBK.TTF");
        Calendar calendar = Calendar.getInstance();
        // The date fields and panel follow GMT+8 regardless of the device's own zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DATE);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -1);
        // Six nested big tags enlarge the day number. On Thursday 5 March the last line reads
        // "MAR.THURSDAY", from monthNames[2] and weekdayNames[4].
        timeText.setText(Html.fromHtml("<big><big><big><big><big><big>" + dayOfMonth + "</big></big></big></big></big></big>" +
                " 日<br>" + year + " 年 " + (month + 1) + " 月<br>" + monthNames[month] + weekdayNames[dayOfWeek - 1]));
        timeText.setTypeface(fontTypeface);
        timeText.setPaintFlags(timeText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void initListener() {
        topLayout.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the same dialog as saveSign but leaves the day's SignModel row untouched.
                currentImage.text = dayInput.getText().toString();
                new SignDialog.Builder(context).setImageUrl(currentImage.url).setDate(year, month,
                        dayOfWeek, dayOfMonth, weekdayNames).setText(currentImage.text).show();
            }
        });

        // The top panel slides up by at most 170 dp as the list scrolls.
        scrollLimit = ModTimeUtil.dp2px(context, 170.0F);
        recyclerView.addOnScrollListener(new LoadMoreOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // Skips a load when the listener's page number does not go beyond the pages
                // already fetched, so a page is not requested twice.
                if (currentPage <= page) return;
                if (!hasMore) {
                    ToastUtils.show("你已经触摸到了我的底线！");
                } else {
                    loadImages();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads are paused during drags and flings and resumed once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    GlideApp.with(context).resumeRequests();
                else
                    GlideApp.with(context).pauseRequests();
            }

            // Running sum of dy since the listener was added; scrolling back up subtracts from it.
            public int scrolledDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                // With scrollLimit at 340 px, 200 px scrolled moves the panel up 200 px and 400 px
                // stops it at 340 px.
                if (scrolledDistance < scrollLimit) {
                    topLayout.setTranslationY(-scrolledDistance);
                } else {
                    topLayout.setTranslationY(-scrollLimit);
                }
            }
        });
    }

    /**
     * Stays 0 until initListener converts 170 dp to pixels.
     */
    public int scrollLimit = 0;
    /**
     * One day in milliseconds, 86,400,000, used both for the UTC day end and for the cache age.
     */
    public final long dayMillis = 24 * 3600 * 1000;
    /**
     * Rows per page; a reply with fewer rows than this ends paging.
     */
    public final int pageSize = 30;
}
