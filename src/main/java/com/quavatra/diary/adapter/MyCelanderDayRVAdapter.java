/*
 * Binds SchemPlanModel plans into day-calendar rows showing an icon found by name among mipmap
 * resources, the title and the day time, plus an all_days button whose label depends on the plan
 * type and on whether the plan falls on today. Type 2 rows are countdowns whose title carries the
 * days left from ModTimeUtil.getDaysBetween. Other rows show a check-in button only when
 * getMillisFromTodayTo returns 0, and SaveSchData.hasOpenedScheme picks its label. Clicks on the
 * button and on the row branch on endtype and type to open SchRunActivity, SchCallActivity or
 * SchHisActivity with the plan as an extra, or to show a countdown dialog.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.SchCallActivity;
import com.quavatra.diary.activity.SchHisActivity;
import com.quavatra.diary.activity.SchRunActivity;
import com.quavatra.diary.dialog.HintDialog;
import com.quavatra.diary.dialog.MessageDialog;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class MyCelanderDayRVAdapter extends EasyRVAdapter<SchemPlanModel> {

    /**
     * Kept for resource lookups, and captured by the click listeners to start activities and build
     * dialogs.
     */
    public Context context;
    public MyCelanderDayRVAdapter(Context context, List<SchemPlanModel> data, int... layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public boolean addAll(List<SchemPlanModel> data) {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onBindData(EasyRVHolder holder, int position,final SchemPlanModel plan) {
        // Picks one of four names by position, e.g. position 6 gives "shape_bg_2".
        String name = "shape_bg_" + (position%4);
        int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no mipmap resource is named plan.iconurl.
        int iconId = context.getResources().getIdentifier(plan.iconurl, "mipmap", context.getPackageName());
        holder.setImageResource(R.id.ic_img_sch,iconId)
                .setText(R.id.calender_tit,plan.name)
                .setText(R.id.calender_time,plan.daytime);
        if (plan.type == 2){
            // A recycled holder may still carry a check-in button: it is made blank again.
            holder.setVisible(R.id.all_days,true).setText(R.id.all_days,"").setBackgroundDrawable(R.id.all_days,null);
            // Days between the plan's end and day values; 0 gives the "今天" prefix, any other count
            // n gives "n天后—", e.g. 3 yields "3天后—" plus the name.
            int daysBetween = ModTimeUtil.getDaysBetween(plan.endTime, plan.daytis);
            if (daysBetween == 0)
                holder.setText(R.id.calender_tit,"今天"+plan.name);
            else
            holder.setText(R.id.calender_tit,daysBetween+"天后—"+plan.name);
        }else{
            long millisFromToday = ModTimeUtil.getMillisFromTodayTo(plan.daytis);
            // Only a difference of exactly 0, meaning the plan falls on today, shows the button.
            if (millisFromToday==0){
                holder.setVisible(R.id.all_days,true);
                // An unopened plan gets the days_onsign background and the "打卡" label; an opened
                // one reads "已打卡" with its background removed.
                if (!SaveSchData.hasOpenedScheme(plan)){
                    Drawable signBackground = context.getResources().getDrawable(R.mipmap.days_onsign);
                    holder.setBackgroundDrawable(R.id.all_days,signBackground);
                    holder.setText(R.id.all_days,"打卡");
                }else
                    holder.setText(R.id.all_days,"已打卡").setBackgroundDrawable(R.id.all_days,null);
            }else{
                // The title is set again because a recycled holder may still show a countdown
                // prefix from a type 2 row.
                holder.setText(R.id.calender_tit,plan.name);
                holder.setVisible(R.id.all_days,false);
            }
        }

        holder.getView(R.id.all_days).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //执行计划
                if (plan.endtype == 0){
                    if (plan.type == 1){
                        Intent intent=new Intent(context, SchRunActivity.class);
                        // Each target screen gets the plan under its own key: "schnameToRun",
                        // "schnameTocall" or "schnameToHis".
                        intent.putExtra("schnameToRun",plan);
                        context.startActivity(intent);
                    }else if (plan.type == 0){
                        Intent intent=new Intent(context, SchCallActivity.class);
                        intent.putExtra("schnameTocall",plan);
                        context.startActivity(intent);
                    }else {
                        // The days are worked out again at click time with the same rule as the
                        // bound title.
                        int daysBetween = ModTimeUtil.getDaysBetween(plan.endTime, plan.daytis);
                        String message = "";
                        if (daysBetween == 0)
                            message = "今天"+plan.name;
                        else
                            message = daysBetween+"天后—"+plan.name;
                        // Confirm-only dialog: the cancel text is null and both listener callbacks
                        // are empty.
                        new MessageDialog.Builder(context)
                                .setTitle("倒计时提示").setMessage(message)
                                .setConfirm("确认").setCancel(null)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                    }
                }else{
                    if (plan.type == 2){
                        new HintDialog.Builder(context)
                                .setIcon(R.drawable.finish_ic)
                                .setMessage("倒计时已经结束啦")
                                .show();
                    }else {
                        Intent intent = new Intent(context, SchHisActivity.class);
                        intent.putExtra("schnameToHis",plan);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Row click skips the run screens and goes straight to the countdown's days left or end
        // hint, or the history screen.
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (plan.type == 2 && plan.endtype == 0){
                    // a running countdown tells its days left, as its button does
                    holder.getView(R.id.all_days).performClick();
                }else if (plan.type == 2){
                    new HintDialog.Builder(context)
                            .setIcon(R.drawable.finish_ic)
                            .setMessage("倒计时已经结束啦")
                            .show();
                }else {
                    Intent intent = new Intent(context, SchHisActivity.class);
                    intent.putExtra("schnameToHis",plan);
                    context.startActivity(intent);
                }
            }
        });
    }
}
