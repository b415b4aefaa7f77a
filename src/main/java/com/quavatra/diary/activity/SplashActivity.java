/*
 * Runs the launch screen: it hides the system bars, turns off swipe and back, records screen
 * metrics and requests storage and camera permissions. When the request reports a grant, it
 * chooses the app's storage folders, creates them, and branches on the "first_open_APP"
 * preference. That branch either opens GuideActivity after two seconds or logs in as a guest and
 * loads a splash ad that leads to HomeActivity. onResume also starts the ad for returning users,
 * and loadSplashAd's null check keeps the two calls from fetching twice.
 */
package com.quavatra.diary.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.manager.SPUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.helper.ActivityStackManager;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.AppConfig;
import com.quavatra.diary.other.CommonData;
import com.quavatra.diary.other.DisplayUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public final class SplashActivity extends MyActivity{

    public SplashAD splashAd;
    public View splashDebugView;
    public LinearLayout splashContainer;
    /**
     * Set to the current time when loadSplashAd begins a fetch.
     */
    public long startTime=0L;


    @NonNull
    @Override
    public ImmersionBar configImmersionBar() {
        return super.configImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Left empty so back does nothing; the screen leaves only by its timed or ad paths, or by
     * finishing on a permanent denial.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initData() {

        if (AppConfig.isDebug()) {

            // 如果是调试模式就显示按钮
            splashDebugView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE hides the debug view in release builds but keeps its space in the layout.
            splashDebugView.setVisibility(View.INVISIBLE);
        }
        // 权限申请
        XXPermissions.with(this)
                .constantRequest()
                // 同时申请多个权限
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The root is on external storage when that is mounted, else at a fixed
                        // path; images go in a subfolder of the root.
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            CommonData.rootPath = Environment.getExternalStorageDirectory() + "/Dally/";
                        }else {
                            CommonData.rootPath = "/mnt/emmc/Dally/";
                        }
                        CommonData.imagePath = CommonData.rootPath + "image/";
                        File rootFolder = new File(CommonData.rootPath);
                        // mkdir makes one level only, so the root must be created before the image
                        // folder inside it.
                        if (!rootFolder.exists()) {
                            rootFolder.mkdir();
                        }
                        File imageFolder = new File(CommonData.imagePath);
                        if (!imageFolder.exists()) {
                            imageFolder.mkdir();
                        }
                        // 判断是不是第一次启动app
                        if(!TextUtils.isEmpty(SPUtil.getInstance().getString("first_open_APP"))){
                            UserCenter.loginAsGuest();
                            loadSplashAd();
                        }else {
                            // 两秒后进入引导页
                            ActivityStackManager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(GuideActivity.class);
                                    finish();
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Refused for good with nothing granted, the splash can't move on: it
                        // closes rather than hold the user, who can't leave it by back.
                        if (never && denied.size() == Permission.Group.STORAGE.length + Permission.Group.CAMERA.length) {
                            finish();
                        }
                    }
                });

    }

    @Override
    public void initView() {
        splashDebugView = findViewById(R.id.iv_splash_debug);
        splashContainer = findViewById(R.id.splash_container);
        //获取窗口管理器,获取当前的窗口
        WindowManager wm = this.getWindowManager();
        //实例化
        DisplayMetrics metrics = new DisplayMetrics();
        //获取屏幕的宽和高
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen width and height in pixels, density and status bar height go into CommonData's
        // static fields for later readers.
        CommonData.screenWidth = metrics.widthPixels;
        CommonData.screenHeight = metrics.heightPixels;
        CommonData.density = metrics.density;
        CommonData.statusBarHeight = DisplayUtil.getStatusBarHeight(this);

    }

    /**
     * Marks the start time and loads the splash ad into the container, once. On dismiss, or two
     * seconds after a failed load, it moves to HomeActivity.
     */
    private void loadSplashAd() {
        // The first call assigns splashAd, so any later call from onResume or the permission
        // callback returns here.
        if (splashAd != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissing the shown ad leads to HomeActivity and ends the splash.
                startActivity(HomeActivity.class);
                finish();

            }

            @Override
            public void onNoAD(AdError error) {
                // A failed load is logged as an analytics event, then the splash stays up two
                // seconds before HomeActivity opens.
                MobclickAgent.onEvent(getContext(),"ad_gdt_error");
                ActivityStackManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(HomeActivity.class);
                        finish();
                    }
                }, 2000);

            }

            @Override
            public void onADPresent() {
                MobclickAgent.onEvent(getContext(),"ad_gdt_show");
            }

            @Override
            public void onADClicked() {
                MobclickAgent.onEvent(getContext(),"ad_gdt_click");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        };
        // 拉取并展示开屏广告
        splashAd = new SplashAD(this, "YOUR_SPLASH_POS_ID", adListener, 0);
        // The ad is drawn inside splashContainer, which initView binds.
        splashAd.fetchAndShowIn(splashContainer);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 判断是不是第一次启动app
        if(!TextUtils.isEmpty(SPUtil.getInstance().getString("first_open_APP"))){
            loadSplashAd();
        }
    }

}
