/*
 * Binds plans into rows showing an icon, name, note, a count or countdown in all_days and
 * all_days_all, and a horizontal progress bar. Type 2 countdowns show the days until endTime while
 * endtype is 0 and "结束" when endtype is 1. Other types show alltime against plantimes, with
 * progress as a whole percentage. Row clicks show a countdown dialog or end hint for type 2, and
 * otherwise open SchHisActivity with the plan under "schnameToHis".
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.SchHisActivity;
import com.quavatra.diary.dialog.HintDialog;
import com.quavatra.diary.dialog.MessageDialog;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;
import com.quavatra.diary.view.widget.CustomHorizontalProgres;

import java.util.List;

public class MySchRVAdapter extends EasyRVAdapter<SchemPlanModel> {

    public Context context;

    public MySchRVAdapter(Context context, List<SchemPlanModel> data, int... layoutId) {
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
        // Resolves the mipmap id from plan.iconurl by name; getDrawable on the next line throws
        // when that id is 0.
        int iconId = context.getResources().getIdentifier(plan.iconurl, "mipmap", context.getPackageName());
        Drawable icon = context.getResources().getDrawable(iconId);
        holder.setImageDrawable(R.id.ic_img_sch,icon)
                .setText(R.id.calender_tit,plan.name)
                .setText(R.id.dails_beizhu,plan.beizhu)
                .setVisible(R.id.all_days,true);
        CustomHorizontalProgres progressBar = holder.getView(R.id.progress);
        // Countdown rows have no progress; a recycled holder's is cleared.
        progressBar.setProgress(0);
        // A zero target becomes 1 before the division below and is written back into the model, so
        // later reads also see 1; e.g. alltime 3 with plantimes 0 shows "目标1次" and progress 300.
        if (plan.plantimes == 0)
            plan.plantimes = 1;
        if (plan.endtype == 0){
            if (plan.type == 2){
                // Days from today until endTime, shown as e.g. "5天".
                int daysUntil = ModTimeUtil.getDaysUntil(plan.endTime);
                holder.setText(R.id.all_days,daysUntil+"天");
                holder.setText(R.id.all_days_all,"倒计时");
            }else{
                holder.setText(R.id.all_days,plan.alltime+"次");
                holder.setText(R.id.all_days_all,"目标" + plan.plantimes+"次");
                // Integer division truncates: alltime 2 with plantimes 3 gives 200 / 3 = 66.
                progressBar.setProgress((plan.alltime*100)/plan.plantimes);
            }
        }else if (plan.endtype == 1){
            if (plan.type == 2){
                holder.setText(R.id.all_days,"结束");
                holder.setText(R.id.all_days_all,"");
            }else{
                holder.setText(R.id.all_days,plan.alltime+"次");
                holder.setText(R.id.all_days_all,"目标" + plan.plantimes+"次");
                progressBar.setProgress((plan.alltime*100)/plan.plantimes);
            }
        }
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (plan.type == 2){
                    if (plan.endtype == 0){
                        // Computed again at click time, so the dialog uses the current date rather
                        // than the date of the bind.
                        int daysUntil = ModTimeUtil.getDaysUntil(plan.endTime);
                        new MessageDialog.Builder(context)
                                .setTitle("倒计时提示")
                                .setMessage("距离"+plan.name+"还有" +daysUntil+"天")
                                .setConfirm("确认")
                                .setCancel(null)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                    }else {
                        // An ended countdown gets only a hint with the finish icon.
                        new HintDialog.Builder(context)
                                .setIcon(R.drawable.finish_ic)
                                .setMessage("倒计时已经结束啦")
                                .show();
                    }
                }else {
                    Intent intent = new Intent(context, SchHisActivity.class);
                    intent.putExtra("schnameToHis",plan);
                    context.startActivity(intent);
                }
            }
        });
    }
}
