/*
 * Binds SignModel daily sign-in records into rows showing the day of month, a two-digit month with
 * a weekday abbreviation, and the completion percentage as both text and progress bar. Background
 * and colour cycle through five schemes by position modulo 5. Row clicks hand the item view,
 * position and model to the OnRvItemClickListener given to the constructor. One shared Calendar,
 * set to GMT+8, turns each signDate into date fields on every bind.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.listener.OnRvItemClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.model.SignModel;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;
import com.quavatra.diary.view.widget.CustomHorizontalProgres;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Sign1Adapter extends EasyRVAdapter<SignModel> {

    public int year;
    public int month;
    public int day;
    public int weekday;
    public String[] weekNames = {
            "Sun",
            "Mon",
            "Tue",
            "Wed",
            "Thu",
            "Fri",
            "Sat"
    };
    /**
     * Shared by all rows; it and the year, month, day and weekday fields are overwritten on each
     * bind, so they hold only the last bound row's values.
     */
    public Calendar calendar;

    public Context context;
    public OnRvItemClickListener listener;
    public Sign1Adapter(Context context, List<SignModel> data, OnRvItemClickListener listener) {
        super(context, data,R.layout.adapter_sign_item);
        this.context = context;
        this.listener = listener;
        calendar = Calendar.getInstance();
        // signDate is read in GMT+8 whatever the device's time zone.
        calendar.setTimeZone(TimeZone.getTimeZone ("GMT+8:00"));
        calendar.add(Calendar.DATE,-1);
    }

    @Override
    public boolean addAll(List<SignModel> data) {
        return false;
    }

    @Override
    public void clear() {
        // Empties the backing dataList in place.
        dataList.clear();
    }

    @Override
    public void onBindData(EasyRVHolder holder, int position, final SignModel model) {
        calendar.setTimeInMillis(model.signDate);
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);
        weekday=calendar.get(Calendar.DAY_OF_WEEK);
        holder.setText(R.id.tvSignDate,day+"");
        // Calendar.MONTH is zero-based, so month 8 shows "09" and month 10 shows "11"; DAY_OF_WEEK
        // runs 1 to 7 from Sunday, so weekday - 1 indexes weekNames.
        holder.setText(R.id.tvSignWeek,""+(month < 9?"0"+(month + 1):month + 1)+"\n"+weekNames[weekday-1]);
        CustomHorizontalProgres wanchenfen = holder.getView(R.id.progress);
        // A zero total becomes 100 in the model itself, so signTask then reads directly as a
        // percent, e.g. 30 gives 30%.
        if (model.signTotalTask == 0)
            model.signTotalTask = 100;
        wanchenfen.setProgress((model.signTask*100)/model.signTotalTask);
        // Truncated like the progress value, e.g. 1 of 3 tasks gives 33.
        int percent = (model.signTask*100)/model.signTotalTask;
        // The five schemes repeat every five rows, e.g. position 7 gives 7 % 5 = 2 and the green
        // one.
        if (position%5 == 0){
            holder.setBackgroundRes(R.id.layoutDate,R.drawable.bg_halfconner_red);
            holder.setText(R.id.tvPrecent, Html.fromHtml("当日完成<font color=#FF0000> "+percent+"%</font>"));
            wanchenfen.setReachColor(context.getResources().getColor(R.color.red));
        }else if (position%5 == 1){
            holder.setBackgroundRes(R.id.layoutDate,R.drawable.bg_halfconner_orange);
            holder.setText(R.id.tvPrecent, Html.fromHtml("当日完成<font color=#FFA500> "+percent+"%</font>"));
            wanchenfen.setReachColor(context.getResources().getColor(R.color.orange));
        }else if (position%5 == 2){
            holder.setBackgroundRes(R.id.layoutDate,R.drawable.bg_halfconner_green);
            holder.setText(R.id.tvPrecent, Html.fromHtml("当日完成<font color=#8DC5B8> "+percent+"%</font>"));
            wanchenfen.setReachColor(context.getResources().getColor(R.color.indigo));
        }else if (position%5 == 3){
            holder.setBackgroundRes(R.id.layoutDate,R.drawable.bg_halfconner_blue);
            holder.setText(R.id.tvPrecent, Html.fromHtml("当日完成<font color=#007AFF> "+percent+"%</font>"));
            wanchenfen.setReachColor(context.getResources().getColor(R.color.colorConfirm));
        }else if (position%5 == 4){
            holder.setBackgroundRes(R.id.layoutDate,R.drawable.bg_halfconner_purper);
            holder.setText(R.id.tvPrecent, Html.fromHtml("当日完成<font color=#E987B6> "+percent+"%</font>"));
            wanchenfen.setReachColor(context.getResources().getColor(R.color.light_purple));
        }
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Reports the position and model passed to this bind.
                listener.onItemClick(holder.getItemView(),position,model);
            }
        });
    }
}
