package com.quavatra.diary.adapter;

import android.content.Context;

import com.quavatra.diary.R;
import com.quavatra.diary.model.SchemeHisModel;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.chart.PColumn;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * History adapter; each row shows worked time, open time and a column bar scaled by maxWorkingTime.
 */
public class SchRecycAdapter extends EasyRVAdapter<SchemeHisModel> {
    public int maxWorkingTime = 1;
    /**
     * maxWorkingTime goes to each PColumn, so every bar in the list uses the same scale.
     */
    public SchRecycAdapter(Context context, List<SchemeHisModel> data, int maxWorkingTime, int... layoutId) {
        super(context, data, layoutId);
        this.maxWorkingTime = maxWorkingTime;
    }

    /**
     * Does nothing and returns false; the list is only set through the constructor.
     */
    @Override
    public boolean addAll(List<SchemeHisModel> data) {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onBindData(EasyRVHolder holder, int position, final SchemeHisModel history) {
        holder.setText(R.id.sch_time_al,ModTimeUtil.formatSeconds(history.workingtime))
                .setText(R.id.sch_every_day, ModTimeUtil.formatDayOfMonth(history.opentime));
        PColumn bar = holder.getView(R.id.sch_zhu_h);
        bar.setData(history.workingtime,maxWorkingTime);

    }
}
