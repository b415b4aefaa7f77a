/*
 * RequestOptions subclass whose overrides call the superclass and cast the result back, so chained
 * calls keep the GlideOptions type. The casts hold because RequestOptions methods return the same
 * object or a clone of it, and cloning keeps the runtime class. The static of* factories each
 * start from a new instance and apply one setting. Six static presets are built on first use and
 * made copy-on-write with autoClone.
 */
package com.quavatra.diary.http.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link com.bumptech.glide.request.RequestOptions} subclass to be used with
 * {@link GlideRequests} for
 * generated API extensions.
 */
@SuppressWarnings({
    "deprecation",
    "unused"
})
public final class GlideOptions extends RequestOptions implements Cloneable {
    // Cached result of noAnimationOptions; null until that method first runs.
    public static GlideOptions noAnimation5;

    // Cached result of fitCenterOptions; null until first use.
    public static GlideOptions fitCenterTransform0;

    // Cached result of centerInsideOptions; null until first use.
    public static GlideOptions centerInsideTransform1;

    // Cached result of circleCropOptions; null until first use.
    public static GlideOptions circleCropTransform3;

    // Cached result of centerCropOptions; null until first use.
    public static GlideOptions centerCropTransform2;

    // Cached result of noTransformationOptions; null until first use.
    public static GlideOptions noTransformation4;

