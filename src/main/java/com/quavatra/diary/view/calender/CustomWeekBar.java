/*
 * Week header whose children are the day labels inflated from custom_week_bar. It marks the child
 * matching the chosen date as selected and relabels every child when the first weekday changes.
 */
package com.quavatra.diary.view.calender;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.MyCalendar;
import com.haibin.calendarview.WeekBar;
import com.quavatra.diary.R;

public class CustomWeekBar extends WeekBar {
    public int selectedIndex;
    public CustomWeekBar(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackground(context.getResources().getDrawable(R.drawable.top_shape_bg));
    }
    @Override
    public void onDateSelected(MyCalendar calendar, int index, boolean isClick){
        // selectedIndex starts at 0, so the first selection clears child 0 before marking the
        // index from getViewIndexByCalendar.
        getChildAt(selectedIndex).setSelected(false);
        int newIndex = getViewIndexByCalendar(calendar, index);
        getChildAt(newIndex).setSelected(true);
        selectedIndex = newIndex;
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        for(int i = 0; i< getChildCount(); i++){
            ((TextView)getChildAt(i)).setText(getWeekText(i, weekStart));
        }
    }

    /**
     * Rotates the label array by weekStart. A value of 1 uses the array as is. A value of 2 shifts
     * it by one, so index 0 gets element 1 and index 6 wraps to element 0. Any other value shifts
     * it the other way, so index 0 gets element 6.
     */
    private String getWeekText(int index, int weekStart){
        String[] chineseStrings = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if(weekStart == 1){
            return chineseStrings[index];
        }
        if(weekStart == 2){
            return index == 6 ? chineseStrings[0] : chineseStrings[index + 1];
        }

        return index == 0 ? chineseStrings[6] : chineseStrings[index - 1];
    }
}
