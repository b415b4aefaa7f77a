/*
 * Shows the daily sign-in page: a square top picture with its text and today's date, above a list
 * of past pictures. initView() fills the list from the locally stored ImageBean table and shows
 * the first cached picture, then bindListeners() hooks the sign button and the scroll listener.
 * Scrolling to the end calls loadPage(), which fetches pages of ImageModel records through
 * LeanCloud, replaces the cached rows on the first result, shows the newest picture of page 0 and
 * re-saves the cache at most once a day. Signing writes signTask into today's SignModel row and
 * opens SignDialog with the current picture, text and date.
 */
package com.quavatra.diary.activity;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.hjq.base.listener.LoadMoreOnScrollListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.ImageAdapter;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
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

/**
 * desc : 签到算法
 */

public class PictureActivity extends MyActivity {


    public ImageAdapter adapter;

    /**
     * Backing list shared with the adapter; each change to it is followed by
     * notifyDataSetChanged().
     */
    public List<ImageBean> beans;

    public WrapRecyclerView recyclerView;
    public RelativeLayout headerLayout;

    public AppCompatImageView topImage;
    public TextView dateText;
    public EditText dayText;
    public RelativeLayout signLayout;
    public Typeface typeface;

    /** The picture shown on top; an empty one until the first is shown, so signing never waits on it. */
    public ImageBean currentBean = new ImageBean();

    public String[] months = {"JAN.", "FEB.", "MAR.", "APR.", "MAY.", "JUN.", "JUL.", "AUG.", "SEP.", "OCT.", "NOV.", "DEC."};
    public String[] weekdays = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    /**
     * Today's date in GMT+8, set by initData(): month is 0-based (0 is January) and weekday runs
     * from 1 for Sunday to 7 for Saturday, matching the months and weekdays arrays.
     */
    public int year, month, day, weekday;

    /**
     * Number of full pages received so far; loadPage() skips page * pageSize records, e.g. page 2
     * skips 60 and asks for the next 30.
     */
    public int page = 0;
    /**
     * Becomes false once a page comes back with fewer than pageSize records; after that, reaching
     * the end only shows a toast.
     */
    public boolean hasMore = true;
    /**
     * True while beans holds rows read from the database, so the first network result replaces
     * them instead of being appended.
     */
    public boolean fromLocal = false;
    public final long dayMillis = 86400000L;
    public final int pageSize = 30;

    /**
     * Scroll distance over which the sign layout slides up; bindListeners() sets it to 170dp.
     */
    public int headerHeight=0;

    /**
     * Set by onRightClick() and written into today's SignModel by sign().
     */
    public int signTask;

