/*
 * Glide app module that sets the disk cache location and size, enlarges the memory cache and
 * bitmap pool, and sets default placeholder and error images. It also routes URL loads through the
 * OkHttp client from EasyConfig. Glide calls applyOptions and registerComponents while building
 * its singleton.
 */
package com.quavatra.diary.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyConfig;
import com.quavatra.diary.R;

import java.io.File;
import java.io.InputStream;

/**
 *    desc   : Glide 设置
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 图片缓存的最大值 */
    public static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

         // The cache lives in the app's internal cache directory returned by getCacheDir.
         File imageExternalCacheDir = new File(context.getCacheDir(), "glide");

        // A plain file with the same name would block mkdirs, so it is removed first.
        if (imageExternalCacheDir.exists() && imageExternalCacheDir.isFile()) {
            imageExternalCacheDir.delete();
        }
        if (!imageExternalCacheDir.exists()) {
            imageExternalCacheDir.mkdirs();
        }

        // 使用指定的文件夹作为缓存目录
        builder.setDiskCache(() -> {
            // Glide runs this factory lazily. The size limit is 500 × 1024 × 1024 = 524,288,000
            // bytes.
            return DiskLruCacheWrapper.create(imageExternalCacheDir, IMAGE_DISK_CACHE_MAX_SIZE);
        });

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        // Both caches get 1.2 times the size Glide would pick for this device, truncated to int.
        // For example, a default of 20,000,000 bytes becomes 24,000,000.
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 修改内存缓存的大小
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize)));

        // 修改 Bitmap 对象池的大小
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));

        // 设置默认的请求选项
        builder.setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.image_loading_bg)
                .error(R.drawable.image_error_bg)
        );
    }

    /**
     * Replacing the GlideUrl loader sends URL image requests through the shared client, so that
     * client's configuration applies to image downloads too.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 使用 OkHttp3 作为加载图片的框架
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    /**
     * 清單解析開關
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip modules declared in manifests, so it does not parse the
        // manifest at startup.
        return false;
    }
}
