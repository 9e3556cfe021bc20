/*
 * Eager singleton whose application field is filled on first access by casting
 * BaseUtils.getContext(); a context that is not an Application makes the cast throw.
 */
package com.example.baseutils.utils;

import android.app.Application;

import com.example.baseutils.BaseUtils;

/**
 * 持有 Application（YxsSpUtils 用它打开 SharedPreferences），取自 BaseUtils.init 传入的 context
 */
public class CacheManager {

    private static final CacheManager mCacheManager = new CacheManager();

    public Application application;

    public static CacheManager getApplication() {
        if (mCacheManager.application == null) {
            mCacheManager.application = (Application) BaseUtils.getContext();
        }
        return mCacheManager;
    }
}
