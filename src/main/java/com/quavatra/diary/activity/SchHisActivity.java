/*
 * Shows a scheme's history: its name, check-in count and days since it started. For types other
 * than 0 it also shows a one-row grid of the most recent history records and their total working
 * time. The scheme arrives in the schnameToHis extra, and the edit button passes it on to
 * SchDetilsActivity in edit mode.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.SchRecycAdapter;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.SchemeHisModel;
import com.quavatra.diary.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 目标历史记录
 */
public class SchHisActivity extends MyActivity{

    public SchemPlanModel scheme;//目标
    public List<SchemeHisModel> schemeHisList;
    public TextView nameText,editText,timesText,numDayText,allTimeText;
    public WrapRecyclerView hisList;
    /**
     * Filled by computeMaxWorkingTime, which only ever adds to it, starting from 0.
     */
    public int totalWorkingTime = 0;





    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_his;
    }

    @Override
    public void initView() {
        nameText = findViewById(R.id.sch_name);
        editText = findViewById(R.id.tv_edit);
        numDayText = findViewById(R.id.sch_his_numday);
        timesText = findViewById(R.id.sch_his_times);
        allTimeText = findViewById(R.id.tv_sch_alltime);
        hisList = findViewById(R.id.list_his_sch);




    }

    @Override
    public void initData() {

        findViewById(R.id.img_back).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Without a scheme there is no history to show: the screen closes.
        scheme = (SchemPlanModel) getIntent().getSerializableExtra("schnameToHis");
        if (scheme == null) {
            finish();
            return;
        }

        nameText.setText(scheme.name);
        timesText.setText(scheme.alltime+"次");
        numDayText.setText(ModTimeUtil.getDaysSince(scheme.startTime)+"天");
        String maxrows="10";
        // Type 0 schemes get no history grid or total, so no query runs for them.
        if(scheme.type == 0){

            hideViews(findViewById(R.id.week_tv_tis),hisList,allTimeText);
        }else {
            if ("week".equals(scheme.period)) {
                // Week periods show the last 7 records, and all others show the last 10.
                maxrows = "7";
            } else if ("day".equals(scheme.period)) {

            }


            try {
                // Loads the latest maxrows history rows for this scheme, shown oldest opentime first.
                schemeHisList = CommDao.queryBuilder(SchemeHisModel.class).limit(Long.parseLong(maxrows)).orderBy("opentime", false).where().eq("schemeid", scheme.objectId).query();
                Collections.reverse(schemeHisList);

            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A failed query leaves the list null; replacing it with an empty list keeps the
            // adapter and the total working.
            if (schemeHisList == null) {
                schemeHisList = new ArrayList<>();
            }
            hisList.setHasFixedSize(true);
            final int maxM = Integer.parseInt(maxrows);
            // The span count equals the row limit, so up to 7 or 10 records sit side by side in a
            // single row.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), maxM);
            hisList.setLayoutManager(layoutManager);
            // The adapter receives the largest working time with the list, and computing it also
            // fills in the total text.
            SchRecycAdapter adapter = new SchRecycAdapter(getContext(), schemeHisList, computeMaxWorkingTime(schemeHisList), R.layout.his_sch_item);
            hisList.setAdapter(adapter);
        }


        editText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Reopens the scheme with tochange 2, the value that switches SchDetilsActivity
                // into edit mode.
                Intent newdetailIntent = new Intent(getContext(), SchDetilsActivity.class);
                newdetailIntent.putExtra("schname", scheme);
                newdetailIntent.putExtra("tochange",2);
                startActivity(newdetailIntent);
            }
        });



    }

    //返回最大单次时长（至少为1），同时累计总时长并显示
    public int computeMaxWorkingTime(List<SchemeHisModel> timel){
        // Starting at 1 means an empty list or all-zero times still return 1, never 0.
        int maxT = 1;
        for(int i=0;i<timel.size();i++){
            if(maxT<timel.get(i).workingtime)
                maxT = timel.get(i).workingtime;
            totalWorkingTime+=timel.get(i).workingtime;
        }
        SpannableString span = new SpannableString("共计  "+ ModTimeUtil.formatDuration(totalWorkingTime));
        // The colour starts at index 4, after "共计" and its two spaces, so only the formatted
        // duration is blue.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#5695EE")), 4,  span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allTimeText.setText(span);
        return maxT;
    }
}