    @CheckResult
    @NonNull
    public static GlideOptions ofSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        // Scales the target size by value. A 0.5 multiplier on a 200×100 target loads the image at
        // 100×50.
        return new GlideOptions().sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofOverrideSize(int value) {
        // Uses value for both width and height, so 300 requests a 300×300 load.
        return new GlideOptions().override(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofOverrideSizeWidthHeight(int width,
            int height) {
        return new GlideOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofSignature(@NonNull Key value) {
        // The key is mixed into the cache key, so changing it makes Glide ignore entries cached
        // under the old one.
        return new GlideOptions().signature(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofPriority(@NonNull Priority value) {
        return new GlideOptions().priority(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofFallback(@Nullable Drawable value) {
        // The fallback drawable is shown when the model being loaded is null.
        return new GlideOptions().fallback(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofPlaceholder(@Nullable Drawable value) {
        // The placeholder is shown while the load is in progress.
        return new GlideOptions().placeholder(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofSkipMemoryCache(boolean value) {
        // true makes the load bypass the in-memory cache; the disk cache still applies.
        return new GlideOptions().skipMemoryCache(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofTimeoutSeconds(
            @IntRange(from = 0L) int value) {
        // The value goes to timeout, whose parameter is in milliseconds.
        return new GlideOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofFrameTimeMicros(
            @IntRange(from = 0L) long value) {
        // Selects the video frame nearest this time in microseconds when decoding a video.
        return new GlideOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofQuality(
            @IntRange(from = 0L, to = 100L) int value) {
        // Sets the quality for encoding to 0–100, where 100 keeps the most detail.
        return new GlideOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofCompressFormat(
            @NonNull Bitmap.CompressFormat value) {
        // Sets the bitmap format used when Glide writes transformed images to its cache.
        return new GlideOptions().encodeFormat(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofDecodeFormat(@NonNull DecodeFormat value) {
        // Chooses the bitmap pixel configuration that decoders should aim for.
        return new GlideOptions().format(value);
    }

    @CheckResult
    @NonNull
    public static <T> GlideOptions ofOption(@NonNull Option<T> key,
            @NonNull T value) { return new GlideOptions().set(key, value); }

    @CheckResult
    @NonNull
    public static GlideOptions ofDecodeClass(@NonNull Class<?> value) {
        // Sets the resource class used as the decode target and part of the cache key.
        return new GlideOptions().decode(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofDownsampleStrategy(
            @NonNull DownsampleStrategy value) {
        return new GlideOptions().downsample(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofDiskCacheStrategy(
            @NonNull DiskCacheStrategy value) {
        // Sets which data, original or transformed, Glide writes to and reads from disk.
        return new GlideOptions().diskCacheStrategy(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofTransformation(
            @NonNull Transformation<Bitmap> value) {
        // The transformation is required: a load whose resource type has no matching
        // transformation fails.
        return new GlideOptions().transform(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofErrorRes(@DrawableRes int id) {
        // The error drawable resource is shown when the load fails.
        return new GlideOptions().error(id);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofPlaceholderRes(@DrawableRes int id) {
        return new GlideOptions().placeholder(id);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // Object.clone copies the runtime class, so the cast to GlideOptions holds.
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        // true makes the load fail instead of fetching from the source when nothing is cached.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions useAnimationPool(boolean flag) {
        // Runs animated resource work on Glide's separate animation executor.
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Lets source loads use an unbounded thread pool instead of the bounded one.
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions placeholder(@DrawableRes int id) {
        // Resource-id variant: the drawable is looked up when the load starts.
        return (GlideOptions) super.placeholder(id);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions fallback(@DrawableRes int id) {
        return (GlideOptions) super.fallback(id);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions error(@DrawableRes int id) {
        return (GlideOptions) super.error(id);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions override(int width,
            int height) {
        // Width and height are in pixels and override the size taken from the target view.
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions decode(@NonNull Class<?> aClass) {
        return (GlideOptions) super.decode(aClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions timeout(@IntRange(from = 0L) int timeoutMs) {
        // The value is in milliseconds and applies to the network fetch.
        return (GlideOptions) super.timeout(timeoutMs);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Optional variant: resource types without a matching transformation load untransformed
        // instead of failing.
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions transform(
            @NonNull Transformation<Bitmap>... transformations) {
        // The transformations are applied in the given order as one combined transformation.
        // @SafeVarargs on an instance method requires it to be final.
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        // Kept as a deprecated alias with the same effect as transform with several arguments.
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions transform(
            @NonNull Class<Y> aClass,
            @NonNull Transformation<Y> transformation) {
        // Registers the transformation for one resource class only, here aClass.
        return (GlideOptions) super.transform(aClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> aClass,
            @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(aClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions centerCrop() {
        // Scales to fill the target and crops the overflow equally on both sides.
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions centerInside() {
        // Scales down only when larger than the target, keeping the whole image visible.
        return (GlideOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions circleCrop() {
        // Crops to the largest centred circle.
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps in software memory so they can be read or drawn on a software
        // canvas.
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions dontTransform() {
        // Removes any transformation set earlier, including ones from applied options.
        return (GlideOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio.
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        // Copies into this object the settings that were explicitly set on baseRequestOptions,
        // overwriting matching ones here.
        return (GlideOptions) super.apply(baseRequestOptions);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @NonNull
    public GlideOptions lock() {
        // After lock, further modification throws IllegalStateException unless autoClone was also
        // called.
        return (GlideOptions) super.lock();
    }

    @Override
    @NonNull
    public GlideOptions autoClone() {
        // Locks the object and makes each later modifying call act on a fresh clone. The shared
        // instance therefore stays unchanged, and callers must use the returned copy.
        return (GlideOptions) super.autoClone();
    }

    // Every call after the first returns the same object, and all callers share it. The other five
    // presets follow the same pattern: one preset call, then autoClone().
    @CheckResult
    @NonNull
    public static GlideOptions noAnimationOptions() {
        if (noAnimation5== null) {
            noAnimation5 = new GlideOptions().dontAnimate().autoClone();
        }
        return noAnimation5;
    }

    @CheckResult
    @NonNull
    public static GlideOptions fitCenterOptions() {
        if (fitCenterTransform0== null) {
            fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterTransform0;
    }

    @CheckResult
    @NonNull
    public static GlideOptions centerInsideOptions() {
        if (centerInsideTransform1== null) {
            centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
        }
        return centerInsideTransform1;
    }

    @CheckResult
    @NonNull
    public static GlideOptions circleCropOptions() {
        if (circleCropTransform3== null) {
            circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
        }
        return circleCropTransform3;
    }

    @CheckResult
    @NonNull
    public static GlideOptions centerCropOptions() {
        if (centerCropTransform2== null) {
            centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
        }
        return centerCropTransform2;
    }

    @CheckResult
    @NonNull
    public static GlideOptions noTransformationOptions() {
        if (noTransformation4== null) {
            noTransformation4 = new GlideOptions().dontTransform().autoClone();
        }
        return noTransformation4;
    }
}
