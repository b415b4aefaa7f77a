/*
 * Keeps a list of live activities, adding each one in onActivityCreated and removing it in
 * onActivityDestroyed; the other lifecycle callbacks do nothing. finishExcept closes all but one
 * class. A static handler on the main looper runs delayed work, such as HintDialog's dismiss.
 */
package com.quavatra.diary.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, oldest first, kept through the application's lifecycle callbacks,
 * and a main-thread handler for delayed work.
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns the handler's result, which is false when the runnable could not be queued.
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Finishes every open activity that is not of the given class. */
    public void finishExcept(Class<? extends Activity> type) {
        // Walks a copy, so the list may change while the loop runs, for example through
        // onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares exact classes, so a subclass of type is finished too.
            if (activity.getClass() != type) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
