/*
 * On process start, stores the application Context for static access, sets the release flag from
 * the manifest's debuggable bit and initialises GalleryFinal with a default config.
 */
package com.pelbenor.bbs.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * 应用入口，提供全局 Context
 */
public class MyApp extends Application {
    /**
     * 发布版本不输出日志，由 onCreate 按 debuggable 标记设置
     */
    public static boolean IS_RELEASE;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // When the bit is absent, the AND yields 0, so IS_RELEASE becomes true.
        IS_RELEASE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        GalleryFinal.init(new CoreConfig.Builder(this).build());
    }

    public static Context getAppContext() {
        return context;
    }
}
