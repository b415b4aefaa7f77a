/*
 * Binds SchemPlanModel plans into history rows showing the plan's icon and name, with the all_days
 * view hidden. The icon is the mipmap named by plan.iconurl, and a background chosen from
 * shape_bg_0 to shape_bg_3 by position modulo 4 is set on the hidden all_days view.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quavatra.diary.R;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class MyHisRVAdapter extends EasyRVAdapter<SchemPlanModel> {

    public Context context;

    public MyHisRVAdapter(Context context, List<SchemPlanModel> data, int... layoutId) {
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
    public void onBindData(EasyRVHolder holder, int position, SchemPlanModel plan) {
        String name = "shape_bg_" + (position%4);
        int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        int iconId = context.getResources().getIdentifier(plan.iconurl, "mipmap", context.getPackageName());
        // getDrawable throws Resources.NotFoundException when iconId is 0, that is, when no mipmap
        // matches plan.iconurl.
        Drawable icon = context.getResources().getDrawable(iconId);
        Drawable background = context.getResources().getDrawable(drawableId);
        holder.setImageDrawable(R.id.ic_img_sch,icon)
                .setText(R.id.calender_tit,plan.name)
                .setVisible(R.id.all_days,false).setBackgroundDrawable(R.id.all_days,background);
    }
}
