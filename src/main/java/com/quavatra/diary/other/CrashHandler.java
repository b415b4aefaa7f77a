package com.quavatra.diary.other;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatra.diary.activity.CrashActivity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Application mApplication;

    /** 异常默认处理类 */
    public Thread.UncaughtExceptionHandler mHandler;

    /**
     * Captures the previous default handler so crashes can still be passed on to it.
     */
    public CrashHandler(Application application) {
        mApplication = application;
        // 获取系统默认的异常处理类
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
        String name = CrashHandler.class.getName();
        // Refuses a second CrashHandler wrapping the first, which would pass every crash to itself
        // again. There may be no default handler at all (uncaughtException allows for that too).
        if (mHandler != null && name.equals(mHandler.getClass().getName())) {
            throw new IllegalStateException("are you ok?");
        }
    }

    public static void install(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
    }

    /**
     * Opens the crash screen first, then forwards to the previous handler, skipping the platform's
     * internal one, then kills the process.
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // 跳转页面
        CrashActivity.start(mApplication, e);

        // 让默认的捕捉器将这个异常处理掉
        if (mHandler != null && !mHandler.getClass().getName().startsWith("com.android.internal.os")) {
            mHandler.uncaughtException(t, e);
        }
        // 结束当前的进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
