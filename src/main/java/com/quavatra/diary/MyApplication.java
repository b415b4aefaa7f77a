/*
 * Runs once when the process starts, before any screen. It keeps the application object as a
 * static context, sets up preferences, toasts, the diary picture helper and the LeanCloud backend
 * from string resources, has the activity stack tracker follow every activity's lifecycle, and
 * installs the crash handler.
 */
package com.quavatra.diary;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.leancloud.AVOSCloud;

import com.hjq.base.manager.SPUtil;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.helper.ActivityStackManager;
import com.quavatra.diary.other.CrashHandler;
import com.quavatra.diary.other.WriteDiaryPicHelper;

/** The app's set-up: storage, toasts, the backend, the activity stack and the crash screen. */
public class MyApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so CommDao, which opens its database with
        // MyApplication.context, finds it.
        context = this;
        SPUtil.init(this);
        ToastUtils.init(this);
        WriteDiaryPicHelper.init(this);
        AVOSCloud.initialize(this, getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key),
                getString(R.string.leancloud_server));
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        // once per process: CrashHandler refuses to wrap itself
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.install(this);
        }
    }
}
