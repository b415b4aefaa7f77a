package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.quavatra.diary.http.glide.GlideConfig;
import com.quavatra.diary.http.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of what Glide's annotation processor generates for GlideConfig (the
 * processor can't run, as GlideApp and GlideOptions are source): applies GlideConfig and hands out
 * GlideRequests. Glide finds it by this name through its (Context) constructor.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Every call is forwarded to this one GlideConfig, so all of Glide's set-up comes from it.
     */
    private final GlideConfig appGlideModule = new GlideConfig();

    /**
     * Glide creates this class by reflection with a Context, so this constructor must stay; the
     * context is not needed here.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * An empty set means no manifest module is left out.
     */
    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /**
     * Each RequestManager Glide makes through this factory is a GlideRequests.
     */
    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
