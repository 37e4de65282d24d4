/*
 * Wraps one private SharedPreferences file opened by name. Reads go straight to the file, while
 * writes go through a single editor created in the constructor.
 */
package com.welbevio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字打开的 SharedPreferences：putString 之后要 commit 才保存。
 */
public class SharedPrefUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharedPrefUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Because one editor is shared, several putString calls accumulate and a single
        // synchronous commit saves them all together.
        editor = sp.edit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
