/*
 * Date and time helpers built on Calendar and SimpleDateFormat, plus dp/sp pixel conversion and a
 * builder for the default plan catalogue. Most parsers use the yyyy-MM-dd pattern in the device's
 * default zone and return a fixed fallback value instead of throwing when parsing fails.
 * getMillisUntilHour alone works in a fixed GMT+8 zone. formatRelativeTime sorts an age into
 * buckets using the minute, hour, day, 30-day and 360-day constants. getDefaultPlanMap passes
 * three sets of parallel arrays through buildPlanModels.
 */
package com.quavatra.diary.other;

import android.content.Context;

import com.quavatra.diary.model.SchemPlanModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class ModTimeUtil {

    /** 一分钟的毫秒值，用于判断上次的更新时间 */
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    /** 一小时的毫秒值，用于判断上次的更新时间 */
    public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
    /** 一天的毫秒值，用于判断上次的更新时间 */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /** 一个月（30天）的毫秒值，用于判断上次的更新时间 */
    public static final long MILLIS_PER_30_DAYS = 30L * MILLIS_PER_DAY;
    /** 一年（360天）的毫秒值，用于判断上次的更新时间 */
    public static final long MILLIS_PER_360_DAYS = 360L * MILLIS_PER_DAY;

    public static String formatDate(long millis){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // Zero is treated as no time given and formats the current day instead of the epoch.
        if (millis==0){
            return format.format(new Date(System.currentTimeMillis()));
        }else {
            return format.format(new Date(millis));
        }
    }

    public static String getCurrentDate(){
        Date date=new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static long getTodayStartMillis(){
        // Today's local midnight, in the device's zone with its daylight saving.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }

    public static String getCurrentHourMinute(){
        Date date=new Date();
        return new SimpleDateFormat("HH-mm").format(date);
    }

    public static Long getMillisUntilHour(int targetHour){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // If the current hour is equal to or past the target, the target moves to tomorrow, so the
        // result is always positive. At 21:10 with target 20 it counts to 20:00 the next day; at
        // 09:10 it counts to 20:00 today.
        if (calendar.get(Calendar.HOUR_OF_DAY)-targetHour>=0){
            //就明天的执行时间
            calendar.add(Calendar.DAY_OF_YEAR,1);
        }else {
            calendar.add(Calendar.DAY_OF_YEAR,0);
        }
        calendar.set(Calendar.HOUR_OF_DAY,targetHour);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis()-System.currentTimeMillis();
    }

    public static boolean isNotAfterDate(int year, int month, int day, String targetDate) {
        // Month and day are joined without zero padding, and month is used as given, so it must
        // already be 1-based. The yyyy-MM-dd pattern still parses the short form.
        String currentDate = year + "-" + month + "-" + day;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long target = sdf.parse(targetDate).getTime();
            long current = sdf.parse(currentDate).getTime();
            return current <= target;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only after a parse failure, which counts as not after.
        return true;
    }

    public static boolean isAfterDayBefore(int year, int month, int day, long targetMillis) {
        String currentDate = year + "-" + month + "-" + day;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long current = sdf.parse(currentDate).getTime();
            // With targetMillis at a midnight, that day and later days pass. The previous day's
            // midnight equals the bound and fails. A parse failure below also yields true.
            return current > targetMillis - MILLIS_PER_DAY;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static String formatDayOfMonth(long millis){
        Date date=new Date(millis);
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH)+"日";
    }

    public static int getDayOfMonth(long millis){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysSince(long millis){
        long timeInterval = System.currentTimeMillis()-millis;
        // Anything older than 20 seconds counts as day 1, and each full 24 hours adds one, e.g. 36
        // hours ago gives 1 + 1 = 2. Anything newer gives 0.
        if (timeInterval > 20*1000) {
            //大于20秒才返回值
            return (int) (timeInterval / 1000 / 60 / 60 / 24 +1);
        }
        return 0;
    }

    public static List<SchemPlanModel> buildPlanModels(String[] names,String[] icons,int[] types,String superName){
        List<SchemPlanModel> tempPlans=new ArrayList<>();
        // icons and types are read at the same index as names, so both must be at least as long as
        // names or the loop throws.
        for (int i = 0; i < names.length; i++) {
            SchemPlanModel model=new SchemPlanModel();
            model.name=names[i];
            model.iconurl=icons[i];
            model.supername=superName;
            model.type=types[i];
            tempPlans.add(model);
        }
        return tempPlans;
    }

    /**
     * E.g. 45 gives "45s", 90 gives "1.50M" and 7200 gives "2.00H"; the "#.00" pattern always
     * prints two decimals.
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(0.00 + (double) seconds / 60) + "M";
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(0.00 + (double) seconds / 3600) + "H";
        }
    }

    public static String formatDuration(int seconds){
        if (seconds>3600){
            // Whole hours first, then the minutes left over, e.g. 3725 gives 1小时2分钟. Leftover
            // seconds are dropped.
            return seconds/3600+"小时"+seconds%3600/60+"分钟";
        }else{
            return seconds/3600+"小时"+seconds%3600/60+"分钟";
        }

    }

    public static int getDaysBetween(String startTime, String endTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long startDay=sdf.parse(startTime).getTime();
            long endDay=sdf.parse(endTime).getTime();
            // Computes start minus end, so a start later than the end gives a positive count. The
            // division truncates toward zero. Any failure, including a null string, returns 1.
            return (int)((startDay-endDay)/MILLIS_PER_DAY);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int getDaysUntil(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long toTime=sdf.parse(dateTime).getTime();
            // Measures from now to the target's midnight and truncates, so a target of tomorrow,
            // checked at noon, is 12 hours away and gives 0. Past targets give zero or negative
            // values.
            return (int)((toTime-System.currentTimeMillis())/MILLIS_PER_DAY);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String getCurrentDateChinese(){
        Date date=new Date();
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    public static long getMillisFromTodayTo(String targetDate){
        // Both ends are local midnights, so on days without a clock change, tomorrow gives one day
        // of millis and today gives 0. A parse failure returns 100.
        long zeroMills = getTodayStartMillis();

        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Long millis=zeroMills;
        try {
            millis = format.parse(targetDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 100;
        }
        return millis-zeroMills;
    }

    public static int dp2px(Context context, float dipValue){
        float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int)(dipValue*scale+0.5f);
    }

    public static int sp2px(Context context,float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * ts must be epoch millis as decimal text, or parseLong throws NumberFormatException. A future
     * time gives a negative difference and falls into 刚刚. E.g. 90 minutes ago gives 1小时前, and 45
     * days ago gives 1个月前.
     */
    public static String formatRelativeTime(String ts) {
        // 计算与当前时间的差
        long timeInterval = System.currentTimeMillis() - Long.parseLong(ts);

        // 小于 1 分钟
        if (timeInterval < MILLIS_PER_MINUTE) {
            return "刚刚";
        } else if (timeInterval >= MILLIS_PER_MINUTE && timeInterval < MILLIS_PER_HOUR) {
            // 小于 1 小时
            return timeInterval / MILLIS_PER_MINUTE + "分钟前";
        } else if (timeInterval >= MILLIS_PER_HOUR && timeInterval < MILLIS_PER_DAY) {
            // 小于 24 小时
            return timeInterval / MILLIS_PER_HOUR + "小时前";
        } else if (timeInterval >= MILLIS_PER_DAY && timeInterval < MILLIS_PER_30_DAYS) {
            // 小于 30 天
            return timeInterval / MILLIS_PER_DAY + "天前";
        } else if (timeInterval >= MILLIS_PER_30_DAYS && timeInterval < MILLIS_PER_360_DAYS) {
            // 小于 360 天
            return timeInterval / MILLIS_PER_30_DAYS + "个月前";
        } else if (timeInterval >= MILLIS_PER_360_DAYS) {
            // 大于 360 天
            return timeInterval / MILLIS_PER_360_DAYS + "年前";
        }
        return "";
    }

    /**
     * LinkedHashMap keeps the insertion order 健康, 学习, 日常 for callers that iterate it. Each
     * category gets six plans with its own superName.
     */
    public static LinkedHashMap<String,List<SchemPlanModel>> getDefaultPlanMap(){
        LinkedHashMap<String ,List<SchemPlanModel>> plansMap=new LinkedHashMap<>();
        String[]healthNames={"喝水","早起","早睡","跑步","跳舞","瑜伽"};
        String[]healthIcons={"ic_drink","ic_morning","ic_balk","ic_run","ic_wu","ic_yujia"};
        int[]healthTypes={0,0,0,1,1,1};
        List<SchemPlanModel> healthPlans = ModTimeUtil.buildPlanModels(healthNames,healthIcons,healthTypes,"img_acts");
        plansMap.put("健康",healthPlans);

        String[]studyNames={"阅读","背单词","练字","写作","弹乐器","摄影"};
        String[]studyIcons={"ic_read","ic_english","ic_pen","ic_write","ic_music","ic_camera"};
        int[]studyTypes={1,1,1,1,1,1};
        List<SchemPlanModel> studyPlans = ModTimeUtil.buildPlanModels(studyNames,studyIcons,studyTypes,"img_stu");
        plansMap.put("学习",studyPlans);

        String[]dailyNames={"记账","写日记","浇花","遛狗","交友","缴费"};
        String[]dailyIcons={"ic_money","ic_book","ic_fowler","ic_dog","ic_friend","ic_bays"};
        int[]dailyTypes={0,0,0,0,0,0};
        List<SchemPlanModel> dailyPlans = ModTimeUtil.buildPlanModels(dailyNames,dailyIcons,dailyTypes,"img_hea");
        plansMap.put("日常",dailyPlans);
        return plansMap;
    }
}
