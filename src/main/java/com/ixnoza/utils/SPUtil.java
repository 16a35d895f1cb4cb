/*
 * Reads and writes one private preferences file. It picks the typed SharedPreferences call from
 * the runtime type of the value being saved, or of the default being read.
 */
package com.ixnoza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写：按默认值（或写入值）的类型选择存取方法
 */
public class SPUtil {

    private static final String FILE_NAME = "user_setting";

    private final SharedPreferences mSharedPreferences;

    public SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，支持String、Integer、Boolean、Float、Long
     */
    public void setParams(String key, Object object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is saved as its toString text, so a Double 1.5 comes back only as the
            // String "1.5"; a null value goes through putString as null.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes asynchronously and returns at once, so no success result is reported.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同；没有保存过时返回默认值
     */
    public Object getParams(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSharedPreferences.getLong(key, (Long) defaultObject);
        }
        // Defaults of other types, or null, read the key as a String. The default must match the
        // type the key was saved with, or the typed getter throws ClassCastException.
        return mSharedPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
