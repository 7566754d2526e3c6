/*
 * Glide module that prefers ARGB_8888 decoding and keeps Glide's disk cache on the SD card under
 * /Ybkj/Bbs/Cache/CacheImg.
 */
package com.pelbenor.bbs.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class MyGlideModules implements GlideModule {

    /**
     * 统一设置
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        FileUtil.creatMoreFiles("/Ybkj/Bbs/Cache/CacheImg");
        // The folder is created just before, and the cache is limited to 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache/CacheImg", 100 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
