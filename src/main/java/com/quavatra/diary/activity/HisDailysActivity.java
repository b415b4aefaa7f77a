/*
 * Lists the stored plans in a recycler list, earliest start time first. These are only the
 * signed-in user's rows, or every row of the plan table when no one is signed in.
 */
package com.quavatra.diary.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.MyHisRVAdapter;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.UserCenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** All of the user's plans, running and ended. */
public class HisDailysActivity extends MyActivity {

    public WrapRecyclerView plansList;
    public List<SchemPlanModel> plans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_his_dailys;
    }

    @Override
    public void initView() {
        plansList = findViewById(R.id.rv_his_dailys);
        plansList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        try {
            if (UserCenter.isLoggedIn()) {
                // Filters the userid column by the current user's objectId; ascending startTime
                // puts the earliest plan at the top.
                plans.addAll(CommDao.queryBuilder(SchemPlanModel.class).orderBy("startTime", true).where()
                        .eq("userid", UserCenter.getCurrentUser().objectId).query());
            } else {
                plans.addAll(CommDao.queryBuilder(SchemPlanModel.class).orderBy("startTime", true).query());
            }
        } catch (SQLException e) {
            // A failed query is only printed, and the adapter below is still set with whatever the
            // list holds.
            e.printStackTrace();
        }
        plansList.setAdapter(new MyHisRVAdapter(this, plans, R.layout.dailys_lits_item));
    }
}
