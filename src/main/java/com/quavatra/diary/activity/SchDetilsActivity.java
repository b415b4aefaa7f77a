/*
 * Lets the user create or edit a goal (a SchemPlanModel) and save it. initData reads the intent to
 * decide what to show: an existing scheme in view or edit mode, or a new one built with defaults.
 * It then mirrors the scheme's type, period and timing fields into the widgets and attaches a
 * listener to each. Type, period and picked counts are written straight into scheme, while the
 * time of day and end date live only in their bars' text until the save handler copies them back.
 * Saving goes through SaveSchData when logged in and through CommDao locally otherwise, and each
 * successful path returns to HomeActivity.
 */
package com.quavatra.diary.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.SettingBar;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.dialog.DateDialog;
import com.quavatra.diary.dialog.MenuDialog;
import com.quavatra.diary.dialog.TimeDialog;
import com.quavatra.diary.helper.ActivityStackManager;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.UserCenter;

import java.util.HashMap;
import java.util.Map;

/** 目标详情
 */
public class SchDetilsActivity extends MyActivity{

    /**
     * The goal being shown or edited; every listener below reads or writes this one instance, and
     * save sends it as it stands.
     */
    public SchemPlanModel scheme;//目标
    public ImageView iconImage;
    public EditText nameEdit;
    /**
     * True only when an existing scheme arrives with tochange equal to 2; it keeps the scheme's
     * stored perday and timing values instead of the defaults and reveals the delete button.
     */
    public boolean editMode = false;//编辑模式
    public RadioGroup typeGroup,weekGroup;
    public TextView saveButton,nodaoText;
    /**
     * For timeBar and endDateBar the right-hand text is itself the value that save reads back, so
     * changing how those bars format their text changes what is stored.
     */
    public SettingBar periodBar,timeBar,dailyTimeBar,endDateBar,timesBar;
    public EditText noteEdit;



    @Override
    public int getLayoutId() {
        return R.layout.activity_newsch_details;
    }

    @Override
    public void initView() {
        iconImage = findViewById(R.id.details_icon);
        nameEdit = findViewById(R.id.edit_name);
        typeGroup = findViewById(R.id.group_sch_type);
        weekGroup = findViewById(R.id.week_group);
        saveButton = findViewById(R.id.tv_save_btn);
        periodBar = findViewById(R.id.sett_eveday);
        timeBar = findViewById(R.id.clcik_clock);
        dailyTimeBar = findViewById(R.id.daily_time);
        endDateBar = findViewById(R.id.daily_end);
        timesBar = findViewById(R.id.daily_times);
        nodaoText = findViewById(R.id.txt_nodao);
        noteEdit = findViewById(R.id.edit_beizhu);

    }

