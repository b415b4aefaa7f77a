/*
 * Adjusts an Activity's status and navigation bars, converts dp to pixels, captures a view as a
 * bitmap and writes a bitmap to a file. The bar methods choose behavior by API level, and
 * setMiuiStatusBarDarkMode reaches a vendor window API only through reflection. dp2px and
 * getViewBitmap read CommonData.density and CommonData.screenWidth, so those must be filled in
 * first.
 */
package com.quavatra.diary.other;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 手机屏幕显示的相关的工具类
 */
public class DisplayUtil {
    /**
     * 获取手机状态栏的高度
     * @param context
     * @return statusBarHeight
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks the platform dimension up by name; if it is absent the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = res.getIdentifier("status_bar_height","dimen","android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 设置状态栏字体为黑色
     *
     * @param activity   需要设置的activity
     * @param bDark  是否把状态栏字体及图标颜色设置为深色
     */
    public static void setLightStatusBar(Activity activity, boolean bDark)
    {
        // Below API 23 the method does nothing, since SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            final View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Reads the current flags and changes only the light status bar bit, so other
                // visibility flags stay as they were.
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }

            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * dp 转 px
     * @param dpValue dp值
     * @return 返回转换后的px值
     */
    public static int dp2px(float dpValue) {
        // Rounds half up by adding 0.5 before the int cast: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, so 28 px.
        return (int) (dpValue * CommonData.density + 0.5f);
    }

    /**
     * 通过设置全屏，设置状态栏透明
     */
    public static void setTranslucentStatus(Activity activity, View rootView , View titleBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 this translucent flag stays in effect; from API 21 the block below
            // clears it again and uses transparent bar colors instead.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
             if (titleBar != null) {
                 titleBar.setVisibility(View.VISIBLE);
             }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //Clear the translucent status bar and navigation bar flags
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //Let Content and status bar overlap
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                //Set Transparent State Bar Navigation Bar
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            // On these brands the root view is made to fit system windows, so rootView must be
            // non-null there even though titleBar may be null.
            if (Build.BRAND.contains("HUAWEI") || Build.BRAND.contains("HONOR")) {
                rootView.setFitsSystemWindows(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this replaces every flag set above with just the light status
            // bar and fullscreen layout flags, dropping LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns true only when the vendor LayoutParams class, its dark-mode field and the window's
     * setExtraFlags method are all found and the call succeeds; any exception, or a null activity,
     * yields false.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (activity != null) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method m = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    m.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    m.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 截取scrollview的屏幕
     **/
    public static Bitmap getViewBitmap(View view) {
        Rect outRect = new Rect();
        view.getWindowVisibleDisplayFrame(outRect);
        view.setDrawingCacheEnabled(true);
        // Measures and lays out at the full screen width with unbounded height so a long scroll
        // view is captured whole; CommonData.screenWidth must be set first.
        view.measure(View.MeasureSpec.makeMeasureSpec(CommonData.screenWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 建立对应当前屏幕大小的bitmap
        view.buildDrawingCache();
        // Returns the view's own drawing cache bitmap rather than a copy, and drawing-cache mode
        // stays enabled on the view.
        return view.getDrawingCache();
    }

    /**
     * 保存bitmap图片的方法
     *
     * @param path
     * @param file
     * @param mBitmap
     */
    public static void saveBitmap(String path, String file, Bitmap mBitmap) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        File destFile = new File(path);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // path and file are joined as plain text, so path must end with a separator: "dir/" and
        // "a.png" give "dir/a.png".
        File myCaptureFile = new File(path + file);
        // An existing file of that name is deleted first, so the old image is gone even if the new
        // write fails.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(myCaptureFile);
            if(file!=null&&!"".equals(file)){
                int dotIndex=file.lastIndexOf(".");
                // A name without a dot, or ending in one, creates the file but writes nothing to
                // it.
                if(dotIndex==-1||dotIndex+1>= file.length()){
                }else{
                    String suffix=file.substring(dotIndex+1).toLowerCase();
                    // The suffix is matched case-insensitively: "shot.PNG" gives "png",
                    // upper-cased to "PNG", which equals the PNG format's name; "jpg" or "jpeg" is
                    // written as JPEG at quality 75, and any other suffix leaves the file empty.
                    if(Bitmap.CompressFormat.PNG.toString().equals(suffix.toUpperCase())){
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }else if("jpg".equals(suffix)||"jpeg".equals(suffix)){
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    }
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //乘、除与四舍五入

    public static int multiplyRounded(float originValue, float multiplierValue) {
        // Half-up rounding for non-negative results: 3 × 1.5 = 4.5, plus 0.5 is 5.0, cast to 5;
        // for negative results the cast truncates toward zero, so -4.6 gives -4.
        return (int) (originValue * multiplierValue + 0.5f);
    }

    public static int divideRounded(float originValue, float dividendValue) {
        // Same half-up rounding of a quotient: 7 / 2 = 3.5 becomes 4. A zero divisor gives
        // infinity or NaN, which the cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) (originValue / dividendValue + 0.5f);
    }

    public static int quotientRounded(float originValue, float divisorValue) {
        // Computes exactly what divideRounded does.
        return (int)(originValue / divisorValue + 0.5f);
    }

    public static int productRounded(float originValue, float factorValue) {
        // Computes exactly what multiplyRounded does.
        return (int)(originValue * factorValue + 0.5f);
    }
}
