/*
 * Wraps the private SharedPreferences file "cache_manager" as a string cache. Each getInstance
 * call builds a new wrapper over the application. isDetailRead builds on it: an id counts as read
 * once a non-empty value, other than "null", is stored under "read_" plus the id.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmera.tv.yd.App;

/**
 * 本地缓存：持久保存的键值对，没有的键读出 ""
 */
public class CacheManager {

    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    /**
     * The preferences object is kept by the application, so each call sees the same store.
     */
    public static CacheManager getInstance() {
        return new CacheManager(App.getInstance());
    }

    public String readNewByPageFlag(String key) {
        return preferences.getString(key, "");
    }

    public void saveNewByPageFlag(String key, String value) {
        // commit writes synchronously, so a read made right after it sees the value.
        preferences.edit().putString(key, value).commit();
    }

    public boolean isDetailRead(String id) {
        return !StringUtils.isEmpty(readNewByPageFlag("read_" + id));
    }
}
