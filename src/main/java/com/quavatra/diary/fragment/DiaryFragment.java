/*
 * Shows today's date in Chinese form above a list of recent diary entries and opens
 * WriteDiaryActivity from the write button. initView makes the header taller to fit the screen
 * notch and binds DiaryAdapter to the diaries list. loadData reads up to 100 PlanDiaryModel rows,
 * newest first by time, and refills that list in place.
 */
package com.quavatra.diary.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.NotchUtils;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.WriteDiaryActivity;
import com.quavatra.diary.adapter.DiaryAdapter;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.PlanDiaryModel;
import com.quavatra.diary.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DiaryFragment extends MyFragment<HomeActivity> {

    public ImageView headerBg;
    public TextView diaryTitle;
    public TextView writeButton;
    public WrapRecyclerView diaryList;
    public List<PlanDiaryModel> diaries;
    public DiaryAdapter diaryAdapter;

    public static DiaryFragment newInstance() {
        return new DiaryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_diary;
    }

    @Override
    public void initView() {
        headerBg = findViewById(R.id.diary_tbar_bg);
        diaryTitle = findViewById(R.id.diary_tit);
        writeButton = findViewById(R.id.write_sth);
        diaryList = findViewById(R.id.wrap_cycdiarys);

        // The header image and the title are each made taller by the notch height, which shifts
        // their content clear of the cutout area reported by NotchUtils.
        int height = NotchUtils.getNotchHeight(getActivity());
        ViewGroup.LayoutParams headerParams = headerBg.getLayoutParams();
        headerParams.height += height;
        headerBg.setLayoutParams(headerParams);

        ViewGroup.LayoutParams titleParams = diaryTitle.getLayoutParams();
        titleParams.height += height;
        diaryTitle.setLayoutParams(titleParams);

        diaries = new ArrayList<>();
        diaryAdapter = new DiaryAdapter(activity, diaries, R.layout.diary_adapter);
        diaryList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        diaryList.setLayoutManager(layoutManager);
        diaryList.setAdapter(diaryAdapter);
    }

    @Override
    public void loadData() {
        diaryTitle.setText(ModTimeUtil.getCurrentDateChinese());
        try {
            // Sorting by time descending with a limit of 100 means that with 250 stored entries,
            // only the newest 100 are shown.
            List<PlanDiaryModel> latest = CommDao.queryBuilder(PlanDiaryModel.class).orderBy("time", false).limit(100l).query();
            // The old rows are replaced only when the query returns a list; if it throws, the
            // previous rows stay and the adapter is still notified.
            if (latest != null) {
                diaries.clear();
                diaries.addAll(latest);
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        diaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        writeButton.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(getContext(), WriteDiaryActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
    }
}
