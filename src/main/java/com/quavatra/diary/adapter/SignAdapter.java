/*
 * Expandable list adapter in which each group is a SignModel sign-in day and each child a
 * SignModel.TaskModel task. Group rows show day, month and weekday from signDate through one
 * shared Calendar set to GMT+8, with background and progress colour chosen by position modulo 5.
 * Child rows show the task's name, finish time and state. ImageViewHolder serves both kinds of
 * row: it looks up every view id on the layout it wraps, so fields whose ids that layout lacks
 * stay null, and it reports layoutSign and tvSignChild as the group and child view ids.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.diary.R;
import com.quavatra.diary.model.SignModel;
import com.quavatra.diary.view.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import com.quavatra.diary.view.expandablerecyclerview.bean.RecyclerViewData;
import com.quavatra.diary.view.expandablerecyclerview.holder.BaseViewHolder;
import com.quavatra.diary.view.widget.CustomHorizontalProgres;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SignAdapter extends BaseRecyclerViewAdapter<SignModel, SignModel.TaskModel, SignAdapter.ImageViewHolder> {

    /**
     * Shared across binds; it and the date fields below hold only the last bound group's values.
     */
    public Calendar calendar;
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

    public Context context;
    public LayoutInflater inflater;
    /**
     * The same list handed to BaseRecyclerViewAdapter is also kept here.
     */
    public List<RecyclerViewData> data;

    public SignAdapter(Context context, List<RecyclerViewData> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone ("GMT+8:00"));
        // signDate is read in GMT+8 whatever the device's time zone.
        calendar.add(Calendar.DATE,-1);
    }

    @Override
    public boolean canExpandAll() {
        return false;
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; parent only supplies the
        // layout parameters.
        return inflater.inflate(R.layout.adapter_sign_item, parent, false);
    }

    @Override
    public void onBindGroupHolder(ImageViewHolder holder, int groupPosition, final int position,  final SignModel model) {
        calendar.setTimeInMillis(model.signDate);
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);
        weekday=calendar.get(Calendar.DAY_OF_WEEK);
        holder.dateText.setText(day+"");
        // Zero-based month padded to two digits, e.g. month 8 gives "09"; DAY_OF_WEEK 1 (Sunday)
        // maps to weekNames[0].
        holder.weekText.setText(""+(month < 9?"0"+(month + 1):month + 1)+"\n"+weekNames[weekday-1]);
        holder.progressBar.setProgress(70);
        // Colour is chosen from position, not groupPosition; e.g. position 6 gives 6 % 5 = 1 and
        // the orange scheme.
        if (position%5 == 0){

            holder.dateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_halfconner_red));

            holder.percentText.setText(Html.fromHtml("当日完成<font color=#FF0000> "+70+"%</font>"));

            holder.progressBar.setReachColor(context.getResources().getColor(R.color.red));

        }else if (position%5 == 1){
            holder.dateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_halfconner_orange));

            holder.percentText.setText(Html.fromHtml("当日完成<font color=#FFA500> "+70+"%</font>"));
            holder.progressBar.setReachColor(context.getResources().getColor(R.color.orange));
        }else if (position%5 == 2){
            holder.dateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_halfconner_green));

            holder.percentText.setText(Html.fromHtml("当日完成<font color=#8DC5B8> "+70+"%</font>"));
            holder.progressBar.setReachColor(context.getResources().getColor(R.color.indigo));
        }else if (position%5 == 3){
            holder.dateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_halfconner_blue));

            holder.percentText.setText(Html.fromHtml("当日完成<font color=#007AFF> "+70+"%</font>"));
            holder.progressBar.setReachColor(context.getResources().getColor(R.color.colorConfirm));
        }else if (position%5 == 4){
            holder.dateLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_halfconner_purper));

            holder.percentText.setText(Html.fromHtml("当日完成<font color=#E987B6> "+70+"%</font>"));
            holder.progressBar.setReachColor(context.getResources().getColor(R.color.light_purple));
        }
    }

    @Override
    public void onBindChildHolder(ImageViewHolder holder, int groupPosition, int childPosition, int grandChildPosition, SignModel.TaskModel childData) {
        // State 0 shows "未完成" and any other value shows "完成".
        holder.childText.setText(childData.taskName + "时间：" +childData.finishTime +(childData.state == 0 ? "未完成" : "完成"));
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_sign_child_item, parent, false);
    }

    @Override
    public ImageViewHolder createRealViewHolder(Context context, View itemView, int viewType) {
        // A single holder type for both group and child views; viewType is passed through
        // unchanged.
        return new ImageViewHolder(context, itemView, viewType);
    }


    public class ImageViewHolder extends BaseViewHolder {
        public LinearLayout dateLayout;
        public TextView dateText;
        public TextView weekText;
        public TextView percentText;
        public CustomHorizontalProgres progressBar;
        public TextView childText;

        public ImageViewHolder(Context context, View itemView, int viewType) {
            super(context, itemView, viewType);
            // findViewById returns null for any id missing from the wrapped layout, so on a child
            // row only childText is sure to be set, and on a group row the others.
            dateLayout = itemView.findViewById(R.id.layoutDate);
            dateText = itemView.findViewById(R.id.tvSignDate);
            weekText = itemView.findViewById(R.id.tvSignWeek);
            percentText = itemView.findViewById(R.id.tvPrecent);
            progressBar = itemView.findViewById(R.id.progress);
            childText = itemView.findViewById(R.id.tvSignChild);
        }

        @Override
        public int getGroupViewId() {
            // Group rows are identified by the layoutSign view.
            return R.id.layoutSign;
        }

        @Override
        public int getChildViewId() {
            // Child rows are identified by the tvSignChild view.
            return R.id.tvSignChild;
        }
    }
}