    @Override
    public boolean isStatusBarFit() {
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        Intent intent = new Intent(getContext(), SignListActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onRightClick(View view) {
        // signTask must be set before sign() runs, because sign() copies it into the record.
        signTask = SaveSchData.countOpenedToday();
        sign();
    }
    /**
     * Reads topImage and dateText, which initView() assigns, so initView() must have run first.
     */
    @Override
    public void initData() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        // Width and height get the same value, so the picture is a square of screen width minus
        // 20dp; e.g. if 20dp is 40 px on a 1080 px screen, each side is 1040 px.
        params.width = CommonData.screenWidth - ModTimeUtil.dp2px(getContext(),20);
        params.height = CommonData.screenWidth - ModTimeUtil.dp2px(getContext(),20);
        topImage.setLayoutParams(params);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/方正兰亭黑_GBK.TTF");
        Calendar rightNow = Calendar.getInstance();
        // The date fields use GMT+8 whatever the device's time zone is.
        rightNow.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        rightNow.setTimeInMillis(System.currentTimeMillis());
        year = rightNow.get(Calendar.YEAR);
        month = rightNow.get(Calendar.MONTH);
        day = rightNow.get(Calendar.DAY_OF_MONTH);
        weekday = rightNow.get(Calendar.DAY_OF_WEEK);
        rightNow.add(Calendar.DATE, -1);
        // Builds three lines: the day inside six nested big tags, then the year and the 1-based
        // month, then the month and weekday names; e.g. month 2 and weekday 5 give "3 月" and
        // "MAR.THURSDAY".
        dateText.setText(Html.fromHtml("<big><big><big><big><big><big>" + day + "</big></big></big></big></big></big> 日<br>"
                + year + " 年 " + (month + 1) + " 月<br>" + months[month] + weekdays[weekday - 1]));
        dateText.setTypeface(typeface);
        dateText.setPaintFlags(dateText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.sign_hisimg);
        // beans must exist before the adapter below is built on it.
        beans = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SupportDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL, ModTimeUtil.dp2px(getContext(),10), true));
        adapter = new ImageAdapter(getContext(), beans, (view, position, bean) -> showBean(bean));
        headerLayout = (RelativeLayout) recyclerView.addHeaderView(R.layout.sign_rece_header);
        ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
        headerParams.height = CommonData.screenWidth;
        headerLayout.setLayoutParams(headerParams);
        recyclerView.setAdapter(adapter);
        topImage = findViewById(R.id.img_top_sign_fram);
        dateText = findViewById(R.id.sign_hesd_time_fram);
        dayText = findViewById(R.id.day_txt_fram);
        signLayout = findViewById(R.id.lay_top_sign);
        try {
            // Rows from the last daily cache save; when there are any, they fill the list at once,
            // the first one is shown on top, and fromLocal marks them for replacement.
            List<ImageBean> localList = CommDao.queryBuilder(ImageBean.class).query();
            if (localList != null && localList.size() > 0) {
                beans.addAll(localList);
                adapter.notifyDataSetChanged();
                showBean(localList.get(0));
                fromLocal = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        bindListeners();
    }

    public void bindListeners() {
        signLayout.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Copies the possibly edited day text into currentBean before the dialog reads it;
                // when currentBean is a list entry, that entry's text changes too.
                currentBean.text = dayText.getText().toString();
                new SignDialog.Builder(getContext())
                        .setImageUrl(currentBean.url)
                        .setDate(year, month, weekday, day, weekdays)
                        .setText(currentBean.text)
                        .show();
            }
        });
        headerHeight = ModTimeUtil.dp2px(getContext(),170);
        recyclerView.addOnScrollListener(new LoadMoreOnScrollListener() {
            int scrolledDistance = 0;
            @Override
            public void onLoadMore(int currentPage) {
                // Returns at once when currentPage is not above page, so loadPage() runs only
                // after the listener's count passes the pages already fetched.
                if (currentPage <= page) return;
                if (!hasMore) {
                    ToastUtils.show("你已经触摸到了我的底线！");
                } else {
                    loadPage();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Glide requests are paused while the list is dragged or settling and resumed once
                // it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideApp.with(getContext()).resumeRequests();
                } else {
                    GlideApp.with(getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                // The sign layout follows the list up until headerHeight and then stays put; e.g.
                // with headerHeight at 340 px, running dy sums of 100 and 500 give translations of
                // -100 and -340.
                if (scrolledDistance < headerHeight)
                    signLayout.setTranslationY(-scrolledDistance);
                else
                    signLayout.setTranslationY(-headerHeight);
            }
        });
    }


    public void loadPage() {
        // Time of the last cache save; the default of 0 makes the first successful load always
        // refresh the cache.
        long saveTime = SPUtil.getInstance().getLong("image_save",0L);
        AVQuery<AVObject> query = new AVQuery<>("ImageModel");
        query.orderByDescending("time");
        // The bound below rounds curTime down to a whole day since the epoch and adds one day
        // minus 1 ms; e.g. 259205000 gives 259200000 + 86399999 = 345599999, the last millisecond
        // of that UTC day.
        long curTime = System.currentTimeMillis();
        // 只查询截至当天结束的图片
        query.whereLessThanOrEqualTo("time", curTime - curTime % dayMillis + dayMillis-1L);
        query.limit(pageSize);
        query.skip(page * pageSize);
        // Captured before the query because a full page raises page before the result is shown.
        final boolean firstPage = page == 0;
        query.findInBackground()
                .subscribe(new Observer<List<AVObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<AVObject> list) {
                        // A null or empty list changes nothing: page, hasMore and the shown list
                        // stay as they were.
                        if (list != null && list.size() > 0) {
                            List<ImageBean> localList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                ImageBean cur = new ImageBean();
                                AVObject avObject = list.get(i);
                                cur.date = avObject.getString("date");
                                cur.url = avObject.getString("url");
                                cur.text = avObject.getString("text");
                                cur.time = avObject.getLong("time");
                                localList.add(cur);
                            }
                            // A short page ends paging; a full page advances page so the next load
                            // skips it, e.g. 30 of 30 moves page from 0 to 1.
                            if (localList.size() < pageSize) {
                                hasMore = false;
                            } else {
                                page++;
                                hasMore = true;
                            }
                            Log.e("error",localList.size()+"/"+beans.size()+"/"+page);
                            // The first network result replaces the cached rows instead of being
                            // appended to them.
                            if (fromLocal) {
                                beans.clear();
                                fromLocal = false;
                            }
                            beans.addAll(localList);

                            adapter.notifyDataSetChanged();
                            // The first page, full or short, shows its newest item. Later pages
                            // leave the header alone. localList is never empty here.
                            if (firstPage) {
                                showBean(localList.get(0));
                            }
                            // 本地缓存每天最多刷新一次
                            if (System.currentTimeMillis() - saveTime > dayMillis) {
                                // The table is rewritten from beans, which by then holds every
                                // page loaded since the cached rows were dropped.
                                CommDao.clearTable(ImageBean.class);
                                SPUtil.getInstance().putLong("image_save", System.currentTimeMillis());
                                CommDao.saveOrUpdate(beans, new HashMap<String, Object>());
                            }
                            Log.e("error",localList.size()+"/"+beans.size()+"/"+page+"/"+adapter.getItemCount());
                        }
                    }

                    // Errors are ignored, so the list and the paging state stay unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showBean(ImageBean imageBean) {
        // The shown bean becomes currentBean, whose url and text the sign dialog reads.
        currentBean = imageBean;
        GlideApp.with(getContext()).load(currentBean.url).into(topImage);
        dayText.setText(currentBean.text);
        dayText.setTypeface(typeface);
        dayText.setPaintFlags(dayText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * 实现签到
     */
    public void sign() {
        try {
            // Looks up the row whose signDay equals ModTimeUtil's current date string; only the
            // first match is used.
            SignModel record = CommDao.queryBuilder(SignModel.class).where().eq("signDay", ModTimeUtil.getCurrentDate()).queryForFirst();
            // a day with no record yet has no count to store
            if (record != null) {
                record.signTask = signTask;
                record.signDate = System.currentTimeMillis();
                Map<String, Object> map = new HashMap<>();
                // signDay is passed as the key/value map for saveOrUpdate, the same form
                // SchCallActivity uses with objectId.
                map.put("signDay", record.signDay);
                CommDao.saveOrUpdate(record, map);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        currentBean.text = dayText.getText().toString();

        new SignDialog.Builder(getContext())
                .setImageUrl(currentBean.url)
                .setDate(year, month, weekday, day, weekdays)
                .setText(currentBean.text)
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign;
    }
}
