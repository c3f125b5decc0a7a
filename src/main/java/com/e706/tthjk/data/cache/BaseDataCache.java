/*
 * Wrapper over one private SharedPreferences file, named "BaseDataCache" unless given, that writes
 * each value with a synchronous commit and reads it back with a fixed default.
 */
package com.e706.tthjk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值缓存
 */
public class BaseDataCache {
    private static final String DEFAULT_NAME = "BaseDataCache";
    private final SharedPreferences mPreferences;

    public BaseDataCache(Context context) {
        this(context, DEFAULT_NAME);
    }

    public BaseDataCache(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit() writes to disk before returning, so it blocks the calling thread.
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * 未设置时返回 ""
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * Same lookup as getBoolean, but an absent key reads as true.
     */
    public boolean getBooleanDefaultTrue(String key) {
        return mPreferences.getBoolean(key, true);
    }

    /**
     * SharedPreferences 无 double 类型，以 long 位存储
     */
    public void putDouble(String key, double value) {
        // Raw bits keep the exact value; for example, 1.0 is stored as the long with the same 64
        // bits.
        mPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public double getDouble(String key) {
        // A missing key yields long 0, whose bits decode to 0.0.
        return Double.longBitsToDouble(mPreferences.getLong(key, 0));
    }
}
