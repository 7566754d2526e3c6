/*
 * Wraps Android SharedPreferences, keeping one object per preferences file name and opening the
 * file on each call through the Context passed in. Readers fall back to fixed defaults when a key
 * is missing. putString writes synchronously with commit and reports success. The other writers,
 * including cleanFile, queue the write with apply. String arrays are stored as JSON text through
 * the putString and getString pair.
 */
package com.pelbenor.bbs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具，每个文件一个实例；默认文件保存登录用户信息
 */
public class PreferencesUtils {
    private static final String DEFAULT_FILE = "userInfo";
    /**
     * Cache of one object per file name. Entries are never removed, and the map is only touched
     * inside the synchronized getInstance.
     */
    private static final Map<String, PreferencesUtils> instances = new HashMap<>();
    private final String fileName;

    private PreferencesUtils(String fileName) {
        this.fileName = fileName;
    }

    public static PreferencesUtils getInstance() {
        return getInstance(DEFAULT_FILE);
    }

    /**
     * Repeated calls with the same name return the same object, so getInstance("bbsConfig") in
     * different classes shares one wrapper.
     */
    public static synchronized PreferencesUtils getInstance(String fileName) {
        PreferencesUtils utils = instances.get(fileName);
        if (utils == null) {
            utils = new PreferencesUtils(fileName);
            instances.put(fileName, utils);
        }
        return utils;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean putString(Context context, String key, String value) {
        // commit blocks until the write is on disk and returns false if it failed. Readers that
        // run right after this call, such as getSet after putSet, see the value.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 不存在时返回 null
     */
    public String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 不存在时返回 -1
     */
    public int getInt(Context context, String key) {
        // The -1 default cannot be told apart from a stored -1.
        return getPreferences(context).getInt(key, -1);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public long getLong(Context context, String key) {
        // A missing key and a stored 0 both read as 0.
        return getPreferences(context).getLong(key, 0);
    }

    /**
     * 数组按 JSON 保存，保持顺序
     */
    public void putSet(Context context, String key, String[] value) {
        // Stored as a JSON array string under the key, so duplicates and order survive. For
        // example {"a","b","a"} is saved as ["a","b","a"] and read back unchanged.
        putString(context, key, new Gson().toJson(value));
    }

    /**
     * 不存在时返回 null
     */
    public String[] getSet(Context context, String key) {
        String json = getString(context, key);
        // Gson parses the text back into a String[]. A key holding text that is not a JSON array
        // makes fromJson throw.
        return json == null ? null : new Gson().fromJson(json, String[].class);
    }

    /**
     * 清空该文件的全部数据
     */
    public void cleanFile(Context context) {
        // Removes every key of this file only. Other files cached in instances keep their data.
        getPreferences(context).edit().clear().apply();
    }
}
