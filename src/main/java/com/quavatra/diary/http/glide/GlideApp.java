/*
 * Static entry points that forward to the Glide singleton. The with and withView methods cast
 * Glide's request manager to GlideRequests, which succeeds only if Glide creates GlideRequests
 * instances and otherwise throws ClassCastException.
 */
package com.quavatra.diary.http.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

@SuppressWarnings("unused")
public final class GlideApp {

  @Nullable
  public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
    // Returns a subdirectory named cacheName of the app's cache directory, or null when Glide
    // cannot get a cache directory.
    return Glide.getPhotoCacheDir(context,cacheName);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The manager is scoped to the given context; an application context ties loads to the app's
    // lifetime instead of a screen's.
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    return Glide.get(context);
  }

  @Deprecated
  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void setGlideInstance(Glide glide) {
    // Replaces the singleton with a prebuilt instance; for tests only.
    Glide.init(glide);
  }

  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void initGlide(@NonNull Context context,
      @NonNull GlideBuilder builder) {
    // Builds the singleton from the given builder instead of the default configuration.
    Glide.init(context,builder);
  }

  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void tearDownGlide() {
    // Releases the singleton so the next call builds a fresh one; used between tests.
    Glide.tearDown();
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity
) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity fragmentActivity
) {
    return (GlideRequests) Glide.with(fragmentActivity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests withView(@NonNull View view) {
    // Glide scopes the request to the Fragment or Activity that hosts the view.
    return (GlideRequests) Glide.with(view);
  }
}
