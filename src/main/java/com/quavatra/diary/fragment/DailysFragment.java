/*
 * Lists the stored plans whose endtype column equals endType, sorted by startTime ascending. A
 * parent creates it with newInstance and setEndType. initView binds MySchRVAdapter to the schemes
 * list, and loadData refills that same list and tells the adapter to redraw.
 */
package com.quavatra.diary.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.MySchRVAdapter;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.UserCenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class DailysFragment extends MyFragment<MyActivity> {


    public WrapRecyclerView schsList;
    public List<SchemPlanModel> schemes;
    public MySchRVAdapter schsAdapter;
    /**
     * Compared with the endtype column in loadData; it stays 0 unless setEndType is called before
     * loadData runs.
     */
    public int endType;

    public static DailysFragment newInstance() {
        return new DailysFragment();
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public DailysFragment setEndType(int endType) {
        this.endType = endType;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initView() {
        schsList = findViewById(R.id.schs_list);
        schemes = new ArrayList<>();
        schsAdapter = new MySchRVAdapter(activity, schemes, R.layout.dailys_lits_item);
        schsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        schsList.setLayoutManager(layoutManager);
        schsList.setAdapter(schsAdapter);

    }

    @Override
    public void loadData() {
        // The list is cleared before the query, so if the query throws, the exception is printed
        // and the page shows an empty list.
        schemes.clear();
        try {
            // When a user is logged in, only that user's rows are read (userid equal to objectId);
            // when no one is logged in, the rows of every user are read.
            if (UserCenter.isLoggedIn()) {
                List<SchemPlanModel> plans = CommDao.queryBuilder(SchemPlanModel.class).orderBy("startTime", true).where()
                        .eq("endtype", endType).and().eq("userid",UserCenter.getCurrentUser().objectId).query();
                if (plans != null) schemes.addAll(plans);
            } else {
                List<SchemPlanModel> plans = CommDao.queryBuilder(SchemPlanModel.class).orderBy("startTime", true).where()
                        .eq("endtype", endType).query();
                if (plans != null) schemes.addAll(plans);
            }

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        schsAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
    }
}