    @Override
    public void initData() {
        // A non-zero schname_ingter means a new scheme is built here; zero means one must come in
        // the schname extra.
        int tochage = getIntent().getIntExtra("schname_ingter", 0);
        if(tochage ==0) {
            scheme = (SchemPlanModel) getIntent().getSerializableExtra("schname");
            // Without a scheme there is nothing to show: the screen closes.
            if (scheme == null) {
                finish();
                return;
            }
            // Only tochange == 2 turns on edit mode; an existing scheme opened without it gets the
            // new-scheme defaults below written over its perday and timing fields.
            if(getIntent().getIntExtra("tochange", 0)==2)
                editMode = true;
        }else{//新建模式
            // New schemes start with a fixed name and with icon names that are looked up as mipmap
            // resources just below.
            scheme = new SchemPlanModel();
            scheme.name = "自定义";
            scheme.iconurl = "ic_drink";
            scheme.supername = "img_acts";
        }
        // A new scheme starts on check-in day 1; an edited one keeps its own until the user picks
        // again.
        if (!editMode)
            scheme.perday =1;
        // The icon is resolved by resource name at runtime, so iconurl must match a mipmap entry
        // in this package.
        int id = getResources().getIdentifier(scheme.iconurl,"mipmap",getPackageName());
        getResources().getIdentifier(scheme.supername,"mipmap",getPackageName());
        iconImage.setImageResource(id);
        nameEdit.setText(scheme.name);

        // Type 0 counts, 1 accumulates time, and any other value is treated as the check-in type;
        // only type 1 shows the daily-duration bar.
        if(scheme.type==0) {//次数型初始化
            RadioButton button = findViewById(R.id.sch_click);
            button.setChecked(true);
            hideViews(dailyTimeBar);
            showViews(nodaoText,weekGroup);
        }else if(scheme.type==1){//时间型初始化
            RadioButton button = findViewById(R.id.sch_ltime);
            button.setChecked(true);
            showViews(dailyTimeBar,nodaoText,weekGroup);
        }else{//打卡型初始化
            RadioButton button = findViewById(R.id.sch_clock);
            button.setChecked(true);
            hideViews(dailyTimeBar,nodaoText,weekGroup);
        }

        //频度下的每天或自定义
        if("day".equals(scheme.period)){
            RadioButton radioDay = findViewById(R.id.radio_day);
            radioDay.setChecked(true);
            hideViews(periodBar);
        }else if("week".equals(scheme.period)){
            RadioButton radioWeek = findViewById(R.id.radio_week);
            radioWeek.setChecked(true);
            showViews(periodBar);
            // Week and month share one bar and differ only in its label and hint; the click
            // handler further down picks its dialog by the period.
            periodBar.setLeftText("每周打卡日");
            periodBar.setRightHint("周一");
        }else{
            // Any period other than day or week, null included, is stored back as month, so from
            // here on period holds one of the three values the week group can set.
            scheme.period="month";
            RadioButton radioDay = findViewById(R.id.radio_month);
            radioDay.setChecked(true);
            showViews(periodBar);
            periodBar.setLeftText("每月打卡日");
            periodBar.setRightHint("1号");
        }

        // A new scheme starts from 9:00, 10 minutes, 2020-12-31 and 20 times; an edited one shows
        // its own values, which a save keeps unless changed.
        if (!editMode) {
            // Defaults for a new scheme; dayltime is in milliseconds, so 10*60*1000 = 600000 is
            // ten minutes.
            scheme.daytime= "9:00";
            scheme.dayltime = 10*60*1000;
            scheme.endTime = "2020-12-31";
            scheme.plantimes=20;
        }
        timeBar.setRightText(scheme.daytime);
        // Shown in whole minutes: 600000 / (60*1000) = 10.
        dailyTimeBar.setRightText(String.valueOf(scheme.dayltime / (60*1000)));
        endDateBar.setRightText(scheme.endTime);
        timesBar.setRightText(String.valueOf(scheme.plantimes));

        // Edit mode only retitles the screen and reveals the delete button; which save call runs
        // is decided later by startTime, not by this flag.
        if(editMode){
            setTitle("编辑目标");
            findViewById(R.id.tv_del).setVisibility(View.VISIBLE);
        }
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A type change updates scheme.type at once and toggles the bars; timesBar is
                // hidden only for the check-in type.
                switch(checkedId){
                    case R.id.sch_click://次数型
                        scheme.type = 0;
                        hideViews(dailyTimeBar);
                        showViews(nodaoText,weekGroup,timesBar);
                        break;
                    case R.id.sch_ltime://累积时间型
                        scheme.type = 1;
                        showViews(dailyTimeBar,nodaoText,weekGroup,timesBar);
                        break;
                    case R.id.sch_clock://打卡型
                        scheme.type = 2;
                        hideViews(dailyTimeBar,nodaoText,weekGroup,timesBar);
                        break;
                }
            }
        });

        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A period change writes the string straight into scheme and relabels periodBar
                // the same way initData does.
                switch(checkedId){
                    case R.id.radio_day://每天
                        scheme.period = "day";
                        hideViews(periodBar);
                        break;
                    case R.id.radio_week://每周
                        scheme.period = "week";
                        showViews(periodBar);
                        periodBar.setLeftText("每周打卡日");
                        periodBar.setRightHint("周一");
                        break;
                    case R.id.radio_month://每月
                        scheme.period = "month";
                        showViews(periodBar);
                        periodBar.setLeftText("每月打卡日");
                        periodBar.setRightHint("1号");
                        break;
                }
            }
        });



        //打卡日选择
        periodBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The dialog depends on the period at click time: week offers a weekday list, and
                // anything else offers a day-of-month picker.
                if("week".equals(scheme.period)) {
                    //底部弹出列表对话框
                    new MenuDialog.Builder(getContext())
                            .setList(getContext().getResources().getStringArray(R.array.chinese_week_string_array))
                            .setListener(this::onPerdaySelected)
                            .setGravity(Gravity.BOTTOM)
                            // 设置动画
                            .setAnimStyle(AnimAction.BOTTOM)
                            .show();
                }else{
                    new DateDialog.Builder(getContext())
                        .setTitle(getString(R.string.date_title))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setDayOnly()
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int perday) {

                                // Month case: perday is the day number itself, so picking the 15th
                                // stores 15 and shows "15号".
                                periodBar.setRightText(perday+"号");
                                scheme.perday =perday;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }).show();

                }

            }

            //每周打卡日列表的选择回调
            public void onPerdaySelected(BaseDialog dialog, int position, String text) {
                // Week case, reached through the method reference above: perday stores the list
                // position, not the text, so the first weekday entry is stored as 0.
                periodBar.setRightText(text);
                scheme.perday =position;
            }
        });

        //按下时间
        timeBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                new TimeDialog.Builder(getContext())
                        .setTitle(getString(R.string.time_title))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setMaxHour(23)
                            .setMaxMinute(59)
                            .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {

                                // Only the bar text changes here, and save later copies it into
                                // daytime. Minutes are zero-padded and hours are not, so hour 9
                                // and minute 5 give "9:05".
                                timeBar.setRightText(hour+":"+(minute<10?"0":"")+minute);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }).show();
            }
        });
        //目标次数
        timesBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The time picker is reused as a number picker: only the minute wheel is shown,
                // capped at 60, and its value is taken as the planned count.
                new TimeDialog.Builder(getContext())
                        .setTitle("请选择预计完成目标次数")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setMaxMinute(60)
                        .setMinuteOnly()
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int times, int second) {

                                // The chosen count goes both to the bar and straight into
                                // plantimes, so save needs no read-back for it.
                                timesBar.setRightNumber(times);
                                scheme.plantimes=times;

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }).show();
            }
        });

        //累计时间型每天专注多久
        dailyTimeBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Minute-only picker capped at 59, so the daily duration is a whole number of
                // minutes up to 59.
                new TimeDialog.Builder(getContext())
                        .setTitle(getString(R.string.time_title))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setMaxMinute(59)
                        .setMinuteOnly()
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {

                                dailyTimeBar.setRightText((minute<10?"0":"")+minute);
                                // Stored in milliseconds: 25 minutes gives 25*60*1000 = 1500000,
                                // while the bar shows the padded minutes, e.g. "05" for 5.
                                scheme.dayltime = minute*60*1000;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }).show();
            }
        });

        //选择目标结尾日期
        endDateBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // End-date picker limited to the years 2020 through 2120.
                new DateDialog.Builder(getContext())
                        .setTitle(getString(R.string.date_title))
                        .setStartYear(2020)
                        .setEndYear(2120)
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Only the text is set, and save copies it into endTime without
                                // padding: year 2021, month 3, day 7 gives "2021-3-7".
                                endDateBar.setRightText(year+"-"+month+"-"+day);

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }).show();
            }
        });

        //点击保存action
        saveButton.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Name, note, time of day and end date reach the scheme only here, so anything
                // typed or picked for them is dropped if the screen closes without saving.
                scheme.name = String.valueOf(nameEdit.getText());
                scheme.beizhu = String.valueOf(noteEdit.getText());
                scheme.daytime = String.valueOf(timeBar.getRightText());
                scheme.endTime = String.valueOf(endDateBar.getRightText());
                // When logged in, startTime chooses the server call: a positive value means the
                // scheme was saved before and is updated, and zero or less means it is new.
                if(UserCenter.isLoggedIn()){//如果已登录
                    if(scheme.startTime>0) {//startTime 已保存过，本次是修改
                        SaveSchData.saveScheme(scheme, new ILoginListener() {
                            @Override
                            public void onResult(String msg, int resultCode) {
                                // Only resultCode 200 counts as success; then HomeActivity is
                                // started, finishExcept is called with it, and this screen closes.
                                if (resultCode == 200) {
                                    toast("修改成功");
                                    startActivity(HomeActivity.class);
                                    ActivityStackManager.getInstance().finishExcept(HomeActivity.class);
                                    finish();
                                } else {
                                    toast("保存失败");
                                }
                            }});
                    }else{//新建时保存
                        // startTime is stamped before the upload answers, so a second tap after a
                        // failed upload finds it positive and goes through saveScheme instead.
                        scheme.startTime = System.currentTimeMillis();
                        SaveSchData.uploadScheme(scheme, new ILoginListener() {
                            @Override
                            public void onResult(String msg, int resultCode) {
                                if (resultCode == 200) {
                                    toast("保存成功");
                                    startActivity(HomeActivity.class);
                                    ActivityStackManager.getInstance().finishExcept(HomeActivity.class);
                                    finish();
                                } else {
                                    toast("保存失败");
                                }
                            }});
                    }
                }else{//未登录状态
                    // Offline, a new scheme gets its startTime and a local objectId of "loal" plus
                    // the current milliseconds; an existing one keeps both.
                    if(scheme.startTime<=0){//如果是新创建的事务
                        scheme.startTime = System.currentTimeMillis();
                        scheme.objectId = "loal"+System.currentTimeMillis();
                    }
                    // Offline saves still read the user's id from UserCenter.getCurrentUser().
                    scheme.userid = UserCenter.getCurrentUser().userid;
                    // The where map holds only objectId, which is the sole condition saveOrUpdate
                    // is given for matching an existing row.
                    Map<String,Object> where =new HashMap<>();
                    where.put("objectId",scheme.objectId);
                    CommDao.saveOrUpdate(scheme,where);
                    // The offline branch checks no result, so success is reported and the screen
                    // returns home right after the call.
                    toast("保存成功");
                    startActivity(HomeActivity.class);
                    ActivityStackManager.getInstance().finishExcept(HomeActivity.class);
                    finish();
                }

            }
        });


        //点击删除按钮
        findViewById(R.id.tv_del).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                 // Deleting does not remove the scheme here: it sets endtype to 1 and sends it
                 // through saveScheme like an edit, with the same success handling.
                 scheme.endtype = 1;//设置结束原因
                 SaveSchData.saveScheme(scheme, new ILoginListener() {
                    @Override
                    public void onResult(String msg, int resultCode) {
                        if (resultCode == 200) {
                            toast("目标结束");
                            startActivity(HomeActivity.class);
                            ActivityStackManager.getInstance().finishExcept(HomeActivity.class);
                            finish();
                        } else {
                            toast("保存失败");
                        }
                    }});
            }
        });
    }

}
