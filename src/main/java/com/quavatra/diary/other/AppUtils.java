/*
 * Keeps process-wide static state: the application Context, the thread recorded as main, a
 * main-looper Handler for posting work, and a list of open activities. setContext must run first,
 * because getAssets and getResources dereference context and isMainThread compares against the
 * thread captured there.
 */
package com.quavatra.diary.other;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppUtils {
	public static Context context;
	public static Thread mainThread;
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Built on the main Looper when the class loads, so posted runnables run on the UI thread
	 * whichever thread posts them.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static void setContext(Context applicationContext) {
		context = applicationContext;
		mainThread = Thread.currentThread();//调用线程被记为主线程，所以需在主线程中调用此方法
	}

	public static Context getContext() {
		return context;
	}

	public static AssetManager getAssets() {
		return context.getAssets();
	}
	
	public static Resources getResources() {
		return context.getResources();
	}

	public static boolean isMainThread(){
		// Returns false on every thread until setContext has run, since mainThread is still null.
		return Thread.currentThread() == mainThread;
	}

	public static void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static void postDelayed(Runnable runnable, long delayTime) {
		mainHandler.postDelayed(runnable, delayTime);
	}

	public static void removeActivity(Activity mActivity) {
		//判断当前集合中存在该Activity
		if (activities != null && activities.indexOf(mActivity) != -1) {
			activities.remove(mActivity);
		}
	}
	
	public static void removeCallbacks(Runnable runnable) {
		// A null runnable clears every pending callback and message on mainHandler, not just one.
		if (runnable == null) {
			mainHandler.removeCallbacksAndMessages(null);
		} else {
			mainHandler.removeCallbacks(runnable);
		}
	}

	public static void addActivity(Activity mActivity) {
		if(activities == null){
			activities = new ArrayList<Activity>();
		}
		activities.add(mActivity);
	}

	public static void finishAllActivities() {
		if(activities!= null){
			// Finishes each activity but leaves the list unchanged.
			for(int i =0;i<activities.size();i++){
				activities.get(i).finish();
			}
		}
	}

}
